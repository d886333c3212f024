package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' service token: names a service a GoogleApiClient is built
 * for (e.g. LocationServices.API).
 */
public final class Api {
}
