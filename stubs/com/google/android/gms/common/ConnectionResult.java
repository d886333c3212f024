/*
 * Stand-in for Google Play services' connection result: the outcome of connecting to the phone's
 * location and push services (the stand-in's connections never fail, so only SUCCESS is used).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
