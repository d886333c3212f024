/*
 * Maps a weekday and a start and end time to minute offsets counted from the start of the week. A
 * span that runs past the week's last minute is split in two, and overlap tests treat the ends as
 * inclusive.
 */
package com.mitenia.accontrol.hisense.customscene.timer;

public class HourMinuteTimeSpan {

    public static HourMinuteTimeSpan[] BuildTimeSpans(DaysOfWeek day, HourMinute start, HourMinute end) {
        // Day values are treated as 1-based. For example, value 7 with 23:00 to 01:00 and
        // isOverDay true gives 8640+1380=10020 to 8640+1440+60=10140; that exceeds 10080, so it
        // becomes [10020,10080] and [0,60].
        int dayOffset = (day.getValue() - 1) * TimeUtil.MinutesInDay;
        int startMinutes = dayOffset + start.getPastMinutesInDay();
        int endMinutes;

        if (start.isOverDay(end)) {
            endMinutes = dayOffset + TimeUtil.MinutesInDay + end.getPastMinutesInDay();
        } else {
            endMinutes = dayOffset + end.getPastMinutesInDay();
        }

        if (endMinutes > TimeUtil.MinutesInWeek) {
            return new HourMinuteTimeSpan[]{
                    new HourMinuteTimeSpan(startMinutes, TimeUtil.MinutesInWeek),
                    new HourMinuteTimeSpan(0, endMinutes - TimeUtil.MinutesInWeek)
            };
        } else {
            return new HourMinuteTimeSpan[]{
                    new HourMinuteTimeSpan(startMinutes, endMinutes)
            };
        }
    }

    int start;
    int end;

    HourMinuteTimeSpan(int startMinutes, int endMinutes) {
        setStart(startMinutes);
        setEnd(endMinutes);
    }

    public int getStart() {
        return start;
    }

    public boolean isOverlap(HourMinuteTimeSpan other) {
        // Ends count as inside, so spans that only touch, such as [0,60] and [60,120], overlap.
        return getStart() <= other.getEnd() && other.getStart() <= getEnd();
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
        // Offsets are reduced modulo one day, so the weekday itself is not shown.
        HourMinute timeStart = new HourMinute((getStart() % TimeUtil.MinutesInDay) / TimeUtil.MinutesInHour, (getStart() % TimeUtil.MinutesInDay) % TimeUtil.MinutesInHour);
        HourMinute timeEnd = new HourMinute((getEnd() % TimeUtil.MinutesInDay) / TimeUtil.MinutesInHour, (getEnd() % TimeUtil.MinutesInDay) % TimeUtil.MinutesInHour);
        return String.format("%d - %d; %s - %s;", getStart(), getEnd(), timeStart.toString(), timeEnd.toString());
    }
}
