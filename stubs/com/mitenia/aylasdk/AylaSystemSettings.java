/*
 * Stand-in for the device-cloud SDK's settings: plain fields the app fills before
 * MiteNia.initialize; deviceDetailProvider names the properties each device has.
 */
package com.mitenia.aylasdk;

import android.content.Context;

public class AylaSystemSettings {

    public enum ServiceLocation { USA, China, Europe }

    public enum ServiceType { Development, Field }

    public interface DeviceDetailProvider {
        String[] getManagedPropertyNames(AylaDevice device);
    }

    public ServiceLocation serviceLocation;
    public ServiceType serviceType;
    public String appId;
    public String appSecret;
    public DeviceDetailProvider deviceDetailProvider;
    public Context context;
    public String pushNotificationSenderId;
    public boolean allowDSS;
    public boolean allowOfflineUse;
    public int defaultNetworkTimeoutMs;
}
