/*
 * Joins a Wi-Fi network by SSID and password, blocking the calling thread the whole time. connect
 * first turns Wi-Fi on if needed, then builds, adds and enables a WifiConfiguration. It then polls
 * connectivity until the connected SSID matches or the attempts run out. On success it has
 * WifiUtils drop other saved entries for the same SSID. The ID of the last added network is kept
 * in mNetworkID and reused to re-enable it on each retry.
 */
package com.mitenia.accontrol.libwrapper.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class WifiConnector {

    private Context mContext = null;

    private WifiManager mWifiManager;
    /**
     * This value is used twice: 18 × 10 = 180 polls of 500 ms while enabling Wi-Fi, and 18 polls
     * of 5 s while connecting, each about 90 s in total.
     */
    private static final int WIFI_CONNECT_TIMEOUT = 18;

    public WifiConnector() {
        mContext = BaseApplication.getAppContext();
        mWifiManager = (WifiManager) BaseApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Stays -1 until connect adds a network; each later call overwrites it.
     */
    private int mNetworkID = -1;

    /**
     * connect to a wifi network.
     *
     * @param ssid
     * @param password
     * @param mode
     * @return
     */
    public boolean connect(String ssid, String password, String mode) {
        Log.i("connect ssid:", ssid);
        // Blocks until Wi-Fi reports enabled, polling every 500 ms for up to 90 s.
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
            WifiInfo wi = mWifiManager.getConnectionInfo();
            int enableWaits = 0;
            // The loop needs both a non-null connection info and the ENABLED state before going
            // on.
            while (wi == null || mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
                if (enableWaits++ >= WIFI_CONNECT_TIMEOUT * 10) {
                    return false;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                wi = mWifiManager.getConnectionInfo();
            }
        }
        // The platform expects a plain SSID wrapped in double quotes, so Home becomes "Home",
        // while an SSID that already has quotes is left as it is.
        if (!ssid.startsWith("\"")) {
            ssid = "\"" + ssid;
        }
        if (!ssid.endsWith("\"")) {
            ssid += "\"";
        }
        Log.i("try to connect to ssid:", ssid);

        WifiConfiguration cfg = new WifiConfiguration();

        // required
        cfg.SSID = ssid;
        // A null or empty password leaves both key fields unset, and mode is read only when a
        // password is present, so mode may be null in that case.
        if (password != null && !"".equals(password)) {
            // WEP Key
            if (mode.equalsIgnoreCase("WEP")) {
                // The quotes make the platform read the key as an ASCII passphrase rather than as
                // hex.
                cfg.wepKeys[0] = "\"" + password + "\"";
                cfg.wepTxKeyIndex = 0;
            } else {
                cfg.preSharedKey = "\"" + password + "\"";
            }
        }
        cfg.status = WifiConfiguration.Status.ENABLED;

        // add the Wi-Fi network
        mNetworkID = mWifiManager.addNetwork(cfg);

        // enable the Wi-Fi
        mWifiManager.enableNetwork(mNetworkID, true);

        // verify the Wi-Fi connect, try for 90s
        int count = 1;
        boolean connected = false;
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each attempt sleeps before checking, so even an immediate connection costs at least 5 s;
        // every miss re-enables the network before the next try.
        while (count <= WIFI_CONNECT_TIMEOUT) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("retry:", "" + count);

            NetworkInfo wifi = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi.isConnected()) {
                Log.i("", "wifi connected");

                WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
                Log.i("connected:", connectionInfo.getSSID());
                String currentSSID = null;
                // The connected SSID is quoted the same way as the target, so the case-insensitive
                // comparison below does not depend on whether the platform returned quotes.
                if (connectionInfo != null) {
                    currentSSID = connectionInfo.getSSID();
                    if (currentSSID != null) {
                        if (!currentSSID.startsWith("\"")) {
                            currentSSID = "\"" + currentSSID;
                        }
                    }
                    if (currentSSID != null) {
                        if (!currentSSID.endsWith("\"")) {
                            currentSSID += "\"";
                        }
                    }
                }
                if (connectionInfo != null
                        && connectionInfo.getSSID() != null
                        && currentSSID != null
                        && currentSSID.equalsIgnoreCase(ssid)) {
                    connected = true;
                    // Duplicates are removed only after the SSID match is confirmed.
                    WifiUtils.removeDuplicateSSID();
                    break;
                } else {
                    mWifiManager.enableNetwork(mNetworkID, true);
                }
            } else {
                Log.i("wifi not connected", "");
                mWifiManager.enableNetwork(mNetworkID, true);
            }
            count++;
        }
        // The configuration is saved whether or not the connection succeeded, so a network that
        // failed to connect stays in the saved list.
        mWifiManager.saveConfiguration();
        return connected;
    }


}
