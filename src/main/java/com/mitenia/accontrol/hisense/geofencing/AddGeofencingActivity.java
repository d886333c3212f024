/*
 * Base screen for picking a place and a radius and saving them as an enter-triggered geofence.
 * Subclasses supply the buttons and the geofence id. This class fills latitude, longitude, name,
 * address and radius from the place picker, the distance dialog or a SimpleGeofence passed in the
 * intent. saveGeofence writes those fields to GeoFenceDbHandler and then calls createGeofences,
 * which registers the fence through the GoogleApiClient built in onCreate. The row has to be
 * written before registration, because a SecurityException during registration rewrites that row
 * as inactive. Registration and removal both need a connected client; without one they only show a
 * toast.
 */
package com.mitenia.accontrol.hisense.geofencing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.BaseActivity;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.libwrapper.util.ToastHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the client callbacks and the Status result callback itself, so results from
 * addGeofences and removeGeofences arrive in onResult.
 */
public abstract class AddGeofencingActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    protected GoogleApiClient mGoogleApiClient;

    /**
     * Grows by one Geofence on each createGeofences call and is not cleared in this class. Each
     * addGeofences request therefore carries every fence added during this activity's life, not
     * only the newest one.
     */
    protected ArrayList<Geofence> mGeofenceList;
    /**
     * Replaced by a fresh one-item list on every removeGeofencesById call.
     */
    protected List<String> removeGeofenceList;
    /**
     * Cached transition intent. While it is null, getGeofencePendingIntent builds a new intent on
     * each call, and onConnectionSuspended removes nothing.
     */
    private PendingIntent mGeofencePendingIntent;

    protected LatLng latLng;
    protected double latitude;
    protected double longitude;
    protected String locationName;
    protected String locationAddress;
    /**
     * Stays 0 until the distance dialog or a passed-in geofence sets it; saveGeofence stores
     * whatever value it holds at that moment.
     */
    protected float radiusInMeter = 0;
    ToastHelper toastHelper = new ToastHelper();

    protected static final String TAG = "create-and-monitor-geofences";

    /**
     * Request code that ties the picker launch in handleSetLocationOnClicked to its result in
     * onActivityResult.
     */
    private final int REQUEST_PLACE_PICKER = 1;
    /**
     * Written as the expiration duration of every fence that saveGeofence stores.
     */
    private static final long GEOFENCE_EXPIRATION_TIME = -1233789952L;
    protected boolean locationSelected;

    SimpleGeofence geofence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without Play services the client stays null, so createGeofences and removeGeofencesById
        // show the not-connected message.
        mGeofenceList = new ArrayList<Geofence>();
        if (isGooglePlayServicesAvailable()) {
            removeGeofenceList = new ArrayList<>();
            mGeofencePendingIntent = null;
            buildGoogleApiClient();
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; every other status code counts as
     * unavailable.
     */
    private boolean isGooglePlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (ConnectionResult.SUCCESS == resultCode) {
            return true;
        }
        return false;
    }

    /**
     * Registers this activity for the connection and failure callbacks and starts an asynchronous
     * connect. isConnected stays false until the connect finishes, so an early createGeofences
     * call shows the not-connected toast.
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
        // The client is null when Play services were unavailable in onCreate.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    protected abstract Button getSaveButton();
    protected abstract Button getChooseAddressButton();
    protected abstract Button getChooseDistanceButton();
    protected abstract String getGeoFenceId();

    /**
     * Upserts by the subclass's geofence id. An existing row is loaded so that its _id is kept;
     * otherwise a new object is built with that id. Every other field is then overwritten from the
     * activity's current state and the given property, dsn and request id.
     */
    public void saveGeofence(int combinedProperty, String dsn, int requestId) {
        GeoFenceDbHandler geoFenceDbHandler = new GeoFenceDbHandler(this);
        SimpleGeofence simpleGeofence;
        // isGeoFenceExist runs the same query as getGeofence, so an existing row is read twice.
        boolean updateExistGeoFence = geoFenceDbHandler.isGeoFenceExist(getGeoFenceId());
        if (updateExistGeoFence) {
            simpleGeofence = geoFenceDbHandler.getGeofence(getGeoFenceId());
        } else {
            simpleGeofence = new SimpleGeofence();
            simpleGeofence.setGeofenceId(getGeoFenceId());
        }
        simpleGeofence.setName(locationName);
        simpleGeofence.setAddress(locationAddress);
        // Each save adds a fresh offset from addRandom, so saving the same picked place twice
        // stores slightly different coordinates.
        simpleGeofence.setLatitude(latitude+addRandom());
        simpleGeofence.setLongitude(longitude+addRandom());
        simpleGeofence.setRadius(radiusInMeter);
        simpleGeofence.setExpirationDuration(GEOFENCE_EXPIRATION_TIME);
        simpleGeofence.setTransitionType(Geofence.GEOFENCE_TRANSITION_ENTER);
        simpleGeofence.setCombinedProperty(combinedProperty);
        simpleGeofence.setActive(true);
        simpleGeofence.setDsn(dsn);
        simpleGeofence.setRequestId(requestId);
        if (updateExistGeoFence) {
            geoFenceDbHandler.updateGeofence(simpleGeofence);
        } else {
            geoFenceDbHandler.insertGeofence(simpleGeofence);
        }
        geoFenceDbHandler.close();
        createGeofences(simpleGeofence);
    }

    /**
     * Returns a value between 0 and 0.0002, rounded to seven decimals. For example, Math.random()
     * = 0.5 gives 0.5 / 5000 = 0.0001, which is formatted as "0.0001000" and parsed back to
     * 0.0001.
     */
    private double addRandom() {
        // Fixed '.' separator so the formatted value can be parsed back in any locale
        DecimalFormat df = new DecimalFormat("0.0000000", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(Math.random() / 5000));
    }

    /**
     * The fence is appended to mGeofenceList even when the client is not connected, so it is
     * included in the next request that does go out.
     */
    public void createGeofences(SimpleGeofence simpleGeofence) {
        mGeofenceList.add(simpleGeofence.toGeofence());
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Records the request time in the shared Constants field before the asynchronous
                // add is issued.
                Constants.setScheduleTime = System.currentTimeMillis();
                // The pending intent targets GeofenceTrasitionIntentService, and the add's Status
                // is delivered to onResult.
                LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, getGeofencingRequest(),
                        getGeofencePendingIntent(simpleGeofence.getRequestId())).setResultCallback(this);
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
                // The stored row is marked inactive, since the fence was never registered.
                simpleGeofence.setActive(false);
                GeoFenceDbHandler geoFenceDbHandler = new GeoFenceDbHandler(this);
                geoFenceDbHandler.updateGeofence(simpleGeofence);
                geoFenceDbHandler.close();
                Toast.makeText(this, getString(R.string.location_deny), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The given string is sent as the request id of the geofence to remove.
     */
    public void removeGeofencesById(String requestId) {
        removeGeofenceList = new ArrayList<>();
        removeGeofenceList.add(requestId);
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Toast.makeText(this, getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        } else {
            try {
                LocationServices.GeofencingApi.removeGeofences(
                        mGoogleApiClient, removeGeofenceList).setResultCallback(this);
            } catch (SecurityException securityException) {
            }
        }
    }


    /**
     * Puts every fence in mGeofenceList into one request. INITIAL_TRIGGER_ENTER makes a fence fire
     * straight away if the device is already inside it when it is added.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(mGeofenceList);
        return builder.build();
    }


    /**
     * Reuses the cached intent when one is set. Otherwise it creates a service PendingIntent with
     * requestId as its request code, so different ids give distinct intents, and the same id with
     * FLAG_UPDATE_CURRENT refers to the existing one.
     */
    private PendingIntent getGeofencePendingIntent(int requestId) {
        PendingIntent pendingIntent = null;
        if (mGeofencePendingIntent != null) {
            pendingIntent = mGeofencePendingIntent;
        } else {
            Intent intent = new Intent(this, GeofenceTrasitionIntentService.class);
            pendingIntent = PendingIntent.getService(this, requestId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Removes only the fences tied to the cached pending intent.
        if (mGeofencePendingIntent != null) {
            LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, mGeofencePendingIntent);
        }
    }

    /**
     * Runs when the GoogleApiClient object fails to connect to Google Play services.
     *
     * @param result A ConnectionResult that can be used for resolving the error .
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onResult(Status status) {

    }

    /**
     * Opens the place picker; the chosen place comes back in onActivityResult under
     * REQUEST_PLACE_PICKER. Both Play services exceptions show the same not-available toast.
     */
    protected void handleSetLocationOnClicked() {
        try {
            PlacePicker.IntentBuilder intentBuilder =
                    new PlacePicker.IntentBuilder();
            Intent intent = intentBuilder.build(this);
            startActivityForResult(intent, REQUEST_PLACE_PICKER);

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.ac_settime_googleplay_not_available), Toast.LENGTH_SHORT).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.ac_settime_googleplay_not_available), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled picker, is handled only by the superclass.
        if (requestCode == REQUEST_PLACE_PICKER && resultCode == Activity.RESULT_OK) {
            // The user has selected a place. Extract the name and address.
            final Place place = PlacePicker.getPlace(data, this);
            final CharSequence name = place.getName();
            final CharSequence address = place.getAddress();
            PlacePicker.getAttributions(data);
            if (name != null) {
                String tempLocationName = name.toString();
                // A coordinate-style name such as "(12.34, 56.78)", with parentheses around a
                // comma, becomes "Unknown place". If the name is null, locationName keeps its
                // earlier value.
                if (tempLocationName.startsWith("(") && tempLocationName.endsWith(")")
                        && tempLocationName.contains(",")) {
                    locationName = "Unknown place";
                } else {
                    locationName = name.toString();
                }
            }
            if (address != null) {
                locationAddress = address.toString();
            }
            // The save button is enabled only once a place has been returned.
            getSaveButton().setEnabled(place != null);
            if (place != null) {
                latLng = place.getLatLng();
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            }
            Toast.makeText(this, getResources().getString(R.string.ac_settime_sethome_success), Toast.LENGTH_SHORT).show();
            // Shows the name set above, or the earlier one if the picker returned no name.
            getChooseAddressButton().setText(locationName);
        }
    }

    /**
     * Prefills the form from a SimpleGeofence passed as the "geofence" extra; with no such extra,
     * every field keeps its current value.
     */
    protected void getExtraLocationBundle() {
        SimpleGeofence simpleGeofence = (SimpleGeofence) getIntent().getSerializableExtra("geofence");
        if (simpleGeofence != null) {
            latitude = simpleGeofence.getLatitude();
            longitude = simpleGeofence.getLongitude();
            locationName = simpleGeofence.getName();
            locationAddress = simpleGeofence.getAddress();
            radiusInMeter = simpleGeofence.getRadius();
            // Float concatenation keeps the decimal, so a radius of 500 displays as "500.0
            // meters".
            getChooseDistanceButton().setText(radiusInMeter + " meters");
            getChooseAddressButton().setText(locationName);
        }
    }

    /**
     * The labels and intMiles are parallel arrays, so the tapped index picks both the text and the
     * radius.
     */
    protected  void showSelectDistanceDialog() {
        final String[] miles = { "100 meters", "500 metres", "1000 metres","1500 metres", "2000 metres"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final int[] intMiles = { 100,500,1000,1500,2000 };
        builder.setTitle("Select Distance")
                .setItems(miles, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getChooseDistanceButton().setText(miles[which]);
                        // For example, which = 2 shows "1000 metres" and sets radiusInMeter to
                        // 1000.0f.
                        radiusInMeter = intMiles[which] * 1.0f;
                    }
                });
        builder.setCancelable(true);
        builder.show();

    }
}
