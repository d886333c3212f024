/*
 * Stand-in for the device-cloud SDK's registration: moves an appliance that finished Wi-Fi setup
 * into the signed-in account (it then appears in the device manager's list).
 */
package com.mitenia.aylasdk.setup;

import com.android.volley.Response;
import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.AylaDeviceManager;
import com.mitenia.aylasdk.CloudStore;
import com.mitenia.aylasdk.error.AylaError;
import com.mitenia.aylasdk.error.ErrorListener;

public class AylaRegistration {

    private final AylaDeviceManager deviceManager;

    public AylaRegistration(AylaDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void registerCandidate(final AylaRegistrationCandidate candidate, final Response.Listener<AylaDevice> ok,
                                  ErrorListener err) {
        CloudStore.later(err, new CloudStore.Call() {
            @Override
            public void run() throws AylaError {
                ok.onResponse(CloudStore.get().register(deviceManager, candidate.dsn, candidate.setupToken));
            }
        });
    }
}
