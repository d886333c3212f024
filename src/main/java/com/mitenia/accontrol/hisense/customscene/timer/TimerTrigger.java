/*
 * Holds a timer's start and end times as offsets from a fixed reference Date, plus a set of
 * selected weekdays. It detects whether two triggers overlap by expanding each one into per-week
 * minute spans through HourMinuteTimeSpan.
 */
package com.mitenia.accontrol.hisense.customscene.timer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimerTrigger {

    /**
     * The deprecated Date constructor adds 1900 to the year and counts months from 0, so these
     * fall on February 1 and 2 of the year 3900; only the gap between them is used.
     */
    static final Date ThisDay = new Date(2000, 1, 1, 0, 0, 0);
    static final Date NextDay = new Date(2000, 1, 2, 0, 0, 0);

    public Set<DaysOfWeek> SelectedDays;
    Date virtualStart;
    Date virtualEnd;

    public TimerTrigger(HourMinute startTime, HourMinute endTime) {
        SelectedDays = new HashSet<>();
        virtualStart = new Date(ThisDay.getTime());
        // A start that is not before the end moves the end to NextDay, so equal times mean a full
        // 24-hour span and 22:00–02:00 ends on the following day.
        if (startTime.compareTo(endTime) >= 0) {
            virtualEnd = new Date(NextDay.getTime());
        } else {
            virtualEnd = new Date(ThisDay.getTime());
        }

        // Adds the hour and minute, as milliseconds, to the chosen reference day.
        virtualStart = new Date(virtualStart.getTime() + startTime.hour * TimeUtil.MillisecondsInHour);
        virtualStart = new Date(virtualStart.getTime() + startTime.minute * TimeUtil.MillisecondsInMinute);
        virtualEnd = new Date(virtualEnd.getTime() + endTime.hour * TimeUtil.MillisecondsInHour);
        virtualEnd = new Date(virtualEnd.getTime() + endTime.minute * TimeUtil.MillisecondsInMinute);
    }

    public boolean IsOverlap(TimerTrigger other) {
        boolean result = false;

        HourMinuteTimeSpan[] thisSpans = getTimeSpans();
        HourMinuteTimeSpan[] otherSpans = other.getTimeSpans();

        // Compares every pair of spans with inclusive ends; a trigger with no selected days yields
        // no spans and never overlaps.
        for (HourMinuteTimeSpan thisSpan : thisSpans) {
            for (HourMinuteTimeSpan other1 : otherSpans) {
                if (thisSpan.isOverlap(other1)) {
                    return true;
                }
            }
        }

        return result;
    }

    public HourMinuteTimeSpan[] getTimeSpans() {
        List<HourMinuteTimeSpan> timeSpans = new ArrayList<>();

        // Each selected day contributes one span, or two when its span wraps past the week's end.
        for (DaysOfWeek day : SelectedDays) {
            HourMinuteTimeSpan[] spans = HourMinuteTimeSpan.BuildTimeSpans(day, getStartHourMinuts(), getEndHourMinuts());
            for (int i = 0; i < spans.length; i++) {
                timeSpans.add(spans[i]);
            }
        }

        return timeSpans.toArray(new HourMinuteTimeSpan[0]);
    }

    public HourMinute getStartHourMinuts() {
        return new HourMinute(virtualStart);
    }

    public HourMinute getEndHourMinuts() {
        return new HourMinute(virtualEnd);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(getStartHourMinuts().toString());
        sb.append(" to ");
        sb.append(getEndHourMinuts().toString());
        sb.append(": ");
        for (DaysOfWeek day : SelectedDays) {
            sb.append(day.toString() + "; ");
        }
        return sb.toString();
    }
}
