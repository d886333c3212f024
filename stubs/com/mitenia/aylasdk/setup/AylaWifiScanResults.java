/*
 * Stand-in for the device-cloud SDK's Wi-Fi scan results: the networks an appliance sees.
 */
package com.mitenia.aylasdk.setup;

public class AylaWifiScanResults {

    public static class Result {
        public String ssid;

        Result(String ssid) {
            this.ssid = ssid;
        }
    }

    public Result[] results;

    AylaWifiScanResults(Result[] results) {
        this.results = results;
    }
}
