/*
 * Stand-in for Google Play services' status: the outcome of a call such as adding or removing
 * geofences, handed to the app's result callback.
 */
package com.google.android.gms.common.api;

public class Status {
}
