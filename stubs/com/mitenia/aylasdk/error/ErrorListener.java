/*
 * Stand-in for the device-cloud SDK's error callback of every asynchronous call.
 */
package com.mitenia.aylasdk.error;

public interface ErrorListener {
    void onErrorResponse(AylaError error);
}
