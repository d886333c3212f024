package com.mitenia.accontrol.hisense.util;

public class CheckUtil {

    private static final int PWD_LEAST_LENGTH = 6;

    /**
     * The password rule of sign-up, reset and change password: at least 6 characters.
     */
    public static boolean isPassword(String password) {
        // A null password fails the check instead of throwing.
        return password != null && password.length() >= PWD_LEAST_LENGTH;
    }
}
