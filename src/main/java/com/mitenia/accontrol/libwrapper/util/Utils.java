/*
 * Loads the config.properties asset into one shared Properties object. It is built on the first
 * call and the same object is returned on every later call. The method is synchronized, so threads
 * that race on the first call still load the file only once.
 */
package com.mitenia.accontrol.libwrapper.util;

import com.mitenia.accontrol.libwrapper.app.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Utils {

    private static final String NET_CONFIG_FILE = "config.properties";

    private static Properties netConfigProperties;

    /**
     * Loaded once from the assets file config.properties; empty if it cannot be read.
     */
    public static synchronized Properties getNetConfigProperties() {
        // Needs BaseApplication's context to be set already: a null context throws here before
        // anything is cached, so a later call tries again.
        if (netConfigProperties == null) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = BaseApplication.getAppContext().getAssets().open(NET_CONFIG_FILE);
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cached even after an IOException, so a failed read is never retried; a load that
            // fails partway keeps whatever entries were read before the failure.
            netConfigProperties = properties;
        }
        return netConfigProperties;
    }
}
