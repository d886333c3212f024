package com.mitenia.accontrol.hisense.common;

import com.mitenia.accontrol.libwrapper.util.SharedPrefsHelper;

public class HisenseSessionManager {

    private static final String PREFERENCE_NAME = "aylaLoginPrefs";
    // instance variables + functions for AylaSessionManager

    //singleton pattern
    private static HisenseSessionManager mInstance = null;

    private SharedPrefsHelper sharedPrefsHelper;

    private String sessionName;

    private HisenseSessionManager() {
        // shared preferences holding the login data
        sharedPrefsHelper = new SharedPrefsHelper (PREFERENCE_NAME);
        sessionName = "HisenseSession";
        // The name assigned just above is overwritten here, so every instance uses the fixed value
        // from genSessionName.
        sessionName = genSessionName();
    }

    /**
     * The instance is created on the first call and reused after that, so every caller shares one
     * session name.
     */
    public static HisenseSessionManager getInstance() {
        if (mInstance == null) {
            mInstance = new HisenseSessionManager();
        }
        return mInstance;
    }

    // functions are for creation of AylaSessionManager
    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    // fixed session name
    private String genSessionName() {
        return "sdfsfd123567";
    }

    /**
     * Returns the saved login username, or an empty string if none is stored.
     */

    public String getUsername() {
        // An empty string, not null, means no login has been stored.
        return sharedPrefsHelper.getString("username", "");
    }
}
