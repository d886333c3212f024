package com.mitenia.accontrol.hisense.util;

public class TimeUtil {

    /**
     * Seconds since 1970 as an int, so two calls in the same second give the same value.
     */
    public static int getCurrentTimeInt() {
        // Integer division drops the milliseconds, so the value rounds down to the whole second.
        return (int) (System.currentTimeMillis() / 1000L);
    }
}
