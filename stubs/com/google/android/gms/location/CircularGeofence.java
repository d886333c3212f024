/*
 * Stand-in for Google Play services' geofence object: what Geofence.Builder builds.
 */
package com.google.android.gms.location;

class CircularGeofence implements Geofence {
    final String requestId;
    final int transitionTypes;
    final double latitude;
    final double longitude;
    final float radius;
    final long expirationDuration;

    /**
     * Stores the values unchecked; Play services' Geofence.Builder.build() throws instead when the
     * request id, transition types or circular region was never set.
     */
    CircularGeofence(String requestId, int transitionTypes, double latitude, double longitude, float radius,
                     long expirationDuration) {
        this.requestId = requestId;
        this.transitionTypes = transitionTypes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.expirationDuration = expirationDuration;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }
}
