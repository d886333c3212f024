/*
 * Serializable holder for one stored geofence: its coordinates, radius, transition types and
 * expiration, plus the device DSN and the combinedProperty value that the transition service
 * writes to that device on entry. toGeofence turns it into a Play services Geofence keyed by
 * geofenceId. That id comes back as the request id of triggering geofences and is used to look
 * stored entries up again.
 */
package com.mitenia.accontrol.hisense.geofencing;

import com.google.android.gms.location.Geofence;

import java.io.Serializable;

public class SimpleGeofence implements Serializable {

    /**
     * Fixed id keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * Used as the request id in toGeofence and compared in isInRange so a geofence is not treated
     * as its own neighbour.
     */
    private String geofenceId;

    private long id;

    /**
     * isInRange compares latitude and longitude directly as degrees, and a combined difference
     * under 0.0003 counts as the same place.
     */
    private double latitude;

    private double longitude;

    private String name;

    private String address;

    /**
     * Passed to setCircularRegion as a radius in meters; isInRange treats radii within 1 of each
     * other as equal.
     */
    private float radius;

    /**
     * Passed unchanged to setExpirationDuration, which takes milliseconds.
     */
    private long expirationDuration;

    /**
     * Bit mask of Geofence transition constants, passed unchanged to setTransitionTypes.
     */
    private int transitionType;

    /**
     * Integer the transition service writes as a datapoint to the device's start property on
     * entry.
     */
    private int combinedProperty;

    private boolean active;

    /**
     * Matched against AylaDevice.getDsn() to choose which device receives the datapoint.
     */
    private String dsn;
    //The requestId to be associated with the geofence
    private int requestId;


    public String getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    /**
     * The string lists every field except geofenceId.
     */
    @Override
    public String toString() {
        return "SimpleGeofence{" +
                "id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", radius=" + radius +
                ", expirationDuration=" + expirationDuration +
                ", transitionType=" + transitionType +
                ", combinedProperty=" + combinedProperty +
                ", active=" + active +
                ", dsn=" + dsn +
                ", requestId=" + requestId +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setId(long value) {
        this.id = value;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double value) {
        this.latitude = value;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double value) {
        this.longitude = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float value) {
        this.radius = value;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public void setExpirationDuration(long value) {
        this.expirationDuration = value;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(int value) {
        this.transitionType = value;
    }

    public int getCombinedProperty() {
        return combinedProperty;
    }

    public void setCombinedProperty(int combinedProperty) {
        this.combinedProperty = combinedProperty;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Creates a Location Services Geofence object from a
     * SimpleGeofence.
     *
     * @return A Geofence object
     */
    public Geofence toGeofence() {
        // Build a new Geofence object.
        return new Geofence.Builder()

                .setRequestId(geofenceId)

                .setTransitionTypes(transitionType)

                .setCircularRegion(
                        latitude,
                        longitude,
                        radius)

                .setExpirationDuration(expirationDuration)

                .build();
    }
}
