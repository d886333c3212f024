/*
 * Stand-in for the device-cloud SDK's authentication provider: how signIn proves who the user is.
 */
package com.mitenia.aylasdk.auth;

import com.mitenia.aylasdk.error.AylaError;

public interface AylaAuthProvider {

    /** Checks the credentials against the cloud; returns the account's e-mail. */
    String authenticate() throws AylaError;
}
