/*
 * Stand-in for the device-cloud SDK's e-mail/password sign-in.
 */
package com.mitenia.aylasdk.auth;

import com.mitenia.aylasdk.CloudStore;
import com.mitenia.aylasdk.error.AylaError;

public class UsernameAuthProvider implements AylaAuthProvider {

    private final String username;
    private final String password;

    public UsernameAuthProvider(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String authenticate() throws AylaError {
        // Checks the local store, not the cloud's sign-in service.
        return CloudStore.get().checkPassword(username, password);
    }
}
