package com.mitenia.accontrol.hisense.common;

/**
 * constants
 */
public class Constants {
    /**
     * Keys and property names shared across the app; the property names must match the device's
     * property names exactly.
     */
    public static final String LastState = "last_state";

    /**
     * SAC end timer action
     */
    public static final String END_ACTION_NAME_SAC = "t_schedules_end";

    /**
     * PAC end timer action
     */
    public static final String END_ACTION_NAME_PAC = "t_schedules_end";

    /**
     * DEH end timer action
     */
    public static final String END_ACTION_NAME_DEH = "t_schedules_end";

    /**
     * SAC start timer action
     */
    public static final String START_ACTION_NAME_SAC = "t_ftkt_start";

    /**
     * pac start action
     */
    public static final String START_ACTION_NAME_PAC = "t_ydkt_start";


    /**
     * deh start action
     */
    public static final String START_ACTION_NAME_DEH = "t_schedules_start";

    /**
     * expiry time of a geofence location
     */
    public static final long LOCATION_EXPIRE_MILLISECONDS = 1094004736;

    /**
     * 1 means KM
     */
    public static final float MILE_TO_METER_FACTOR = 1.0f;

    /**
     * The tag of temperature unit
     */
    public static final String TemperatureUnit = "tempearature_unit";


    /**
     * use to judge HomeActivity is onCreate() or not.
     */
    public static  boolean  HomeActivityonCreate = false;

    /**
     * use to judge last schedule updatetime.
     */
    public static long setScheduleTime = 0;

    public static boolean  canUseGooglePlayService = false;


    /**
     * SAC properties
     */
    public static final String[] sacPropertyNames = {"t_fan_speed", "t_work_mode", "t_temp",
            "t_fan_power", "t_fan_leftright", "t_power",
            "t_sleep", "t_temptype", "t_fan_mute", "t_eco", "t_run_mode", "t_temp_heatcold", "t_backlight", "f_humidity",
            "f_e_push", "f_temp_in", "t_temp_eight"};

    /**
     * SAC fault properties
     */
    public static final String[] sacFailurePropertyNames = {"f_e_intemp", "f_e_incoiltemp",
            "f_e_inhumidity", "f_e_infanmotor", "f_e_arkgrille",
            "f_e_invzero", "f_e_incom", "f_e_indisplay", "f_e_inkeys",
            "f_e_inwifi", "f_e_inele", "f_e_ineeprom", "f_e_outeeprom", "f_e_outcoiltemp", "f_e_outgastemp", "f_e_outtemp"};

    /**
     * PAC properties
     */
    public static final String[] pacPropertyNames = {"t_fan_speed", "t_work_mode", "t_temp",
            "t_fan_power", "t_fan_leftright", "t_power",
            "t_sleep", "t_temptype", "t_fan_mute", "t_eco", "t_run_mode", "t_temp_heatcold", "t_backlight", "f_humidity",
            "f_e_push", "f_temp_in", "t_temp_eight"};

    /**
     * PAC fault properties
     */
    public static final String[] pacFailurePropertyNames = {"f_e_intemp", "f_e_incoiltemp",
            "f_e_outcoiltemp", "f_e_waterfull",
            "f_e_upmachin", "f_e_dwmachine"};

    /**
     * deh properties
     */
    public static final String[] dehPropertyNames = {"f_fan_speed", "t_work_mode", "t_humidity",
            "t_heat_temp", "t_power", "t_heat", "t_waterpump", "t_temptype", "f_humidity", "f_temp_in"};

    /**
     * DEH fault properties
     */
    public static final String[] dehFailurePropertyNames = {"f_e_filterclean", "f_e_wetsensor",
            "f_e_tubetemp", "f_e_temp", "f_e_pump", "f_e_waterfull",};


}
