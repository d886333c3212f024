/*
 * Stand-in for Google Play services' location services entry point: the service token for
 * GoogleApiClient.Builder.addApi, the process-wide geofencing service and the fused location
 * service.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
    public static final Api API = new Api();

    public static final GeofencingApi GeofencingApi = new GeofenceRegistry();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
