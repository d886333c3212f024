package com.mitenia.accontrol.hisense.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives push messages and hands the received intent, extras included, to GcmIntentService
 * while holding a wake lock; the service releases it with completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Setting the component makes the intent explicit for the service, while its action and
        // extras stay as received.
        intent.setComponent(new ComponentName(context, GcmIntentService.class));
        startWakefulService(context, intent);
    }
}
