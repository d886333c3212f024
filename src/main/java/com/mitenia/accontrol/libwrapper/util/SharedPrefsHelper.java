package com.mitenia.accontrol.libwrapper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

/**
 * Reads and writes one private preferences file through the application context, so it can be
 * made where no context is at hand.
 */
public class SharedPrefsHelper {

    private SharedPreferences sharedPreferences;

    public SharedPrefsHelper(String name) {
        // Needs BaseApplication.onCreate to have run; before that the context is null and this
        // throws.
        sharedPreferences = BaseApplication.getAppContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes to disk before it returns, so the value is stored even if the process ends
        // right after. The calling thread waits while it writes.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }
}
