/*
 * Stand-in for Google Play services' service token: names a service a GoogleApiClient is built
 * for (e.g. LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
