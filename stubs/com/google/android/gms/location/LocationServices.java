package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' location services entry point: the service token for
 * GoogleApiClient.Builder.addApi and the process-wide geofencing service.
 */
public class LocationServices {
    public static final Api API = new Api();

    public static final GeofencingApi GeofencingApi = new GeofenceRegistry();

    private LocationServices() {
    }
}
