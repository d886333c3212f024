/*
 * Stand-in for Google Play services' geofence: a circle on the map, named by a request id, whose
 * entering is reported to the app (see LocationServices.GeofencingApi).
 */
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;

    String getRequestId();

    class Builder {
        private String requestId;
        private int transitionTypes;
        private double latitude;
        private double longitude;
        private float radius;
        private long expirationDuration = -1;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        /** Bit set of GEOFENCE_TRANSITION_* values. */
        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radiusMeters) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radiusMeters;
            return this;
        }

        /** A negative duration means the geofence never expires. */
        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        /**
         * Builds with fields left unset, unlike Play services, which throws
         * IllegalArgumentException.
         */
        public Geofence build() {
            return new CircularGeofence(requestId, transitionTypes, latitude, longitude, radius, expirationDuration);
        }
    }
}
