/*
 * Stand-in for the device-cloud SDK's system information helper (support e-mail text).
 */
package com.mitenia.aylasdk.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mitenia.aylasdk.MiteNia;

import java.util.Locale;

public class SystemInfoUtils {

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDKVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getNetworkOperator() {
        Context context = MiteNia.sharedInstance().getSystemSettings().context;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getNetworkOperatorName();
    }
}
