/*
 * Stand-in for Google Play services' location request: how often location fixes are wanted.
 */
package com.google.android.gms.location;

public class LocationRequest {
    /**
     * Defaults to 0 ms here, unlike Play services' one-hour default.
     */
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The least time between two fixes, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }
}
