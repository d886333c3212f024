/*
 * Reads the app id, app secret and GCM account id once, at class initialisation, from the network
 * configuration properties supplied by Utils.
 */
package com.mitenia.accontrol.hisense.util;

import com.mitenia.accontrol.libwrapper.util.Utils;

public class HisenseConfigProperties
{
    public static final String APP_ID;
    public static final String APP_SECRET;
    public static final String GCM_ACCOUNT_ID;
    
    static {
        APP_ID = Utils.getNetConfigProperties().getProperty("app_id");
        APP_SECRET = Utils.getNetConfigProperties().getProperty("app_secret");
        GCM_ACCOUNT_ID = Utils.getNetConfigProperties().getProperty("gcm_account_id");
    }
}
