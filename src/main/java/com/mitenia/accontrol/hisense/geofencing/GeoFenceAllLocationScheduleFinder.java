/*
 * Asks LocationScheduleManager to fetch geofences for each device that HisenseDeviceManager lists,
 * keying each request by a geofence id built from the device's dsn.
 */
package com.mitenia.accontrol.hisense.geofencing;

import android.content.Context;

import com.mitenia.accontrol.hisense.common.HisenseDeviceManager;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;

import java.util.List;

public class GeoFenceAllLocationScheduleFinder {

    public void getAllLocationsSchedules(Context context) {
        List<IUiDevice> uiDeviceList = HisenseDeviceManager.getInstance().getUiDeviceList();
        for (IUiDevice uiDevice : uiDeviceList ) {
            LocationScheduleManager.getInstance().fetchSimpleGeoFences(context,getGeoFenceId(uiDevice));
        }
    }

    private String getGeoFenceId(IUiDevice uiDevice) {
        // A dsn of "AC01" gives the id "hisense_AC01".
        return "hisense_" + uiDevice.getAylaDevice().getDsn();
    }

}
