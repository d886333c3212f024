/*
 * Checks a new or edited time schedule against the device's other used schedules cached in
 * TimeScheduleManager, and saves it through TimeScheduleSetter only when nothing overlaps.
 * trySaveTimeSchedule stores the listener in a field that the overlap path and the asynchronous
 * save callback read later, so a second call replaces the listener of any save still pending. The
 * listener supplies the Context for error strings and receives the result. The used-schedule cache
 * has to be filled beforehand, for example by TimeScheduleFinder.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import android.content.Context;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaSchedule;

import java.util.ArrayList;
import java.util.List;

public class TimeScheduleController
{
    public interface ScheduleControllerListener
    {
        void onTrySaveTimeScheduleResult(boolean result, String msgIfErr);

        Context getContext();
    }

    /**
     * Set on each trySaveTimeSchedule call. It is read by the asynchronous save callback and by
     * isOverlapedWithOtherSchedule.
     */
    private ScheduleControllerListener scheduleControllerListener;
    ToastHelper toastHelper = new ToastHelper();

    /**
     * currentSchedule is null when adding and is the edited schedule when updating.
     * currentTimerTrigger must be non-null, because IsOverlap is called on it.
     */
    public void trySaveTimeSchedule(AylaDevice aylaDevice, AylaSchedule currentSchedule,
                                    TimerTrigger currentTimerTrigger, int combinedProperty,
                                    String startActionName, String endActionName,
                                    ScheduleControllerListener listener)
    {
        this.scheduleControllerListener = listener;

        TimerTrigger targetTimerTrigger;
        boolean overlapped = false;

        ArrayList<AylaSchedule> usedSchedules = TimeScheduleManager.getInstance()
                .getUsedSchedules(aylaDevice.getDsn());
        Loger.d("usedSchedules.size() = " + usedSchedules.size());
        // The edited schedule is skipped by reference identity, so it cannot conflict with its own
        // old times. For example, when editing A among used schedules A and B, only B is compared.
        for (AylaSchedule usedSchedule : usedSchedules)
        {
            if (currentSchedule != null && currentSchedule == usedSchedule)
            {
                Loger.d("find same schedule, continue");
                continue;
            }

            targetTimerTrigger = TimeScheduleHelper.generateTimerTriggerFromAylaSchedule(usedSchedule);
            // The first overlap found ends the scan. What counts as an overlap is decided by
            // TimerTrigger.IsOverlap.
            if (currentTimerTrigger.IsOverlap(targetTimerTrigger))
            {
                overlapped = true;
                break;
            }
        }

        // On overlap nothing is saved and the error text comes from the listener's Context. With
        // no listener the call ends silently.
        if (overlapped)
        {
            if (scheduleControllerListener != null)
            {
                String errorMsg = scheduleControllerListener.getContext()
                        .getString(R.string.current_time_overlap);
                scheduleControllerListener.onTrySaveTimeScheduleResult(false, errorMsg);
            }
            return;
        }
        // An add takes the first unused schedule slot from the cache. If none is left, null is
        // passed on to the setter as the schedule.
        if (currentSchedule == null)
        {
            // add, get one unused schedule
            AylaSchedule unusedSchedule = getOneUnusedSchedule(aylaDevice.getDsn());
            saveTimeSchedule(aylaDevice, currentTimerTrigger, combinedProperty,
                    unusedSchedule, startActionName, endActionName);
        }
        else
        {
            saveTimeSchedule(aylaDevice, currentTimerTrigger, combinedProperty, currentSchedule,
                    startActionName, endActionName);
        }
    }

    /**
     * Runs the same scan as trySaveTimeSchedule and also shows a long toast naming both triggers.
     * It reads the listener field for its Context, so that field must already hold a non-null
     * listener.
     */
    private boolean isOverlapedWithOtherSchedule(String dsn, TimerTrigger currentTimerTrigger,
                                                 AylaSchedule currentSchedule)
    {
        ArrayList<AylaSchedule> usedSchedules = TimeScheduleManager.getInstance()
                .getUsedSchedules(dsn);
        Loger.d("usedSchedules.size() = " + usedSchedules.size());
        boolean res = false;
        TimerTrigger targetTimerTrigger;
        for (AylaSchedule usedSchedule : usedSchedules)
        {
            if (currentSchedule != null && currentSchedule == usedSchedule)
            {
                Loger.d("find same schedule, continue");
                continue;
            }
            targetTimerTrigger = TimeScheduleHelper.generateTimerTriggerFromAylaSchedule(
                    usedSchedule);
            if (currentTimerTrigger.IsOverlap(targetTimerTrigger))
            {
                res = true;
                toastHelper.showLongMsg(currentTimerTrigger.toString()
                        + scheduleControllerListener.getContext()
                        .getString(R.string.conflict_with) + targetTimerTrigger.toString());
                break;
            }
        }
        return res;
    }

    /**
     * Returns the first entry of the device's unused-schedule list, or null when the list is
     * missing or empty.
     */
    private AylaSchedule getOneUnusedSchedule(String dsn)
    {
        List<AylaSchedule> unusedSchedules = TimeScheduleManager.getInstance()
                .getUnusedSchedules(dsn);
        if (unusedSchedules != null && unusedSchedules.size() > 0)
        {
            return unusedSchedules.get(0);
        }
        else
        {
            return null;
        }
    }

    /**
     * A new TimeScheduleSetter is created for each save. Its finished callback forwards the result
     * and error message to whatever listener the field holds at that moment.
     */
    private void saveTimeSchedule(AylaDevice aylaDevice, TimerTrigger currentTimerTrigger,
                                  int combinedProperty, AylaSchedule currentSchedule,
                                  String startActionName, String endActionName)
    {
        TimeScheduleSetter scheduleSetter = new TimeScheduleSetter(aylaDevice);
        scheduleSetter.saveSchedule(currentTimerTrigger, combinedProperty, currentSchedule,
                startActionName, endActionName, new TimeScheduleSetter.ScheduleSetterListener()
                {
                    @Override
                    public void onSetScheduleFinished(boolean result, String errorMsg)
                    {
                        if (scheduleControllerListener != null)
                        {
                            scheduleControllerListener.onTrySaveTimeScheduleResult(result,
                                    errorMsg);
                        }
                    }
                });
    }
}
