package com.mitenia.accontrol.libwrapper.util;

import android.util.Log;

/**
 * Writes to the Android log only when the config key "loger" is "true".
 */
public class Loger {

    private static final String TAG = "accontrol";

    private static boolean isOn() {
        // The comparison starts from the literal, so a missing (null) value reads as off. Only the
        // exact lower-case "true" turns it on.
        return "true".equals(ConfigProperties.LOGER);
    }

    public static void d(String msg) {
        if (isOn()) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isOn()) {
            Log.i(TAG, msg);
        }
    }
}
