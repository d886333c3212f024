/*
 * Process-wide singleton that caches stored geofences by geofence id. fetchSimpleGeoFences loads
 * each given id through GeoFenceDbHandler and stores the list, empty when the handler returns
 * null. getGeoFenceByGeoFenceId reads the cache and returns null for ids never fetched or dropped
 * by clear.
 */
package com.mitenia.accontrol.hisense.geofencing;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationScheduleManager {
    private static LocationScheduleManager ourInstance = new LocationScheduleManager();

    private HashMap<String,ArrayList<SimpleGeofence>> simpleGeofenceMaps = new HashMap<>();

    public static LocationScheduleManager getInstance() {
        return ourInstance;
    }

    private LocationScheduleManager() {
    }

    public void clear(){
        // Replaces the map instead of emptying it, so a list returned earlier stays unchanged.
        this.simpleGeofenceMaps = new HashMap<>();
    }

    public void fetchSimpleGeoFences(Context context, String... geoFenceIds){
        GeoFenceDbHandler geoFenceDbHandler = new GeoFenceDbHandler(context);
        for (String geoFenceId:geoFenceIds) {
            ArrayList<SimpleGeofence> geofences = geoFenceDbHandler.getGeofences(geoFenceId);
            if (geofences == null)
                geofences = new ArrayList<>();
            simpleGeofenceMaps.put(geoFenceId,geofences);
        }
        // The handler is closed after every id has been loaded.
        geoFenceDbHandler.close();
    }

    public ArrayList<SimpleGeofence> getGeoFenceByGeoFenceId(String geoFenceId){
        return this.simpleGeofenceMaps.get(geoFenceId);
    }
}
