package com.mitenia.accontrol.libwrapper.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Finishes its activity when the app exits, that is when the exit broadcast is sent inside the
 * app.
 */
public class ExitHandler extends BroadcastReceiver {

    public static final String ACTION_EXIT = "com.mitenia.accontrol.action.EXIT";

    private Activity mActivity;
    private boolean registered = false;

    /**
     * While registered, the broadcast manager holds this receiver and so the activity; unregister
     * when the activity goes away to let it go.
     */
    public ExitHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sends the exit broadcast to every registered ExitHandler.
     */
    public static void sendExit(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_EXIT));
    }

    public void register() {
        // Registered with the in-app broadcast manager, so only sendExit from inside this process
        // reaches it.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(this, new IntentFilter(ACTION_EXIT));
        registered = true;
    }

    /**
     * Does nothing if register was not called or this was already unregistered.
     */
    public void unregister() {
        // The flag makes a second unregister, or one without register, do nothing.
        if (registered) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Finishes only this handler's own activity. Each activity that should close on exit needs
        // its own registered handler.
        mActivity.finish();
    }
}
