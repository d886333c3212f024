/*
 * Stand-in for Google Play services' cloud messaging (push): names the kind of a received push
 * intent, registers the app for push under sender ids, and delivers what a server sends to a
 * registration id to the app that registered it.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    /** Extra of a received push intent naming its kind; absent on a plain message. */
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    /** The action of the broadcast that carries a push to the app's receiver. */
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging instance;
    /** The package that registered each registration id. */
    private static final Map<String, String> registrations = new HashMap<String, String>();

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Returns the registration id of this app under the sender ids: the same app and senders
     * always get the same id.
     */
    public String register(String... senderIds) throws IOException {
        // Made on the spot without the network, so IOException is never thrown, unlike GCM, whose
        // registration can fail.
        StringBuilder key = new StringBuilder(context.getPackageName());
        for (String senderId : senderIds) {
            key.append(':').append(senderId);
        }
        String registrationId = UUID.nameUUIDFromBytes(key.toString().getBytes(Charset.forName("UTF-8"))).toString();
        synchronized (registrations) {
            registrations.put(registrationId, context.getPackageName());
        }
        return registrationId;
    }

    /**
     * The push service's side of a server's send: the data reaches the app that registered the
     * id as a RECEIVE broadcast; data for an id nobody registered is dropped.
     */
    public static void send(Context context, String registrationId, Bundle data) {
        String packageName;
        synchronized (registrations) {
            packageName = registrations.get(registrationId);
        }
        if (packageName != null) {
            context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(packageName).putExtras(data));
        }
    }
}
