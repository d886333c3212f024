/*
 * Holds ViewCallback, which reports a success flag and a message to a view.
 */
package com.mitenia.accontrol.libwrapper.controller;

public class BaseController {

    public BaseController() {

    }

    public interface ViewCallback {
        void onResult(boolean success, String message);
    }


}
