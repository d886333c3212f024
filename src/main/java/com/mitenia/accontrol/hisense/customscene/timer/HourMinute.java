package com.mitenia.accontrol.hisense.customscene.timer;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A time of day in hours and minutes, ordered from 00:00 to 23:59.
 */
public class HourMinute implements Comparable<HourMinute> {
    public int hour;
    public int minute;

    public HourMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * Takes the hour and minute of the date in the local time zone.
     */
    public HourMinute(Date date) {
        // Calendar.getInstance uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getPastMinutesInDay() {
        // Minutes since midnight, the key that compareTo orders by.
        return hour * TimeUtil.MinutesInHour + minute;
    }

    /**
     * With this as the start: an end at or before it falls on the next day.
     */
    public boolean isOverDay(HourMinute end) {
        return compareTo(end) >= 0;
    }

    @Override
    public int compareTo(HourMinute other) {
        // Both values are small minute counts, so the subtraction cannot overflow for real times
        // of day.
        return getPastMinutesInDay() - other.getPastMinutesInDay();
    }

    /**
     * "HH:mm", e.g. "07:05".
     */
    @Override
    public String toString() {
        // Locale.US keeps ASCII digits whatever the device language.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }
}
