package com.mitenia.accontrol.libwrapper.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public class BaseApplication extends Application {

    private static Context appContext;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Static, so it lasts as long as the process; the application context is not tied to any
        // activity.
        appContext = getApplicationContext();
    }
}
