/*
 * Stand-in for the device-cloud SDK's Wi-Fi status: the answer of connectDeviceToService.
 */
package com.mitenia.aylasdk.setup;

public class AylaWifiStatus {

    AylaWifiStatus() {
    }
}
