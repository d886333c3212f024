package com.mitenia.accontrol.hisense.activity;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mitenia.accontrol.libwrapper.app.BaseApplication;

import java.io.IOException;

/**
 * Registers the app with the push service. The registration id is kept in registrationId, which
 * the fault-alert triggers send to the cloud; it stays null until registration has finished.
 */
public class PushNotification {

    /**
     * Volatile so that a value set by the registration thread is seen by other threads without
     * locking.
     */
    public static volatile String registrationId;

    /**
     * Registration blocks, so it runs on its own thread. A failure leaves registrationId as it was.
     */
    public void init(final String senderId, String user, String appId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the value returned by a successful register call is stored.
                    registrationId = GoogleCloudMessaging.getInstance(BaseApplication.getAppContext())
                            .register(senderId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
