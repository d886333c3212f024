/*
 * Stand-in for Google Play services' place picker: IntentBuilder makes the intent that opens the
 * picker screen (ACTION_PICK_PLACE, started for a result); the picker answers with RESULT_OK and
 * an intent carrying the EXTRA_* values below, which getPlace reads back.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_NAME = "com.google.android.gms.location.places.ui.EXTRA_NAME";
    public static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.EXTRA_ADDRESS";
    /** double, degrees */
    public static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.EXTRA_LATITUDE";
    /** double, degrees */
    public static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.EXTRA_LONGITUDE";
    public static final String EXTRA_ATTRIBUTIONS = "com.google.android.gms.location.places.ui.EXTRA_ATTRIBUTIONS";

    private PlacePicker() {
    }

    /** Returns null when the intent holds no place. */
    public static Place getPlace(Intent data, Context context) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE)) {
            return null;
        }
        return new Place(data.getCharSequenceExtra(EXTRA_NAME), data.getCharSequenceExtra(EXTRA_ADDRESS),
                new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0), data.getDoubleExtra(EXTRA_LONGITUDE, 0)));
    }

    public static CharSequence getAttributions(Intent data) {
        return data.getCharSequenceExtra(EXTRA_ATTRIBUTIONS);
    }

    public static class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws the declared exceptions, unlike Play services when services are missing
            // or out of date.
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
