/*
 * Holds shared constants and lookup tables for air-conditioner and dehumidifier control: string
 * keys that name device properties, the integer codes those properties take, setpoint limits,
 * model-type codes and fault-flag keys. The values are grouped for split AC, portable AC and
 * dehumidifier, and several groups reuse the same key strings and numeric codes. Static maps
 * convert whole-degree setpoints between Fahrenheit and Celsius and turn weekday numbers into
 * short labels. Most fields are non-final statics, so any code can reassign them at runtime.
 */
package com.mitenia.accontrol.hisense.device;

import java.util.HashMap;
import java.util.Map;

public class Template {
    /**
     * Max number of devices.
     */
    public static final int MAX_NUM_DEVICES = 7;


    /**
     * Push sender id.
     */
    public static final String senderId = "YOUR_SENDER_ID";
    public final static String ACTION_SET_NEW_PRODUCTION = "action_set_new_production";

    public static final String TCL_OEM_ID = "YOUR_OEM_ID";

    /**
     * Anchored at the start and ending in .*, so a full match such as String.matches accepts any
     * SSID that begins with "Hi-Smart": "Hi-Smart-01" matches, "MyHi-Smart" does not.
     */
    public static String gblAmlDeviceSsidRegex1 = "^Hi-Smart.*";

    /**
     * These start as null and are not final, so code that reads them must allow for null until
     * something assigns them.
     */
    public static String appId = null;
    public static String appSecret = null;
    public static String serviceLocation = null;

    /**
     * Property keys for the split AC; the integer codes further down are the values written under
     * these keys.
     */
    public static String T_FAN_POWER = "t_fan_power";
    public static String T_FAN_LEFTRIGHT = "t_fan_leftright";
    public static String T_FAN_SPEED = "t_fan_speed";
    public static String T_POWER = "t_power";
    public static String T_TEMP="t_temp";
    public static String T_WORK_MODE="t_work_mode";
    public static String T_SLEEP="t_sleep";
    public static String SAC_PRESET_MODE = "sac_preset_mode";
    public static String T_ECO = "t_eco";
    public static String T_MUTE = "t_fan_mute";
    public static String T_EIGHT = "t_temp_eight";
    public static String T_DOUBLE = "t_run_mode";
    public static String T_FAST = "t_temp_heatcold";
    public static String T_BEEP = "t_beep";
    public static String T_BACKLIGHT = "t_backlight";
    public static String ENV_TEMP_DESIRED="f_temp_in";
    public static String ENV_HUMI_DESIRED="f_humidity";
    public static String TEMP_F_SWITCH="";


    //these code is for split AC
    public static int T_FAN_FLAP_V_START = 1;
    public static int T_FAN_FLAP_V_STOP = 0;
    public static int T_FAN_FLAP_H_START = 1;
    public static int T_FAN_FLAP_H_STOP = 0;
    /**
     * Codes are not ordered by speed across the whole set: 0 is auto and 1 is mute, 2 to 4 are the
     * portable levels, and 5 to 9 run from extra low to extra high.
     */
    public static int T_FAN_SPEED_AUTO = 0;
    public static int T_FAN_SPEED_MUTE = 1;
    public static int T_PROTABLE_FAN_SPEED_LOW = 2;
    public static int T_PROTABLE_FAN_SPEED_MID = 3;
    public static int T_PROTABLE_FAN_SPEED_HIGH =4;
    public static int T_FAN_SPEED_EXTRA_LOW = 5;
    public static int T_FAN_SPEED_LOW = 6;
    public static int T_FAN_SPEED_MID = 7;
    public static int T_FAN_SPEED_HIGH = 8;
    public static int T_FAN_SPEED_EXTRA_HIGH = 9;
    /**
     * The power and work-mode codes here are the same numbers that the portable AC group uses
     * under the same "t_power" and "t_work_mode" keys.
     */
    public static int T_POWER_OFF=0;
    public static int T_POWER_ON=1;
    public static int T_WORK_MODE_HEAT=1;
    public static int T_WORK_MODE_DEHUMID=3;
    public static int T_WORK_MODE_COOL=2;
    public static int T_WORK_MODE_BLOWING=0;
    public static int T_WORK_MODE_AUTO = 4;
    /**
     * The preset codes 0 to 3 are the same numbers as the PAC_PRESET_MODE values.
     */
    public static int SAC_PRESET_MODE_NONE = 0;
    public static int SAC_PRESET_MODE_SLEEP = 1;
    public static int SAC_PRESET_MODE_STRONG = 2;
    public static int SAC_PRESET_MODE_ECONOMIC = 3;
    /**
     * Heating and cooling share the 16 to 32 range, which is also the key range of mapcf.
     */
    public static int  T_TEMP_HEAT_MAX = 32;
    public static int  T_TEMP_HEAT_MIN = 16;
    public static int  T_TEMP_COLD_MAX = 32;
    public static int  T_TEMP_COLD_MIN = 16;
    public static int T_SLEEP_NONE=0;
    public static int T_SLEEP_ONE=1;
    public static int T_SLEEP_TWO=2;
    public static int T_SLEEP_THREE=3;
    public static int T_SLEEP_FOUR=4;



    //END







    //these code is for pac machine
    public static String PAC_POWER = "t_power";
    public static String PAC_TEMP_DESIRED="pac_temp_desired";
    public static String PAC_FAN_SPEED= "pac_fan_speed";
    /**
     * PAC_POWER and PAC_WORK_MODE reuse the split AC key strings, so one property key can serve
     * either device type.
     */
    public static String PAC_WORK_MODE="t_work_mode";
    public static String PAC_PRESET_MODE = "pac_preset_mode";
    public static String PAC_FAN_FLAP_V = "t_fan_power";
    public static String PAC_FAN_FLAP_H = "pac_fan_flap_h";

    public static int PAC_POWER_ON = 1;
    public static int PAC_POWER_OFF = 0;
    /**
     * Low, mid and high use the same numbers (2, 3, 4) as the split AC portable fan levels.
     */
    public static int PAC_FAN_SPEED_ATUO = 0;
    public static int PAC_FAN_SPEED_LOW = 2;
    public static int PAC_FAN_SPEED_MID = 3;
    public static int PAC_FAN_SPEED_HIGH = 4;
    public static int PAC_FAN_SPEED_SILENCE = 6;
    public static int PAC_WORK_MODE_HEAT = 1;
    public static int PAC_WORK_MODE_DEHUMID = 3;
    public static int PAC_WORK_MODE_REFRIG = 2;
    public static int PAC_WORK_MODE_BLOWING = 0;
    public static int PAC_WORK_MODE_SELF_INDUC = 4;//的自导模式
    public static int PAC_PRESET_MODE_NONE = 0;
    public static int PAC_PRESET_MODE_SLEEP = 1;
    public static int PAC_PRESET_MODE_STRONG = 2;
    public static int PAC_PRESET_MODE_ECONOMIC = 3;
    public static int PAC_FAN_FLAP_V_STOP=0;
    /**
     * The vertical flap start code is 7 here but 1 for the split AC, so the two device types
     * cannot share flap values.
     */
    public static int PAC_FAN_FLAP_V_START=7;
    public static int PAC_FAN_FLAP_H_STOP=0;
    public static int PAC_FAN_FLAP_H_START=1;

    public static int PAC_TEMP_MAX = 32;
    /**
     * The portable AC accepts settings down to 13, below the split AC minimum of 16 and below the
     * lowest value in mapcf.
     */
    public static int PAC_TEMP_MIN = 13;
    //end



//   these code is for dehumidifier
    public static String DEH_POWER = "t_power";
    /**
     * DEH_HUMIDITY_DESIRED and DEH_HUMIDITY_SET hold the same key string, "t_humidity".
     */
    public static String DEH_HUMIDITY_DESIRED = "t_humidity";
    public static String DEH_TEMP_DESIRED="t_temp_in";
    public static String DEH_HEAT_TEMP="t_heat_temp";
    public static String DEH_FAN_SPEED= "t_fan_speed";
    public  static String DEH_WORK_MODE="t_work_mode";
    public static String DEH_WATER_PUMP="t_waterpump";
    public static String HEAT="t_heat";
    public static String NEGATIVIONS="t_negativeions";
    public static String TEMPTYPE="t_temptype";
    public static String DEH_HUMIDITY_SET="t_humidity";

    public static int DEH_POWER_ON = 1;
    public static int DEH_POWER_OFF = 0;
    /**
     * Numeric order does not follow fan speed: mid (3) is numerically above high (1), so callers
     * must compare these codes for equality only.
     */
    public static int DEH_FAN_SPEED_LOW = 0;
    public static int DEH_FAN_SPEED_HIGH = 1;
    public static int DEH_FAN_SPEED_WISDOM = 2;
    public static int DEH_FAN_SPEED_MID = 3;
    public static int DEH_WORK_MODE_AUTO_DRY = 2;
    public static int DEH_WORK_MODE_CONTINUOUS = 0;
    public static int DEH_WORK_MODE_MANUAL_SET = 1;
    public static int DEH_WORK_MODE_ELECTRICAL_HEATING = 3;
    public static int DEH_WATER_PUMP_OFF=0;
    public static int DEH_WATER_PUMP_ON=1;

    /**
     * These are the lower and upper bounds for the humidity setpoint written under
     * DEH_HUMIDITY_DESIRED.
     */
    public static int DEH_MIN_DEHUMIDIFIER = 30;
    public static int DEH_MAX_DEHUMIDIFIER = 80;
    /**
     * Model types are compared as strings, so leading zeros count: "00" and "0" are different
     * codes.
     */
    public  static final String DEH_MODEL_TYPE_ONE = "00";
    public static final String DEH_MODEL_TYPE_TWO = "01";
    public static final String DEH_MODEL_TYPE_THREE = "10";
    public static final String DEH_MODEL_TYPE_FOUR = "11";

    public static final String PAC_MODEL_TYPE_ONE = "0";
    public static final String PAC_MODEL_TYPE_TWO = "1";
    /**
     * SAC_MODEL_TYPE_ONE has the same text as DEH_MODEL_TYPE_THREE ("10"), so a model-type string
     * alone does not tell the device family apart.
     */
    public static final String SAC_MODEL_TYPE_ONE = "10";
    public static final String SAC_MODEL_TYPE_TWO = "11";
    public static final String SAC_MODEL_TYPE_THREE = "40";
    public static final String SAC_MODEL_TYPE_FOUR = "41";

    /**
     * These are on/off and 1/0 values for the HEAT, TEMPTYPE and NEGATIVIONS keys declared above.
     */
    public static int ELEC_HEAT_ON=1;
    public static int ELEC_HEAT_OFF=0;
    public static int TEMP_TYPE_HUA=1;
    public static int TEMP_TYPE_SHE=0;
    public static int NEGATIVIONS_ON=1;
    public static int NEGATIVIONS_OFF=0;

    public static String VERSION = "Version";
    public static String OEM_HOST_VERSION = "oem_host_version";
    public static String HARDWARE_TYPE = "hardware_type";
    public static String AC_FILTER_CLEAN="f_filterclean";


    //Error code properties
    public static String IN_TEMP="f_e_intemp";
    /**
     * Fault-flag property keys all start with "f_e_" and are read from the device rather than
     * written as settings.
     */
    public static String IN_COILTEMP="f_e_incoiltemp";
    public static String IN_HUMIDITY="f_e_inhumidity";
    public static String IN_FANMOTOR="f_e_infanmotor";
    public static String ARKGRILLE="f_e_arkgrille";
    public static String IN_VZERO="f_e_invzero";
    public static String IN_COM="f_e_incom";
    public static String IN_DISPLAY="f_e_indisplay";
    public static String IN_KEYS="f_e_inkeys";
    public static String IN_WIFI="f_e_inwifi";
    public static String IN_ELE="f_e_inele";
    public static String IN_EEPROM="f_e_ineeprom";

    public static String OUT_EEPROM="f_e_outeeprom";
    public static String OUT_COILTEMP="f_e_outcoiltemp";
    public static String OUT_GASTEMP="f_e_outgastemp";
    public static String OUT_TEMP="f_e_outtemp";
    public static String OUT_CONTROL="f_e_outcontrol";

    public static String IN_HIGHT="f_e_inhight";
    public static String IN_LOW="f_e_inlow";
    public static String OUT_TEMPLOW="f_e_outtemplow";
    public static String OUT_MACHINE="f_e_outmachine";
    public static String OUT_MACHINE2="f_e_outmachine2";
    /**
     * AC_WATERFULL and DH_WATERFULL hold the same key, so one water-full flag serves both device
     * types.
     */
    public static String AC_WATERFULL="f_e_waterfull";

    public static String UP_MACHINE="f_e_upmachin";
    public static String DW_MACHINE="f_e_dwmachine";


    /**
     * The filter-clean fault key carries the "f_e_" prefix, unlike AC_FILTER_CLEAN
     * ("f_filterclean").
     */
    public static String DH_FILTER_CLEAN="f_e_filterclean";
    public static String DH_WETSENSOR="f_e_wetsensor";
    public static String DH_TUBETEMP="f_e_tubetemp";
    public static String DH_TEMP="f_e_temp";
    public static String DH_PUMP="f_e_pump";
    public static String DH_WATERFULL="f_e_waterfull";

    /**
     * These match the ends of mapfc: its lowest Fahrenheit key is 61 and its highest Celsius value
     * is 33.
     */
    public static int MAX_TEMP_C_VALUE = 33;
    public static int MIN_TEMP_F_VALUE = 61;
    // Fahrenheit to Celsius lookup
    public static final Map mapfc=new HashMap(){
        {
            // Keys are whole Fahrenheit degrees from 61 to 92 and values are Integer Celsius
            // degrees, close to (F-32)*5/9 rounded; for example 73 gives 22.8, which maps to 23. A
            // get on a key outside this range returns null from HashMap, and the raw Map type
            // means callers must cast the result.
            put(61,16);//0x3d
            put(62,16);
            put(63,17);
            put(64,18);
            put(65,18);
            put(66,19);
            put(67,19);
            put(68,20);
            put(69,20);
            put(70,21);
            put(71,21);
            put(72,22);
            put(73,23);
            put(74,23);
            put(75,24);
            put(76,24);
            put(77,25);
            put(78,25);
            put(79,26);
            put(80,26);
            put(81,27);
            put(82,28);
            put(83,28);
            put(84,29);
            put(85,29);
            put(85,29);
            put(86,30);
            put(87,30);
            put(88,31);
            put(89,31);
            put(90,32);
            put(91,33);
            put(92,33);
        }
    };

    // Celsius to Fahrenheit lookup
    public final static Map mapcf = new HashMap(){
        {
            // The values are C*9/5+32 rounded; for example 23 gives 73.4, which maps to 73. Every
            // entry round-trips through mapfc: 73 maps back to 23. Keys run from 16 to 32, so any
            // other Celsius value gets null.
            put(16,61);
            put(17,63);
            put(18,65);
            put(19,66);
            put(20,68);
            put(21,70);
            put(22,72);
            put(23,73);
            put(24,75);
            put(25,77);
            put(26,79);
            put(27,81);
            put(28,82);
            put(29,84);
            put(30,86);
            put(31,88);
            put(32,90);
        }
    };
    /**
     * Keys 1 to 7 start at Sunday, the same numbering as java.util.Calendar DAY_OF_WEEK. Each
     * label ends in a period and a space, so text joined after it is already separated.
     */
    public final static Map<Integer,String> weekday = new HashMap() {
        {
           put(1,"Sun. ");
           put(2,"Mon. ");
           put(3,"Tue. ");
           put(4,"Wed. ");
           put(5,"Thu. ");
           put(6,"Fri. ");
           put(7,"Sat. ");
        }
    };
}
