/*
 * Stand-in for Google Play services' geofencing service: keeps the geofences of the process, and
 * while there are any, listens to the phone's GPS and network locations on the main thread. When a
 * location falls inside a geofence's circle that it was outside of (or inside of when added with
 * INITIAL_TRIGGER_ENTER), the geofence's PendingIntent is sent with the transition and the request
 * ids (see GeofencingEvent).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GeofenceRegistry implements GeofencingApi, LocationListener {
    static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * Geofences live only in this object's memory, so they go when the process ends; Play services
     * keeps them outside the app's process.
     */
    private final List<Entry> entries = new ArrayList<Entry>();
    private Context context;
    private LocationManager locationManager;

    private static class Entry {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        final boolean initialEnter;
        final long expiresAt;
        /** Null until the first location seen after adding. */
        Boolean inside;

        Entry(CircularGeofence geofence, PendingIntent pendingIntent, boolean initialEnter) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialEnter = initialEnter;
            this.expiresAt = geofence.expirationDuration < 0 ? Long.MAX_VALUE
                    : SystemClock.elapsedRealtime() + geofence.expirationDuration;
        }
    }

    /**
     * Ignores whether the client is connected, checks no location permission and adds any number
     * of geofences, while Play services needs a connected client, throws SecurityException without
     * fine location permission and allows at most 100 geofences per app.
     */
    @Override
    public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request,
                                              PendingIntent pendingIntent) {
        context = client.getContext();
        if (locationManager == null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : PROVIDERS) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                }
            }
        }
        for (Geofence geofence : request.geofences) {
            // A geofence with the request id of a kept one replaces it.
            removeById(geofence.getRequestId());
            entries.add(new Entry((CircularGeofence) geofence, pendingIntent,
                    request.initialTrigger == GeofencingRequest.INITIAL_TRIGGER_ENTER));
        }
        Location last = null;
        for (String provider : PROVIDERS) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            onLocationChanged(last);
        }
        stopIfEmpty();
        return new PendingResult<Status>(new Status());
    }

    @Override
    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String requestId : requestIds) {
            removeById(requestId);
        }
        stopIfEmpty();
        return new PendingResult<Status>(new Status());
    }

    @Override
    public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent pendingIntent) {
        removeByPendingIntent(pendingIntent);
        stopIfEmpty();
        return new PendingResult<Status>(new Status());
    }

    private void removeById(String requestId) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().geofence.requestId.equals(requestId)) {
                it.remove();
            }
        }
    }

    private void removeByPendingIntent(PendingIntent pendingIntent) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            if (it.next().pendingIntent.equals(pendingIntent)) {
                it.remove();
            }
        }
    }

    private void stopIfEmpty() {
        if (entries.isEmpty() && locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Map<PendingIntent, ArrayList<String>> entered = new LinkedHashMap<PendingIntent, ArrayList<String>>();
        float[] distance = new float[1];
        for (Iterator<Entry> it = entries.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            CircularGeofence geofence = entry.geofence;
            if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
                it.remove();
                continue;
            }
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.latitude, geofence.longitude, distance);
            boolean inside = distance[0] <= geofence.radius;
            boolean enter = inside && (entry.inside == null ? entry.initialEnter : !entry.inside);
            entry.inside = inside;
            // Only entering is reported here; Play services also reports exit and dwell
            // transitions to the PendingIntent.
            if (enter && (geofence.transitionTypes & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                if (!entered.containsKey(entry.pendingIntent)) {
                    entered.put(entry.pendingIntent, new ArrayList<String>());
                }
                entered.get(entry.pendingIntent).add(geofence.requestId);
            }
        }
        for (Map.Entry<PendingIntent, ArrayList<String>> item : entered.entrySet()) {
            // No triggering location is put on the intent, unlike Play services, whose event also
            // carries the location that caused the transition.
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER);
            fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_TRIGGERING_IDS, item.getValue());
            try {
                item.getKey().send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                // A cancelled PendingIntent can no longer be told, so its geofences go.
                removeByPendingIntent(item.getKey());
            }
        }
        stopIfEmpty();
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
}
