/*
 * Removes every saved Wi-Fi configuration whose SSID equals the current connection's SSID, except
 * the one in use, then saves the list. It gets the application context itself, so it takes no
 * arguments. It does nothing when there is no connection info or no saved networks.
 */
package com.mitenia.accontrol.libwrapper.controller;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

import java.util.List;

public class WifiUtils {

    public static void removeDuplicateSSID() {
        WifiManager mWifiManager = (WifiManager) BaseApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = mWifiManager.getConnectionInfo();
        if (wi != null) {
            String ssid = wi.getSSID();
            int networkID = wi.getNetworkId();
            List<WifiConfiguration> configurationList = mWifiManager.getConfiguredNetworks();
            //remove networks whose SSID are same as current SSID
            if (configurationList != null && !configurationList.isEmpty()) {
                for (WifiConfiguration conf : configurationList) {
                    // SSIDs are compared exactly, including quotes and case, unlike the
                    // case-insensitive match in WifiConnector.
                    if (conf.SSID.equals(ssid) && conf.networkId != networkID) {
                        mWifiManager.removeNetwork(conf.networkId);
                    }
                }
                //save
                mWifiManager.saveConfiguration();
            }
        }
    }
}
