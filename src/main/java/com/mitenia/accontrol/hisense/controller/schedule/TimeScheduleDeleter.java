/*
 * Clears a schedule instead of removing it. It blanks the schedule's times, days and start date,
 * marks it inactive and sends the update, then deletes all its actions and reports to the
 * ViewCallback. The schedule object stays on the device, and with its actions gone
 * TimeScheduleFinder sorts it as unused the next time it runs.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.android.volley.Response;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class TimeScheduleDeleter extends BaseController
{
    public void deleteScedule(final ViewCallback viewCallback, AylaDevice aylaDevice,
                              final AylaSchedule aylaSchedule)
    {
        // Start and end are set to the same time, which
        // TimeScheduleHelper.isLocationTriggerSchedule reads as a location trigger schedule.
        aylaSchedule.setStartTimeEachDay("00:00:00");
        aylaSchedule.setEndTimeEachDay("00:00:00");
        aylaSchedule.setActive(false);
        aylaSchedule.setUtc(false);
        aylaSchedule.setStartDate("");
        aylaSchedule.setDaysOfWeek(new int[0]);
        aylaSchedule.setDaysOfMonth(new int[0]);
        aylaSchedule.setMonthsOfYear(new int[0]);

        // Actions are deleted whether the update succeeds or fails, so a failed update can still
        // end with a true result.
        aylaDevice.updateSchedule(aylaSchedule,
                new Response.Listener<AylaSchedule>()
                {
                    @Override
                    public void onResponse(AylaSchedule schedule)
                    {
                        deleteActions(aylaSchedule, viewCallback);
                    }
                },
                new ErrorListener()
                {
                    @Override
                    public void onErrorResponse(AylaError error)
                    {
                        deleteActions(aylaSchedule, viewCallback);
                    }
                });
    }

    /**
     * The reported result depends only on action deletion, and both outcomes pass an empty
     * message.
     */
    private void deleteActions(final AylaSchedule aylaSchedule, final ViewCallback viewCallback)
    {
        aylaSchedule.deleteAllActions(
                new Response.Listener<AylaAPIRequest.EmptyResponse>()
                {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse emptyResponse)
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
}
