/*
 * Converts dp to pixels using the application's display metrics; unit 1 is
 * TypedValue.COMPLEX_UNIT_DIP, and the int cast truncates.
 */
package com.mitenia.accontrol.hisense.util;

import android.util.TypedValue;

import com.mitenia.accontrol.hisense.app.HisenseApp;

public class CommonUtils {
    public static int dp2px(final int dp) {
        return (int)TypedValue.applyDimension(1, (float)dp, HisenseApp.getAppContext().getResources().getDisplayMetrics());
    }
}
