/*
 * Loads every schedule of one device and sorts them into used and unused by fetching each
 * schedule's actions. A schedule counts as used only when its actions include both the given start
 * and end action names. Per schedule, the action lists go into TimeScheduleManager; per device
 * DSN, the three schedule lists go there too, and then the listener is told. Actions are fetched
 * one schedule at a time: each callback advances scheduleIndex and starts the next fetch, so one
 * request is in flight at a time. Because the fields carry this state across callbacks, one
 * instance serves one search at a time.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.android.volley.Response;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;
import com.mitenia.aylasdk.AylaScheduleAction;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;

public class TimeScheduleFinder
{
    public interface ExistingScheduleFinderListener
    {
        void onExistedScheduleFound(boolean result);
    }

    private ExistingScheduleFinderListener existingScheduleFinderListener;
    private AylaDevice aylaDevice;
    /**
     * Total schedule count and the position of the schedule whose actions are being fetched.
     */
    private int scheduleSize = 0;
    private int scheduleIndex = 0;
    /**
     * schedules holds everything fetched. A schedule whose action fetch fails is added to neither
     * usedSchedules nor unusedSchedules.
     */
    private ArrayList<AylaSchedule> schedules = new ArrayList<AylaSchedule>();
    private ArrayList<AylaSchedule> usedSchedules = new ArrayList<AylaSchedule>();
    private ArrayList<AylaSchedule> unusedSchedules = new ArrayList<AylaSchedule>();

    private String startActionName;
    private String endActionName;

    public TimeScheduleFinder(AylaDevice aylaDevice)
    {
        this.aylaDevice = aylaDevice;
    }

    /**
     * The names are stored before the fetch because the asynchronous action callbacks compare
     * against them later.
     */
    public void getSchedulesForOneDevice(String startActionName, String endActionName,
                                         ExistingScheduleFinderListener listener)
    {
        this.startActionName = startActionName;
        this.endActionName = endActionName;

        this.existingScheduleFinderListener = listener;
        aylaDevice.fetchSchedules(new Response.Listener<AylaSchedule[]>()
        {
            @Override
            public void onResponse(AylaSchedule[] aylaSchedules)
            {
                // The lists are cleared on each successful response, so a repeated search replaces
                // earlier results instead of appending to them.
                schedules.clear();
                usedSchedules.clear();
                unusedSchedules.clear();

                // An empty or null result publishes the empty lists and tells the listener.
                if (aylaSchedules == null || aylaSchedules.length == 0)
                {
                    returnResult();
                    return;
                }

                for (AylaSchedule tmpSchedule : aylaSchedules)
                {
                    schedules.add(tmpSchedule);
                }

                scheduleSize = aylaSchedules.length;
                scheduleIndex = 0;

                getActionInSchedule();
            }
        }, new ErrorListener()
        {
            // A failed fetch publishes the lists as they stand, empty on first use, and still
            // reports true to the listener.
            @Override
            public void onErrorResponse(AylaError error)
            {
                returnResult();
            }
        });
    }

    private void getActionInSchedule()
    {
        // scheduleIndex is in range here, because this method is entered with index 0 only after a
        // non-empty response, and otherwise from judgeRecursion after its bounds check.
        final AylaSchedule tmpSchedule = schedules.get(scheduleIndex);
        tmpSchedule.fetchActions(new Response.Listener<AylaScheduleAction[]>()
        {
            @Override
            public void onResponse(AylaScheduleAction[] aylaScheduleActions)
            {
                ArrayList<AylaScheduleAction> scheduleActions = new ArrayList<AylaScheduleAction>();
                ArrayList<AylaScheduleAction> usedScheduleActions = new ArrayList<AylaScheduleAction>();
                ArrayList<AylaScheduleAction> unusedScheduleActions = new ArrayList<AylaScheduleAction>();

                boolean find_start_action = false;
                boolean find_end_action = false;
                // Each action goes into exactly one of the used or unused lists. For example,
                // actions named start, end and X give used [start, end] and unused [X], and the
                // schedule counts as used. Without the end action it counts as unused. The start
                // name is tested first, so if both names were equal only the start flag would be
                // set.
                for (AylaScheduleAction tmpAction : aylaScheduleActions)
                {
                    scheduleActions.add(tmpAction);
                    if (tmpAction.getName().equals(startActionName))
                    {
                        usedScheduleActions.add(tmpAction);
                        find_start_action = true;
                    }
                    else if (tmpAction.getName().equals(endActionName))
                    {
                        usedScheduleActions.add(tmpAction);
                        find_end_action = true;
                    }
                    else
                    {
                        unusedScheduleActions.add(tmpAction);
                    }
                }

                TimeScheduleManager.getInstance()
                        .putScheduleActions(tmpSchedule, scheduleActions);
                TimeScheduleManager.getInstance().putUsedScheduleActions(tmpSchedule,
                        usedScheduleActions);
                TimeScheduleManager.getInstance().putUnusedScheduleActions(tmpSchedule,
                        unusedScheduleActions);

                // Both names must be present. An empty action array leaves both flags false, so
                // the schedule goes to the unused list.
                if (find_start_action && find_end_action)
                {
                    usedSchedules.add(tmpSchedule);
                }
                else
                {
                    unusedSchedules.add(tmpSchedule);
                }

                judgeRecursion();
            }
        }, new ErrorListener()
        {
            @Override
            public void onErrorResponse(AylaError error)
            {
                // A failed action fetch leaves this schedule out of both lists and moves on, so
                // one bad schedule does not stop the scan.
                judgeRecursion();
            }
        });
    }

    private void judgeRecursion()
    {
        // For example, with 3 schedules, finishing index 2 raises the index to 3, which is not
        // below 3, so the results are published.
        scheduleIndex++;
        if (scheduleIndex < scheduleSize)
        {
            getActionInSchedule();
        }
        else
        {
            returnResult();
        }
    }

    /**
     * Publishes the schedule lists to TimeScheduleManager and tells the listener.
     */
    private void returnResult()
    {
        String dsn = aylaDevice.getDsn();

        Loger.d(schedules == null ? "schedules is null" : "schedules is not null");

        Loger.d(usedSchedules == null ? "usedSchedules is null" : "usedSchedules is not null");

        Loger.d(unusedSchedules == null ? "unusedSchedules is null" : "unusedSchedules is not null");

        TimeScheduleManager.getInstance().putSchedules(dsn, schedules);
        TimeScheduleManager.getInstance().putUsedSchedules(dsn, usedSchedules);
        TimeScheduleManager.getInstance().putUnusedSchedules(dsn, unusedSchedules);

        // The result is always true, even after fetch errors, so the listener cannot tell a failed
        // fetch from a device with no schedules.
        if (existingScheduleFinderListener != null)
        {
            existingScheduleFinderListener.onExistedScheduleFound(true);
        }
    }
}
