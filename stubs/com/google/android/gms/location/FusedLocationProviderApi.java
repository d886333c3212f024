/*
 * Stand-in for Google Play services' fused location service (LocationServices.FusedLocationApi):
 * hands the phone's location fixes to a listener while the client it was asked through stays
 * connected.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /**
     * Listens to the phone's GPS and network locations on the main thread, as GeofenceRegistry
     * does, at most one fix per request interval; once the client has disconnected the next fix
     * ends the updates instead of reaching the listener.
     */
    public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        // No connected check here, unlike Play services, which throws IllegalStateException for a
        // client that is not connected.
        final LocationManager locationManager =
                (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (client.isConnected()) {
                    listener.onLocationChanged(location);
                } else {
                    locationManager.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : GeofenceRegistry.PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.interval, 0, forward, Looper.getMainLooper());
            }
        }
    }
}
