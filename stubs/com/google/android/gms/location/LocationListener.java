/*
 * Stand-in for Google Play services' location listener: is handed each location fix that
 * LocationServices.FusedLocationApi.requestLocationUpdates asked for.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
