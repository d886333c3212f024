package com.mitenia.accontrol.hisense.common;

/**
 * Global flag telling whether a logout is in progress.
 */
public class LogOutListener {
    public static boolean isLoggingOut = false;
    
    /**
     * Writes are serialized on the class lock.
     */
    public static void setLoggingOut(boolean b){
        synchronized(LogOutListener.class){
            isLoggingOut = b;
        }
    }

    public static boolean isLoggingOut() {
        return isLoggingOut;
    }
}
