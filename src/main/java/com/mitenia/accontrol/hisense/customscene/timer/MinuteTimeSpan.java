/*
 * Builds minute offsets within a week from a weekday and a start and end time. Spans that pass the
 * week's end are split into two pieces, and overlap tests treat the ends as exclusive.
 */
package com.mitenia.accontrol.hisense.customscene.timer;

public class MinuteTimeSpan {

    public static MinuteTimeSpan[] BuildTimeSpans(DaysOfWeek day, HourMinute start, HourMinute end) {
        int dayOffset = (day.getValue() - 1) * TimeUtil.MinutesInDay;
        int startMinutes = dayOffset + start.getPastMinutesInDay();
        int endMinutes;

        // When isOverDay holds, the end falls on the next day, so a full day's 1440 minutes are
        // added to it.
        if (start.isOverDay(end)) {
            endMinutes = dayOffset + TimeUtil.MinutesInDay + end.getPastMinutesInDay();
        } else {
            endMinutes = dayOffset + end.getPastMinutesInDay();
        }

        // An end past 10080 is split into one piece that runs up to the week's end and one that
        // starts at minute 0; an end of exactly 10080 stays a single span.
        if (endMinutes > TimeUtil.MinutesInWeek) {
            return new MinuteTimeSpan[]{
                    new MinuteTimeSpan(startMinutes, TimeUtil.MinutesInWeek),
                    new MinuteTimeSpan(0, endMinutes - TimeUtil.MinutesInWeek)
            };
        } else {
            return new MinuteTimeSpan[]{
                    new MinuteTimeSpan(startMinutes, endMinutes)
            };
        }
    }

    int start;
    int end;

    MinuteTimeSpan(int startMinutes, int endMinutes) {
        setStart(startMinutes);
        setEnd(endMinutes);
    }

    public int getStart() {
        return start;
    }

    public boolean isOverlap(MinuteTimeSpan other) {
        // Strict comparisons mean spans that share only an endpoint, such as [0,60] and [60,120],
        // do not overlap, unlike in HourMinuteTimeSpan.
        return getStart() < other.getEnd() && other.getStart() < getEnd();
    }

    public int getEnd() {
        return end;
    }

    void setStart(int value) {
        start = value;
    }

    void setEnd(int value) {
        end = value;
    }

    @Override
    public String toString() {
        HourMinute timeStart = new HourMinute((getStart() % TimeUtil.MinutesInDay) / TimeUtil.MinutesInHour, (getStart() % TimeUtil.MinutesInDay) % TimeUtil.MinutesInHour);
        HourMinute timeEnd = new HourMinute((getEnd() % TimeUtil.MinutesInDay) / TimeUtil.MinutesInHour, (getEnd() % TimeUtil.MinutesInDay) % TimeUtil.MinutesInHour);
        return String.format("%d - %d; %s - %s;", getStart(), getEnd(), timeStart.toString(), timeEnd.toString());
    }
}
