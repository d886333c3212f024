/*
 * Stand-in for Google Play services' availability check: the stand-in services live in the app
 * itself, so they are always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, unlike Play services, which checks the phone and can report
        // services missing.
        return ConnectionResult.SUCCESS;
    }
}
