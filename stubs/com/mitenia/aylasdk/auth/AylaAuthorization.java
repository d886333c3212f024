/*
 * Stand-in for the device-cloud SDK's authorization: the access token a sign-in returns.
 */
package com.mitenia.aylasdk.auth;

public class AylaAuthorization {

    final String accessToken;

    public AylaAuthorization(String accessToken) {
        this.accessToken = accessToken;
    }
}
