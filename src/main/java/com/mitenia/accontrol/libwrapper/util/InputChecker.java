package com.mitenia.accontrol.libwrapper.util;

import android.util.Patterns;

public class InputChecker {

    /**
     * True when the text has the form of an e-mail address.
     */
    public static boolean isEmailNew(String email) {
        // Null gives false rather than throwing. matches() needs the whole text to fit the
        // pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
