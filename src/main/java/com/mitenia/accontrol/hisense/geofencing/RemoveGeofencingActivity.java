package com.mitenia.accontrol.hisense.geofencing;

import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that list location schedules and can switch them off or delete them: it
 * connects to the location API, hands the phone's location to onLocationChanged while connected,
 * and removes a device's geofence by its id.
 */
public abstract class RemoveGeofencingActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status>, LocationListener {

    /**
     * Asks for a location update every 10000 ms, that is every 10 seconds.
     */
    private static final long LOCATION_UPDATE_INTERVAL_MS = 10000;

    protected GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in AddGeofencingActivity, without Play services the client stays null.
        if (isGooglePlayServicesAvailable()) {
            buildGoogleApiClient();
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Any other result code leaves mGoogleApiClient null for
     * the whole life of the screen.
     */
    private boolean isGooglePlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        }
        return false;
    }

    /**
     * connect() only starts the connection. onConnected runs later, and only if it succeeds, so
     * the client may exist without being connected.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // The client is null when Play services were missing in onCreate.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public abstract void onLocationChanged(Location location);

    /**
     * Deletes the stored rows of this geofence id first, so a list refreshed right after no longer
     * shows them, then removes the geofence from the location API. The rows are deleted even when
     * the client is not connected.
     */
    public void removeGeofencesById(String requestId) {
        GeoFenceDbHandler geoFenceDbHandler = new GeoFenceDbHandler(this);
        geoFenceDbHandler.deleteGeofenceById(requestId);
        geoFenceDbHandler.close();

        // The location API removes geofences by a list of request ids, so the single id is wrapped
        // in a list.
        List<String> removeGeofenceList = new ArrayList<>();
        removeGeofenceList.add(requestId);
        // The stored rows are already gone at this point. Only the geofence in the location API is
        // kept when not connected.
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The result is delivered to onResult, which ignores it.
                LocationServices.GeofencingApi.removeGeofences(
                        mGoogleApiClient, removeGeofenceList).setResultCallback(this);
            } catch (SecurityException securityException) {
            }
        }
    }

    /**
     * Asks for the phone's location; the updates end when the client disconnects in onDestroy.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    LocationRequest.create().setInterval(LOCATION_UPDATE_INTERVAL_MS), this);
        } catch (SecurityException securityException) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onResult(Status status) {
    }
}
