/*
 * Collects the device property names a portable unit uses, on top of the inherited air-conditioner
 * keys, plus a model-prefix test. The warning names are declared once as constants, so
 * ManagedPropertyNames and any code reading a specific fault share the same string.
 */
package com.mitenia.accontrol.hisense.statemachine.pac;

import com.mitenia.accontrol.hisense.statemachine.aircondition.HisenseAirConditionerPropertyKeys;

public class PacPropertyKeys extends HisenseAirConditionerPropertyKeys {

    public final static String TimerStartProperty = "t_ydkt_start";

    public static final String WarningPropertyTankFull = "f_e_waterfull";
    public static final String WarningPropertyInDoorTemperatureSenserError = "f_e_intemp";
    public static final String WarningPropertyInDoorCoilTemperatureSenserError = "f_e_incoiltemp";
    public static final String WarningPropertyOutDoorCoilTemperatureSenserError = "f_e_outcoiltemp";
    public static final String WarningPropertyInDoorUpMachineError = "f_e_upmachine";
    public static final String WarningPropertyInDoorDwMachineError = "f_e_dwmachine";

    /**
     * Lists every property name the portable unit manages, mixing literals with the constants
     * above; because the warning constants are reused here, changing one changes both places.
     */
    public static final String[] ManagedPropertyNames = {
            "t_device_info",
            "t_fan_speed",
            "t_work_mode",
            "t_temp",
            "t_fan_power",
            "t_fan_leftright",
            "t_power",
            "t_sleep",
            "t_temptype",
            "t_fan_mute",
            "t_eco",
            "t_run_mode",
            "t_temp_heatcold",
            "t_backlight",
            "f_temp_in",
            "t_temp_eight",
            "f_humidity",
            TimerStartProperty,
            "t_setmulti_value",
            "f_e_push",
            WarningPropertyInDoorTemperatureSenserError,
            WarningPropertyInDoorCoilTemperatureSenserError,
            WarningPropertyOutDoorCoilTemperatureSenserError,
            WarningPropertyTankFull,
            WarningPropertyInDoorUpMachineError,
            WarningPropertyInDoorDwMachineError,
            "ack_cmd",
    };

    /**
     * Matches by prefix only, so any model string beginning with Hisense-56 qualifies; a null
     * oemModel throws NullPointerException from startsWith.
     */
    public static boolean IsHisensePac(String oemModel) {
        return oemModel.startsWith("Hisense-56");
    }
}
