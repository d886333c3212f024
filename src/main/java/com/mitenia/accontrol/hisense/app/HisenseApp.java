package com.mitenia.accontrol.hisense.app;

import android.app.Activity;

import com.mitenia.accontrol.hisense.controller.LaunchController;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;
import com.mitenia.accontrol.libwrapper.app.ExitHandler;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: sets up the SDK when the process starts and keeps the open activities so that
 * exitApp can close them all.
 */
public class HisenseApp extends BaseApplication {

    /**
     * Set in onCreate, so getApplication returns null before the application has been created.
     */
    private static HisenseApp application;

    private List<Activity> activityList = new LinkedList<Activity>();

    public static HisenseApp getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // The SDK's only initialisation; it must run before any activity uses the SDK.
        new LaunchController().doLaunch(this);
    }

    /**
     * Activities destroyed since the last call are dropped first, so the list holds no dead ones.
     */
    public void addActivity(Activity activity) {
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            // Activity.isDestroyed needs API level 17 or later.
            if (iterator.next().isDestroyed()) {
                iterator.remove();
            }
        }
        activityList.add(activity);
    }

    /**
     * Finishes every activity added, and sends the exit broadcast to the ExitHandler of each
     * BaseActivity.
     */
    public static void exitApp() {
        for (Activity activity : application.activityList) {
            activity.finish();
        }
        // finish only requests destruction, so the list is emptied here rather than left to the
        // pruning in addActivity.
        application.activityList.clear();
        // Sent after the finishes, for the activities that listen through ExitHandler.
        ExitHandler.sendExit(application);
    }
}
