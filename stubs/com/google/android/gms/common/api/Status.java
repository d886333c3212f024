/*
 * Stand-in for Google Play services' status: the outcome of a call such as adding or removing
 * geofences (status code 0 is success).
 */
package com.google.android.gms.common.api;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
