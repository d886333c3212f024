/*
 * Reports whether a connected active network exists, either for a given context or through the
 * application context that BaseApplication keeps.
 */
package com.mitenia.accontrol.libwrapper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

public class NetworkStatusHelper {

    /**
     * True when the active network is connected.
     */
    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean hasInternet() {
        // Needs BaseApplication.onCreate to have run, since the stored context is null until then.
        return hasInternet(BaseApplication.getAppContext());
    }
}
