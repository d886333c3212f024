/*
 * Stand-in for the device-cloud SDK's cached sign-in: keeps the last access token in
 * SharedPreferences and gives back a provider that signs in again with it (until sign-out).
 */
package com.mitenia.aylasdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenia.aylasdk.CloudStore;
import com.mitenia.aylasdk.error.AylaError;

public class CachedAuthProvider implements AylaAuthProvider {

    private static final String PREFS = "ayla_cached_auth";
    private static final String KEY = "access_token";

    private final String accessToken;

    private CachedAuthProvider(String accessToken) {
        this.accessToken = accessToken;
    }

    public static void cacheAuthorization(Context context, AylaAuthorization authorization) {
        prefs(context).edit().putString(KEY, authorization.accessToken).apply();
    }

    public static void clearCachedAuthorization(Context context) {
        prefs(context).edit().remove(KEY).apply();
    }

    /** Null when nothing is cached. */
    public static AylaAuthProvider getCachedProvider(Context context) {
        String token = prefs(context).getString(KEY, null);
        return token == null ? null : new CachedAuthProvider(token);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String authenticate() throws AylaError {
        return CloudStore.get().checkToken(accessToken);
    }
}
