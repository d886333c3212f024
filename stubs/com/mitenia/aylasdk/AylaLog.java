/*
 * Stand-in for the device-cloud SDK's log helper: logs errors and builds the support e-mail
 * intent.
 */
package com.mitenia.aylasdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AylaLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static Intent getEmailIntent(Context context, String[] to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }
}
