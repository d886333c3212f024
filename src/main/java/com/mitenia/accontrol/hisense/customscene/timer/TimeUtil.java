/*
 * Time-unit constants derived from one another: 1440 minutes per day, 10080 per week and 3,600,000
 * milliseconds per hour.
 */
package com.mitenia.accontrol.hisense.customscene.timer;

public class TimeUtil {
    public final static int MinutesInHour = 60;
    public final static int MillisecondsInMinute = 60 * 1000;
    public final static int MillisecondsInHour = MillisecondsInMinute * 60;
    public final static int MinutesInDay = MinutesInHour * 24;
    public final static int MinutesInWeek = MinutesInDay * 7;
}
