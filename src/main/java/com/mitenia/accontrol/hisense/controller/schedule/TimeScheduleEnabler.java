/*
 * Turns a schedule on or off with two chained calls. The active flag is set on the local object
 * and sent with updateSchedule, and enableSchedule or disableSchedule runs only after that update
 * succeeds. Each listener ends in one ViewCallback.onResult call with an empty message, true only
 * when both calls succeed.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.android.volley.Response;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class TimeScheduleEnabler extends BaseController
{

    public void enableTimeSchedule(final ViewCallback viewCallback, final AylaDevice aylaDevice,
                                   final AylaSchedule aylaSchedule)
    {

        // The flag is changed on the local object before the request, so it keeps the new value
        // even if the update fails.
        aylaSchedule.setActive(true);
        aylaDevice.updateSchedule(aylaSchedule,
                new Response.Listener<AylaSchedule>()
                {
                    @Override
                    public void onResponse(AylaSchedule response)
                    {
                        // Runs only after a successful update. If this second call fails, the
                        // active flag already sent by the update is not reverted.
                        aylaDevice.enableSchedule(aylaSchedule,
                                new Response.Listener<AylaSchedule>()
                                {
                                    @Override
                                    public void onResponse(AylaSchedule response)
                                    {
                                        viewCallback.onResult(true, "");
                                    }
                                },
                                new ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(AylaError error)
                                    {
                                        viewCallback.onResult(false, "");
                                    }
                                });
                    }
                },
                new ErrorListener()
                {
                    @Override
                    public void onErrorResponse(AylaError error)
                    {
                        // A failed update skips the enable call entirely and reports false.
                        viewCallback.onResult(false, "");
                    }
                });
    }

    /**
     * Mirrors enableTimeSchedule: it clears the flag and calls disableSchedule second, with the
     * same order of calls and the same result rules.
     */
    public void disableTimeSchedule(final ViewCallback viewCallback, final AylaDevice aylaDevice,
                                    final AylaSchedule aylaSchedule)
    {

        aylaSchedule.setActive(false);
        aylaDevice.updateSchedule(aylaSchedule,
                new Response.Listener<AylaSchedule>()
                {
                    @Override
                    public void onResponse(AylaSchedule response)
                    {
                        aylaDevice.disableSchedule(aylaSchedule,
                                new Response.Listener<AylaSchedule>()
                                {
                                    @Override
                                    public void onResponse(AylaSchedule response)
                                    {
                                        viewCallback.onResult(true, "");
                                    }
                                },
                                new ErrorListener()
                                {
                                    @Override
                                    public void onErrorResponse(AylaError error)
                                    {
                                        viewCallback.onResult(false, "");
                                    }
                                });
                    }
                },
                new ErrorListener()
                {
                    @Override
                    public void onErrorResponse(AylaError error)
                    {
                        viewCallback.onResult(false, "");
                    }
                });


    }
}
