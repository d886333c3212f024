package com.mitenia.accontrol.hisense.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; callers use it both through an instance and statically.
 */
public class ToastUtill {

    public ToastUtill() {
    }

    /**
     * Must be called on a thread with a looper, normally the main thread.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
