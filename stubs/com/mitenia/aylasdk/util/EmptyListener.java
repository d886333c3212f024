/*
 * Stand-in for the device-cloud SDK's no-op success listener.
 */
package com.mitenia.aylasdk.util;

import com.android.volley.Response;

public class EmptyListener<T> implements Response.Listener<T> {

    @Override
    public void onResponse(T response) {
    }
}
