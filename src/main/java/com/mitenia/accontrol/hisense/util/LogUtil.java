/*
 * Writes a message to the Android log at warning level under the tag "TAG".
 */
package com.mitenia.accontrol.hisense.util;

import android.util.Log;

public class LogUtil
{
    public static void printLog(final String str) {
        Log.w("TAG", str);
    }
}
