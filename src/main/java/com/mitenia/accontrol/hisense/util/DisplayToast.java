package com.mitenia.accontrol.hisense.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast when run; posted to a Handler by code off the main thread.
 */
public class DisplayToast implements Runnable {

    private final Context mContext;
    private final String mText;

    public DisplayToast(Context context, String text) {
        mContext = context;
        mText = text;
    }

    @Override
    public void run() {
        // A toast needs a thread with a looper, which is why callers off the main thread post this
        // to a Handler.
        Toast.makeText(mContext, mText, Toast.LENGTH_SHORT).show();
    }
}
