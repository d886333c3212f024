/*
 * Builds the Ayla SDK settings and initializes the shared library. It reads service_location and
 * service_type from ConfigProperties and chooses a region, service type and app credentials from
 * them. It then assigns fixed USA field values over those choices, adds the provider, context and
 * network options, and calls MiteNia.initialize.
 */
package com.mitenia.accontrol.hisense.controller;

import android.content.Context;

import com.mitenia.accontrol.hisense.device.HisenseDeviceDetailProvider;
import com.mitenia.accontrol.libwrapper.app.BaseConfig;
import com.mitenia.accontrol.libwrapper.controller.BaseController;
import com.mitenia.accontrol.libwrapper.util.ConfigProperties;
import com.mitenia.aylasdk.MiteNia;
import com.mitenia.aylasdk.AylaSystemSettings;

/**
 * 解析Properties. Setup SDK configuration
 */

public class LaunchController  extends BaseController {

    public void doLaunch(Context context) {
        // Configure the MiteNia shared library
        String sServiceLocation = ConfigProperties.getProperty("service_location");

        // Both values are used with equals below, so each must be present and non-null.
        String sServiceType = ConfigProperties.getProperty("service_type");


        AylaSystemSettings aylaSystemSettings = new AylaSystemSettings();

        // These defaults stand when the location matches none of US, CN or EU, or when the type
        // matches none of that region's branches.
        aylaSystemSettings.serviceLocation = AylaSystemSettings.ServiceLocation.USA;
        aylaSystemSettings.appId = "YOUR_US_DEV_APP_ID";
        aylaSystemSettings.appSecret =  "YOUR_US_DEV_APP_SECRET";

        // For example, with US and development these branches choose the development credentials,
        // but the fixed assignments further down still leave USA and Field in place.
        if (sServiceLocation.equals("US")) {
            aylaSystemSettings.serviceLocation = AylaSystemSettings.ServiceLocation.USA;
            if (sServiceType.equals("development")) {
                aylaSystemSettings.serviceType = AylaSystemSettings.ServiceType.Development;
                aylaSystemSettings.appId = "YOUR_US_DEV_APP_ID";
                aylaSystemSettings.appSecret =  "YOUR_US_DEV_APP_SECRET";

            } else if (sServiceType.equals("field")) {
                aylaSystemSettings.serviceType = AylaSystemSettings.ServiceType.Field;
                aylaSystemSettings.appId = "YOUR_US_FIELD_APP_ID";
                aylaSystemSettings.appSecret =  "YOUR_US_FIELD_APP_SECRET";

            }
        } else if (sServiceLocation.equals("CN")) {
            aylaSystemSettings.serviceLocation = AylaSystemSettings.ServiceLocation.China;
            if (sServiceType.equals("development")) {
                aylaSystemSettings.serviceType = AylaSystemSettings.ServiceType.Development;
                aylaSystemSettings.appId = BaseConfig.APP_ID_CN_DEV;
                aylaSystemSettings.appSecret =  "YOUR_CN_DEV_APP_SECRET";
            }
        } else if (sServiceLocation.equals("EU")) {
            aylaSystemSettings.serviceLocation = AylaSystemSettings.ServiceLocation.Europe;
            if (sServiceType.equals("development")) {
                aylaSystemSettings.serviceType = AylaSystemSettings.ServiceType.Development;
                aylaSystemSettings.appId = "";
                aylaSystemSettings.appSecret =  "";
            }
        }

        // fixed US field settings override the values chosen above
        aylaSystemSettings.serviceLocation = AylaSystemSettings.ServiceLocation.USA;
        aylaSystemSettings.serviceType = AylaSystemSettings.ServiceType.Field;
        aylaSystemSettings.appId = "YOUR_US_FIELD_OVERRIDE_APP_ID";
        aylaSystemSettings.appSecret =  "YOUR_US_FIELD_OVERRIDE_APP_SECRET";


        // Everything from here on is set regardless of the configured region. initialize comes
        // last so that it receives the complete settings object.
        aylaSystemSettings.deviceDetailProvider = new HisenseDeviceDetailProvider();
        aylaSystemSettings.context = context;
        aylaSystemSettings.pushNotificationSenderId = "YOUR_PUSH_SENDER_ID";
        aylaSystemSettings.allowDSS = false;
        aylaSystemSettings.allowOfflineUse = true;
        // 15000 ms gives a 15-second default network timeout.
        aylaSystemSettings.defaultNetworkTimeoutMs = 15000;
        MiteNia.initialize(aylaSystemSettings);
    }
}
