/*
 * Stand-in for the device-cloud SDK's Wi-Fi (soft-AP) setup, played against the simulated
 * appliances of appliances.json: the phone's scan shows the access points of the appliances not
 * registered yet (plus the home networks), the phone joins one, the appliance lists the home
 * networks it sees, joins the chosen one if the password matches, and then reaches the cloud with
 * the setup token, ready for AylaRegistration.registerCandidate. The phone's scan fails while
 * SETUP_REQUIRED_PERMISSIONS are not granted.
 */
package com.mitenia.aylasdk.setup;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;

import com.android.internal.util.Predicate;
import com.android.volley.Response;
import com.mitenia.aylasdk.AylaAPIRequest;
import com.mitenia.aylasdk.AylaSessionManager;
import com.mitenia.aylasdk.CloudStore;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;
import com.mitenia.aylasdk.util.PermissionUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AylaSetup {

    public static final String[] SETUP_REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    public interface DeviceWifiStateChangeListener {
        void wifiStateChanged(String wifiSSID);
    }

    private final Context context;
    private final List<DeviceWifiStateChangeListener> listeners = new ArrayList<>();
    /** The appliance whose access point the phone has joined. */
    private CloudStore.Appliance device;

    /**
     * sessionManager is only checked for null; it is not kept.
     */
    public AylaSetup(Context context, AylaSessionManager sessionManager) throws AylaError {
        if (sessionManager == null) {
            throw new AylaError(AylaError.ErrorType.AuthError, "{\"error\":\"You need to sign in.\"}");
        }
        this.context = context;
    }

    public void addListener(DeviceWifiStateChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Unlike the SDK, no radio scan runs and scanSeconds is ignored: the results are the access
     * points of the unregistered catalogue appliances plus every home network in the catalogue,
     * each ScanResult with only SSID set.
     */
    public void scanForAccessPoints(int scanSeconds, final Predicate<ScanResult> filter,
                                    final Response.Listener<ScanResult[]> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                if (PermissionUtils.checkPermissions(context, SETUP_REQUIRED_PERMISSIONS) != null) {
                    throw new AylaError(AylaError.ErrorType.ServerError, "Scanning for Wi-Fi needs the location permission");
                }
                Set<String> ssids = new LinkedHashSet<>(accessPoints(null));
                for (CloudStore.Appliance appliance : CloudStore.get().appliances()) {
                    for (CloudStore.Network network : appliance.networks) {
                        ssids.add(network.ssid);
                    }
                }
                List<ScanResult> results = new ArrayList<>();
                for (String ssid : ssids) {
                    ScanResult result = new ScanResult();
                    result.SSID = ssid;
                    if (filter.apply(result)) {
                        results.add(result);
                    }
                }
                ok.onResponse(results.toArray(new ScanResult[0]));
            }
        });
    }

    /**
     * timeoutSeconds is ignored and the phone's Wi-Fi is not touched; the first unregistered
     * appliance with this SSID becomes the connected one, and otherwise the Timeout error comes at
     * once.
     */
    public void connectToNewDevice(final String ssid, int timeoutSeconds, final Response.Listener<AylaSetupDevice> ok,
                                   ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                for (CloudStore.Appliance appliance : CloudStore.get().appliances()) {
                    if (appliance.ssid.equals(ssid) && !CloudStore.get().isRegistered(appliance.dsn)) {
                        device = appliance;
                        notifyWifi(ssid);
                        ok.onResponse(new AylaSetupDevice(appliance.dsn, null));
                        return;
                    }
                }
                throw new AylaError(AylaError.ErrorType.Timeout, "Timed out connecting to " + ssid);
            }
        });
    }

    public void startDeviceScanForAccessPoints(final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                                               ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                connectedDevice();
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    public void fetchDeviceAccessPoints(final Predicate<AylaWifiScanResults.Result> filter,
                                        final Response.Listener<AylaWifiScanResults> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore.Appliance appliance = connectedDevice();
                List<String> ssids = new ArrayList<>();
                for (CloudStore.Network network : appliance.networks) {
                    ssids.add(network.ssid);
                }
                ssids.addAll(accessPoints(appliance));
                List<AylaWifiScanResults.Result> results = new ArrayList<>();
                for (String ssid : ssids) {
                    AylaWifiScanResults.Result result = new AylaWifiScanResults.Result(ssid);
                    if (filter.apply(result)) {
                        results.add(result);
                    }
                }
                ok.onResponse(new AylaWifiScanResults(results.toArray(new AylaWifiScanResults.Result[0])));
            }
        });
    }

    /**
     * latitude, longitude and timeoutSeconds are ignored; a null password is compared as an empty
     * one.
     */
    public void connectDeviceToService(final String ssid, final String password, final String setupToken,
                                       Double latitude, Double longitude, int timeoutSeconds,
                                       final Response.Listener<AylaWifiStatus> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                CloudStore.Appliance appliance = connectedDevice();
                for (CloudStore.Network network : appliance.networks) {
                    if (network.ssid.equals(ssid)) {
                        if (!network.password.equals(password == null ? "" : password)) {
                            throw new AylaError(AylaError.ErrorType.ServerError,
                                    "InvalidKey: the device could not join " + ssid + ": wrong Wi-Fi password");
                        }
                        appliance.joinedSsid = ssid;
                        appliance.setupToken = setupToken;
                        ok.onResponse(new AylaWifiStatus());
                        return;
                    }
                }
                throw new AylaError(AylaError.ErrorType.ServerError, "The device cannot see the network " + ssid);
            }
        });
    }

    /**
     * Only answers; nothing in the simulated appliance changes.
     */
    public void disconnectAPMode(final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    /**
     * timeoutSeconds is ignored; the listeners just hear the SSID the appliance joined, and
     * nothing happens when no appliance was connected.
     */
    public void reconnectToOriginalNetwork(int timeoutSeconds, final Response.Listener<AylaAPIRequest.EmptyResponse> ok,
                                           ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                if (device != null) {
                    notifyWifi(device.joinedSsid);
                }
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    /**
     * timeoutSeconds is ignored: this answers or fails at once instead of waiting until the time
     * runs out.
     */
    public void confirmDeviceConnected(int timeoutSeconds, final String dsn, final String setupToken,
                                       final Response.Listener<AylaSetupDevice> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                for (CloudStore.Appliance appliance : CloudStore.get().appliances()) {
                    if (appliance.dsn.equals(dsn) && appliance.joinedSsid != null && setupToken != null
                            && setupToken.equals(appliance.setupToken)) {
                        ok.onResponse(new AylaSetupDevice(dsn, "AP-Mode"));
                        return;
                    }
                }
                throw new AylaError(AylaError.ErrorType.Timeout, "Timed out waiting for " + dsn + " to reach the service");
            }
        });
    }

    public void exitSetup(final Response.Listener<AylaAPIRequest.EmptyResponse> ok, ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() {
                device = null;
                ok.onResponse(new AylaAPIRequest.EmptyResponse());
            }
        });
    }

    private CloudStore.Appliance connectedDevice() throws AylaError {
        if (device == null) {
            throw new AylaError(AylaError.ErrorType.ServerError, "The phone is not connected to a device");
        }
        return device;
    }

    /** Access points of the appliances waiting for setup, except the given one. */
    private List<String> accessPoints(CloudStore.Appliance except) {
        List<String> ssids = new ArrayList<>();
        for (CloudStore.Appliance appliance : CloudStore.get().appliances()) {
            if (appliance != except && !CloudStore.get().isRegistered(appliance.dsn)) {
                ssids.add(appliance.ssid);
            }
        }
        return ssids;
    }

    private void notifyWifi(String ssid) {
        for (DeviceWifiStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.wifiStateChanged(ssid);
        }
    }
}
