/*
 * Stand-in for the device-cloud SDK's entry point: initialize(settings) opens the in-process
 * cloud (CloudStore) from the files dir of settings.context and keeps the sessions by name.
 */
package com.mitenia.aylasdk;

import java.util.HashMap;
import java.util.Map;

public class MiteNia {

    private static MiteNia instance;

    private final AylaSystemSettings settings;
    private final AylaLoginManager loginManager = new AylaLoginManager();
    final Map<String, AylaSessionManager> sessions = new HashMap<>();

    private MiteNia(AylaSystemSettings settings) {
        this.settings = settings;
    }

    public static void initialize(AylaSystemSettings settings) {
        if (instance != null) {
            for (AylaSessionManager session : instance.sessions.values()) {
                session.close();
            }
        }
        CloudStore.open(settings.context);
        instance = new MiteNia(settings);
    }

    public static MiteNia sharedInstance() {
        return instance;
    }

    /**
     * Fixed text, unlike the SDK, which reports the version of its own build.
     */
    public static String getVersion() {
        return "1.0 (device-cloud stand-in)";
    }

    public AylaSessionManager getSessionManager(String sessionName) {
        return sessions.get(sessionName);
    }

    public AylaLoginManager getLoginManager() {
        return loginManager;
    }

    public AylaSystemSettings getSystemSettings() {
        return settings;
    }

    /** Lifecycle hint; the stand-in has nothing to resume. */
    public void onResume() {
    }
}
