/*
 * Provides UI-side helpers for one device: reading cached properties by name, renaming the device
 * through the cloud with a result callback, and checking failure flags. Property reads go through
 * the AylaDevice's getProperty, and the failure check picks which names to read based on the
 * device type.
 */
package com.mitenia.accontrol.hisense.controller;

import com.android.volley.Response;
import com.mitenia.accontrol.hisense.common.Constants;
import com.mitenia.accontrol.hisense.statemachine.IUiDevice;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaProperty;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Specific device control API on UI layer
 */

public class DeviceDetailController extends BaseController {
    public List<AylaProperty> getProperties(AylaDevice aylaDevice, List<String> propertyNameList){
        return getProperties(aylaDevice, propertyNameList.toArray(new String[0]));
    }

    /**
     * Names the device does not have are skipped, so the list can be shorter than the input; the
     * entries that remain follow the input order.
     */
    public List<AylaProperty> getProperties(AylaDevice aylaDevice, String[] propertyNameList){
        List<AylaProperty> aylaPropertyList = new ArrayList<>();
        for (String propertyName : propertyNameList) {
            AylaProperty aylaProperty = aylaDevice.getProperty(propertyName);
            if (aylaProperty != null)
                aylaPropertyList.add(aylaProperty);
        }
        return aylaPropertyList;
    }

    public void changeDeviceName(final ViewCallback viewCallback,
                                 IUiDevice uiDevice, String newDeviceName) {
        // Both outcomes report through the same callback with an empty message, true on success
        // and false on error. A null callback makes the result a no-op.
        uiDevice.getAylaDevice().updateProductName(newDeviceName,
                new Response.Listener<AylaAPIRequest.EmptyResponse>() {
                    @Override
                    public void onResponse(AylaAPIRequest.EmptyResponse response) {
                        if (viewCallback != null) {
                            viewCallback.onResult(true, "");
                        }
                    }
                }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(AylaError error) {
                        if (viewCallback != null) {
                            viewCallback.onResult(false, "");
                        }
                    }
                });
    }

    public boolean hasSomeErrorOnDevice(IUiDevice uiDevice){
        // Starts empty, so a type not listed below reads no properties and the method returns
        // false.
        String[] errorPropertyNames = new String[0];
        switch (uiDevice.getDeviceType()) {
            case SACColdOnlyOneSleep:
            case SACColdOnlyFourSleep:
            case SACColdHeatOneSleep:
            case SACColdHeatFourSleep:
                errorPropertyNames = Constants.sacFailurePropertyNames;
                break;
            case PACColdOnly:
            case PACColdHeat:
                errorPropertyNames = Constants.pacFailurePropertyNames;
                break;
            case DEHNoElectricHeatNoAutoFan:
            case DEHNoElectricHeatHasAutoFan:
            case DEHHasElectricHeatNoAutoFan:
            case DEHHasElectricHeatHasAutoFan:
                errorPropertyNames = Constants.dehFailurePropertyNames;
                break;
        }

        AylaDevice aylaDevice = uiDevice.getAylaDevice();
        for (String propName : errorPropertyNames){
            AylaProperty<Integer> errorProperty =  aylaDevice.getProperty(propName);
            // A property counts as a failure only when its value is exactly 1. The null check
            // comes first because comparing a null Integer with 1 would unbox it and throw. The
            // first such property ends the scan.
            if (errorProperty != null && errorProperty.getValue() != null && errorProperty.getValue() == 1){
                return true;
            }
        }
        return false;
    }
}
