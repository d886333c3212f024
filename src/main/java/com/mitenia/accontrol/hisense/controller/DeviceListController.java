/*
 * Refreshes every device listed by the session's device manager and fetches each one's status
 * properties. The session manager is looked up by the name held in the HisenseSessionManager
 * singleton. Each device is classified with HisenseDeviceSimpleFactory.getDeviceType, and its type
 * decides which property-name list from Constants is fetched.
 */
package com.mitenia.accontrol.hisense.controller;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.common.HisenseDeviceSimpleFactory;
import com.mitenia.accontrol.hisense.common.HisenseSessionManager;
import com.mitenia.accontrol.hisense.statemachine.DeviceTypeEnum;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

/**
 * device list controller
 */

public class DeviceListController extends BaseController {
    public void fetchDevices(final ViewCallback viewCallback){
        AylaSessionManager sessionManager = MiteNia.sharedInstance().getSessionManager(HisenseSessionManager.getInstance().getSessionName());
        AylaDeviceManager aylaDeviceManager = sessionManager.getDeviceManager();
        aylaDeviceManager.fetchDevices();
        for (final AylaDevice aylaDevice : aylaDeviceManager.getDevices()) {
            // Throws IllegalArgumentException for an unrecognised model, which stops the loop and
            // leaves the remaining devices without a fetch.
            DeviceTypeEnum deviceType = HisenseDeviceSimpleFactory.getDeviceType(aylaDevice);
            // Stays empty for any type outside the three groups, although every type getDeviceType
            // returns is listed below.
            String[] propertyNames = new String[0];
            switch (deviceType) {
                case SACColdOnlyOneSleep:
                case SACColdOnlyFourSleep:
                case SACColdHeatOneSleep:
                case SACColdHeatFourSleep:
                    propertyNames = Constants.sacPropertyNames;
                    break;
                case PACColdOnly:
                case PACColdHeat:
                    propertyNames = Constants.pacPropertyNames;
                    break;
                case DEHNoElectricHeatNoAutoFan:
                case DEHNoElectricHeatHasAutoFan:
                case DEHHasElectricHeatNoAutoFan:
                case DEHHasElectricHeatHasAutoFan:
                    propertyNames = Constants.dehPropertyNames;
                    break;
            }
            // Each device's fetch reports on its own, so viewCallback fires once per device, with
            // true or false, rather than once for the whole list. With two devices it can be
            // called twice with different results.
            aylaDevice.fetchProperties(propertyNames, new Response.Listener<AylaProperty[]>() {
                @Override
                public void onResponse(AylaProperty[] aylaProperties) {
                    if (viewCallback != null) {
                        viewCallback.onResult(true, "");
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(AylaError aylaError) {
                    if (viewCallback != null) {
                        viewCallback.onResult(false, "");
                    }
                }
            });
        }
    }
}
