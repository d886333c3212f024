/*
 * Converts between AylaSchedule fields and the app's timer types: time strings to HourMinute,
 * arrays of day numbers to DaysOfWeek sets and back, and day numbers to a localized label string.
 * It also classifies schedules: equal start and end times mark a location trigger schedule, and a
 * nonzero combined property marks it as on. Every method is static and keeps no state.
 */
package com.mitenia.accontrol.hisense.controller.schedule;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.timer.DaysOfWeek;
import com.mitenia.accontrol.hisense.customscene.timer.HourMinute;
import com.mitenia.accontrol.hisense.customscene.timer.TimerTrigger;
import com.mitenia.accontrol.hisense.util.SortUtil;
import com.mitenia.accontrol.libwrapper.util.Loger;
import com.mitenia.aylasdk.AylaSchedule;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TimeScheduleHelper
{

    /**
     * Only the daily start time, end time and days of week are carried over. Dates, months and the
     * active flag are not read.
     */
    public static TimerTrigger generateTimerTriggerFromAylaSchedule(AylaSchedule schedule)
    {
        String timeStart = schedule.getStartTimeEachDay();
        String timeEnd = schedule.getEndTimeEachDay();
        TimerTrigger timerTrigger =
                new TimerTrigger(getHourMinuteFromTimeString(timeStart),
                        getHourMinuteFromTimeString(timeEnd));
        timerTrigger.SelectedDays = getDaysFromInts(schedule.getDaysOfWeek());
        return timerTrigger;
    }

    /**
     * For example, "08:30:00" splits into three parts and yields 8:30, with the seconds dropped.
     * Null, or a string with no colon after its first character, gives 00:00. Parts that are not
     * numbers throw NumberFormatException.
     */
    public static HourMinute getHourMinuteFromTimeString(String time)
    {
        String[] timeSplit = new String[]{"00", "00"};
        if (time != null)
        {
            int sIndex = time.indexOf(":");
            if (sIndex > 0)
            {
                timeSplit = time.split(":");
            }
        }

        return new HourMinute(Integer.parseInt(timeSplit[0]), Integer.parseInt(timeSplit[1]));
    }

    /**
     * Values that match no DaysOfWeek value are skipped, and a repeated value adds its day once
     * because the result is a set. A null array gives an empty set.
     */
    public static Set<DaysOfWeek> getDaysFromInts(int[] daysofWeek)
    {
        Set<DaysOfWeek> daySet = new HashSet<>();
        if (daysofWeek != null)
        {
            for (int i = 0; i < daysofWeek.length; i++)
            {
                int value = daysofWeek[i];
                if (DaysOfWeek.Mon.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Mon);
                }
                else if (DaysOfWeek.Tue.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Tue);
                }
                else if (DaysOfWeek.Wed.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Wed);
                }
                else if (DaysOfWeek.Thu.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Thu);
                }
                else if (DaysOfWeek.Fri.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Fri);
                }
                else if (DaysOfWeek.Sat.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Sat);
                }
                else if (DaysOfWeek.Sun.getValue() == value)
                {
                    daySet.add(DaysOfWeek.Sun);
                }
            }
        }

        return daySet;
    }

    /**
     * The array length equals the set size, and entries follow the set's iteration order, which
     * for a HashSet is not day order.
     */
    public static int[] generateDayArrayFromDaySet(Set<DaysOfWeek> daySet)
    {
        int[] daysOfWeek = new int[daySet.size()];
        int i = 0;
        Iterator<DaysOfWeek> iter = daySet.iterator();
        while (iter.hasNext())
        {
            daysOfWeek[i] = iter.next().getValue();
            i++;
        }

        return daysOfWeek;
    }

    /**
     * Day numbers run from 1 for Sunday to 7 for Saturday, matching the string resources chosen
     * below, and other values add nothing. For example, {2, 4} gives the Monday and Wednesday
     * labels, each followed by a space, so the result ends with a space. A null array gives an
     * empty string.
     */
    public static String getWeekDayString(AylaSchedule schedule)
    {
        String res = "";
        int[] weekDayInts = schedule.getDaysOfWeek();

        if (weekDayInts != null)
        {
            SortUtil.selectSort(weekDayInts);

            for (int dayOfWeek : weekDayInts)
            {
                if (dayOfWeek == 1)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Sunday) + " ";
                }
                else if (dayOfWeek == 2)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Mondy) + " ";
                }
                else if (dayOfWeek == 3)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Tuesday) + " ";
                }
                else if (dayOfWeek == 4)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Wednesday) + " ";
                }
                else if (dayOfWeek == 5)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Thursday) + " ";
                }
                else if (dayOfWeek == 6)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Friday) + " ";
                }
                else if (dayOfWeek == 7)
                {
                    res = res + HisenseApp.getAppContext().getResources()
                            .getString(R.string.ac_profile_layout_Saturday) + " ";
                }
            }
        }

        return res;
    }

    /**
     * judge if a schedule is LocationTriggerSchedule
     */
    public static boolean isLocationTriggerSchedule(AylaSchedule schedule){
        // The initial true is always overwritten. The result is true exactly when the start and
        // end time strings are equal, as TimeScheduleDeleter leaves them with both set to
        // "00:00:00".
        boolean result = true;
        if(schedule.getStartTimeEachDay().equals(schedule.getEndTimeEachDay())){
            Loger.i("==isLocationTriggerSchedule " + schedule.getName() + " true");
            result = true;
        }else{
            Loger.i("==isLocationTriggerSchedule " + schedule.getName() + " false");
            result = false;
        }
        return result;
    }

    /**
     * Any nonzero value, including a negative one, counts as on. Only 0 means off.
     */
    public static boolean isLocationTriggerScheduleOn(int combinedProperty){
        if(combinedProperty == 0){
            return false;
        }else{
            return true;
        }
    }

}
