/*
 * Turns incoming cloud-messaging intents into status-bar notifications on the IntentService worker
 * thread. onHandleIntent reads the extras and message type. If the saved notification switch
 * allows it, it passes a text and an optional sound name to sendNotification. sendNotification
 * builds a notification whose tap opens LaunchActivity. On Android O and later it first registers
 * a high-importance channel and uses the platform builder; older releases use the support-library
 * builder. At the end of onHandleIntent the wake lock is released through
 * GcmBroadcastReceiver.completeWakefulIntent, including when notifications are switched off.
 */
package com.mitenia.accontrol.hisense.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.activity.LaunchActivity;
import com.mitenia.accontrol.hisense.activity.NotificationsActivity;
import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.util.LogUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GcmIntentService extends IntentService {
	public static final int NOTIFICATION_ID = 101;
	/**
	 * Passed to setPriority on both builder paths.
	 */
	private static final int PRIORITY_MAX = 0;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;
	/**
	 * Preferences file "aylaLoginPrefs", read for the user's notification on/off setting.
	 */
	private SharedPreferences sharedPreferences;
	public static final String TAG = "GCM Demo";
	public GcmIntentService() {
		super("GcmIntentService");
		// Uses the application context because an IntentService's own context is not yet attached
		// while its constructor runs.
		sharedPreferences = HisenseApp.getAppContext().getSharedPreferences("aylaLoginPrefs", Context.MODE_PRIVATE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// Only intents carrying extras are handled, and only when the stored value under
		// NotificationsActivity.notificationStatus is 1; a missing key defaults to 1, so
		// notifications stay on until that value is changed.
		if (!extras.isEmpty() && sharedPreferences.getInt(NotificationsActivity.notificationStatus, 1) == 1) {
            // If it's a regular GCM message, do some work.
			LogUtil.printLog("=="+"push"+extras.toString());
            // Error and deleted-message types post the raw extras as text with no sound name;
            // types other than these and "gcm" post nothing.
            if ("send_error".equals(messageType)) {
                sendNotification("Send error: " + extras.toString(), null);
            } else if ("deleted_messages".equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString(), null);
            } else if ("gcm".equals(messageType)) {
                // Blocks the worker thread for three 500 ms sleeps, about 1.5 s in total, before
                // posting; an interrupt only ends the current sleep early.
                for (int i = 0; i < 3; i++) {
                    Log.i(TAG, "Working... " + (i + 1) + "/3 @ " + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                }
                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                String message = extras.getString("message");
                // Either extra may be absent, in which case null is passed on to sendNotification.
                String sound = extras.getString("sound");
                sendNotification(message, sound);
                Log.i(TAG, "Received: " + extras.toString());
            }
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg, String sound) {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// The extra fromNotification is set to true on the intent that a tap delivers to
		// LaunchActivity.
		Intent appIntent = new Intent(this, LaunchActivity.class);
		appIntent.putExtra("fromNotification", true);

		// A fixed request code of 121 with FLAG_UPDATE_CURRENT means all these notifications share
		// one PendingIntent, whose extras are replaced by the newest ones.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 121,
				appIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Uri soundUri = null;

		// Sound names map as follows: "default" gives the notification ringtone and "alarm" gives
		// the alarm ringtone. Null, "none" or any other name leaves soundUri null, so no custom
		// sound is set.
		if (sound != null && !sound.equals("none")) {
			if (sound.equals("default")) {
				soundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			} else if (sound.equals("alarm")) {
				soundUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}

		}

        boolean isAboveOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // This one local value serves as the notification ID and, on O and later, as the channel
        // ID string.
        int NOTIFICATION_ID = new Random(100L).nextInt();

        if (isAboveOreo) {
            String NOTIFICATION_CHANNEL_ID = NOTIFICATION_ID + "";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Registering a channel whose ID already exists keeps that channel rather than adding
            // a duplicate.
            mNotificationManager.createNotificationChannel(notificationChannel);

            // The platform builder is bound to the channel ID; from O on, the channel's importance
            // rather than setPriority governs how prominently the notification is shown.
            Notification.Builder notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID);
            notification.setSmallIcon(R.mipmap.icon_app)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setLights(Color.RED, 500, 500).setContentText(msg).setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            // A custom sound is set only for "default" or "alarm"; otherwise the defaults flags
            // above supply sound and vibration.
            if (soundUri  != null) {
                notification.setSound(soundUri);
            }
            notification.setPriority(PRIORITY_MAX);
            notification.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, notification.build());
        } else {
            // This is the path for releases before O. It uses the support-library builder with a
            // big-text style so long messages can expand, and keeps the same sound, priority and
            // tap handling as the O path.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.icon_app)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                    .setLights(Color.RED, 500, 500)
                    .setContentText(msg).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            if (soundUri != null)
                mBuilder.setSound(soundUri);
            mBuilder.setPriority(PRIORITY_MAX);
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
	}
}
