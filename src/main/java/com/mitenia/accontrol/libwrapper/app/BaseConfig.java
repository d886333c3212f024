/*
 * Holds app ID and secret string pairs grouped by region, environment and OEM brand variant, plus
 * the template names for signup, password reset, resource share and app trigger emails. Almost
 * everything is read as static fields. An instance exposes only one ID/secret pair through its
 * getters. That pair is fixed by field initializers to the US dev constants, and nothing in the
 * class changes it afterwards.
 */
package com.mitenia.accontrol.libwrapper.app;

public class BaseConfig {

    // DEMO_APP id/secret for Field CN
    public static final String APP_ID_CN_DEMO = "YOUR_APP_ID_CN_DEMO";
    /**
     * Each APP_ID_ constant pairs with the APP_SECRET_ constant carrying the same suffix, so
     * changing one without the other leaves a mismatched pair.
     */
    public static final String APP_SECRET_CN_DEMO = "YOUR_APP_SECRET_CN_DEMO";

    public static final String APP_ID_CN_FIELD = "YOUR_APP_ID_CN_FIELD";
    /**
     * Unlike its ID, this field is not final, so any code can reassign it at runtime;
     * APP_ID_CN_DEV and the email template names are likewise non-final.
     */
    public static String APP_SECRECT_CN_FIELD = "YOUR_APP_SECRET_CN_FIELD";

    /*
     * App ID/secret for dev environment in CN.
     */
    public static final String APP_ID_XXAIR = "YOUR_APP_ID_XXAIR";
    public static final String APP_SECRET_XXAIR = "YOUR_APP_SECRET_XXAIR";

    public static String APP_ID_CN_DEV = "YOUR_APP_ID_CN_DEV";
    public static final String APP_SECRET_CN_DEV = "YOUR_APP_SECRET_CN_DEV";

    /*
     * App ID/secret for dev environment in US.
     */
    public static final String APP_ID_US_DEV = "YOUR_APP_ID_US_DEV";
    public static final String APP_SECRET_US_DEV = "YOUR_APP_SECRET_US_DEV";

    public static final String APP_ID_US_DEV2 = "YOUR_APP_ID_US_DEV2";
    public static final String APP_SECRET_US_DEV2 = "YOUR_APP_SECRET_US_DEV2";

    public static final String APP_ID_US_FIELD = "YOUR_APP_ID_US_FIELD";
    public static final String APP_SECRET_US_FIELD = "YOUR_APP_SECRET_US_FIELD";

    /**
     * Every BaseConfig starts with the US dev pair here, and since there is no setter, getAppId
     * and getAppSecret always return that pair.
     */
    private String appId = APP_ID_US_DEV;

    private String appSecret = APP_SECRET_US_DEV;

    /**
     *  Template Name to define the label and message seen in any email received by an end user.
     */
    public static String SIGNUP_EMAIL_TEMPLATE = "signup_confirmation_custom";
    /**
     * Being non-final, a template name can be swapped at runtime, and the new value is seen by
     * every reader of the field.
     */
    public static String RESET_PASSWORD_EMAIL_TEMPLATE = "password_reset_custom";
    public static String RESOURCE_SHARE_EMAIL_TEMPLATE = "resource_share_custom";
    public static String TRIGGER_APP_EMAIL_TEMPLATE = "trigger_app_custom";

    /*
     * HISENSE APP id/secret
     */
    /**********************************************************************************************
     * OEM Europe
     **********************************************************************************************/
    public static final String APP_ID_OEM_Europe_Neutral = "YOUR_APP_ID_OEM_EUROPE_NEUTRAL";
    /**
     * Each OEM block follows the same ID/secret pairing, one pair per brand variant per region.
     */
    public static final String APP_SECRET_OEM_Europe_Neutral = "YOUR_APP_SECRET_OEM_EUROPE_NEUTRAL";
    public static final String APP_ID_OEM_Europe_Hisense = "YOUR_APP_ID_OEM_EUROPE_HISENSE";
    public static final String APP_SECRET_OEM_Europe_Hisense = "YOUR_APP_SECRET_OEM_EUROPE_HISENSE";
    public static final String APP_ID_OEM_Europe_Beko = "YOUR_APP_ID_OEM_EUROPE_BEKO";
    public static final String APP_SECRET_OEM_Europe_Beko = "YOUR_APP_SECRET_OEM_EUROPE_BEKO";
    public static final String APP_ID_OEM_Europe_York = "YOUR_APP_ID_OEM_EUROPE_YORK";
    public static final String APP_SECRET_OEM_Europe_York = "YOUR_APP_SECRET_OEM_EUROPE_YORK";

    /**********************************************************************************************
     * OEM US
     **********************************************************************************************/
    public static final String APP_ID_OEM_America_Neutral = "YOUR_APP_ID_OEM_AMERICA_NEUTRAL";
    public static final String APP_SECRET_OEM_America_Neutral = "YOUR_APP_SECRET_OEM_AMERICA_NEUTRAL";
    public static final String APP_ID_OEM_America_HISENSE = "YOUR_APP_ID_OEM_AMERICA_HISENSE";
    public static final String APP_SECRET_OEM_America_HISENSE = "YOUR_APP_SECRET_OEM_AMERICA_HISENSE";
    public static final String APP_ID_OEM_America_Winia = "YOUR_APP_ID_OEM_AMERICA_WINIA";
    public static final String APP_SECRET_OEM_America_Winia = "YOUR_APP_SECRET_OEM_AMERICA_WINIA";
    public static final String APP_ID_OEM_America_York = "YOUR_APP_ID_OEM_AMERICA_YORK";
    public static final String APP_SECRET_OEM_America_York = "YOUR_APP_SECRET_OEM_AMERICA_YORK";
    public static final String APP_ID_OEM_America_Westinghouse = "YOUR_APP_ID_OEM_AMERICA_WESTINGHOUSE";
    public static final String APP_SECRET_OEM_America_Westinghouse = "YOUR_APP_SECRET_OEM_AMERICA_WESTINGHOUSE";
    public static final String APP_ID_OEM_America_Tornado = "YOUR_APP_ID_OEM_AMERICA_TORNADO";
    public static final String APP_SECRET_OEM_America_Tornado = "YOUR_APP_SECRET_OEM_AMERICA_TORNADO";

    public static final String APP_ID_EU = "";
    public static final String APP_SECRET_EU = "";

    /**
     * Returns the secret belonging to the same default pair as getAppId, so the two always match.
     */
    public String getAppSecret() {
        return appSecret;
    }

    public String getAppId() {
        return appId;
    }

}
