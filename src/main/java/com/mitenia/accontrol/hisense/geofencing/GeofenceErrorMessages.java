/*
 * Turns a geofencing status code into user-facing text from the app resources. Codes 1000, 1001
 * and 1002 each have their own message; any other code, including 0, gets the unknown-error text.
 */
package com.mitenia.accontrol.hisense.geofencing;

import android.content.Context;
import android.content.res.Resources;

import com.mitenia.accontrol.hisense.R;

public class GeofenceErrorMessages {
    /**
     * Private so the class is used only through its static method.
     */
    private GeofenceErrorMessages() {
    }

    public static String getErrorString(Context context, int errorCode) {
        Resources mResources = context.getResources();
        switch (errorCode) {
            case 1000:
                return mResources.getString(R.string.geofence_not_available);
            case 1001:
                return mResources.getString(R.string.geofence_too_many_geofences);
            case 1002:
                return mResources.getString(R.string.geofence_too_many_pending_intents);
            default:
                return mResources.getString(R.string.unknown_geofence_error);
        }
    }
}
