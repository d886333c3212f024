package com.mitenia.accontrol.libwrapper.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PhoneStateUtil {

    /**
     * Same result as NetworkStatusHelper.hasInternet(context).
     */
    public static boolean hasInternet(Context context) {
        return NetworkStatusHelper.hasInternet(context);
    }

    /**
     * Needs READ_PHONE_STATE below Android 10. From Android 10 the IMEI cannot be read, so the
     * device's ANDROID_ID is returned instead; "" when neither is known.
     */
    public static String getIMEI(Context context) {
        String imei = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // On a device with no phone radio this can be null, and ANDROID_ID is used instead.
            imei = manager.getDeviceId();
        }
        if (imei == null) {
            imei = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // Never null, so callers can compare or join the result without a check.
        return imei == null ? "" : imei;
    }
}
