/*
 * Holds the property key strings for this device family, extending the shared air conditioner key
 * set, and the test that decides whether a model string belongs to the family. Named constants
 * cover the timer, the electricity readings and the sixteen fault keys, whose names match
 * SacErrorRecorder's fields. ManagedPropertyNames combines these constants with plain literal keys
 * into one list.
 */
package com.mitenia.accontrol.hisense.statemachine.sac;

import com.mitenia.accontrol.hisense.statemachine.aircondition.HisenseAirConditionerPropertyKeys;

public class SacPropertyKeys extends HisenseAirConditionerPropertyKeys {

    public static final String TimerStartProperty = "t_ftkt_start";

    public static final String ElectricPowerProperty="f_power_display";

    public static final String VoltageProperty = "f_voltage";
    public static final String ElectricityProperty="f_electricity";

    public static final String WarningPropertyInDoorTemperatureSenserError = "f_e_intemp";
    public static final String WarningPropertyInDoorCoilTemperatureSenserError = "f_e_incoiltemp";
    public static final String WarningPropertyInDoorHumidityError = "f_e_inhumidity";
    public static final String WarningPropertyInDoorFanmotorError = "f_e_infanmotor";
    public static final String WarningPropertyAarkgrilleError = "f_e_arkgrille";
    public static final String WarningPropertyInvzeroError = "f_e_invzero";
    public static final String WarningPropertyIncomError = "f_e_incom";
    public static final String WarningPropertyIndisplayError = "f_e_indisplay";
    public static final String WarningPropertyInkeysError = "f_e_inkeys";
    public static final String WarningPropertyInwifiError = "f_e_inwifi";
    public static final String WarningPropertyIneleError = "f_e_inele";
    public static final String WarningPropertyIneepromError = "f_e_ineeprom";
    public static final String WarningPropertyOuteepromError = "f_e_outeeprom";
    public static final String WarningPropertyOutgastempError = "f_e_outgastemp";
    public static final String WarningPropertyOuttempError = "f_e_outtemp";
    public static final String WarningPropertyOutDoorCoilTemperatureSenserError = "f_e_outcoiltemp";


    /**
     * The full list of property keys handled for this device, ending with ack_cmd. The named
     * constants are used inside the list so their spelling cannot drift from the keys defined
     * above. Several f_e_ keys here, such as f_e_push, f_e_inhigh and f_e_waterfull, have no
     * matching status field in SacErrorRecorder, so they do not feed hasOrdinaryWarnings or its
     * message.
     */
    public static final String[] ManagedPropertyNames = {
            "t_device_info",
            //fanspeed id
            "t_fan_speed",
            "t_work_mode",
            "t_temp",

            "t_fan_power",
            "t_fan_leftright",

            //power id
            "t_power",
            //sleep id
            "t_sleep",
            "t_temptype",

            "t_fan_mute",
            "t_eco",
            "t_run_mode",

            "t_temp_heatcold",

            TimerStartProperty,
            "t_backlight",
            "t_display_power",
            ElectricPowerProperty,
            VoltageProperty,
            ElectricityProperty,

            "f_temp_in",
            "f_filterclean",

            "t_temp_eight",
            "f_humidity",
            "t_setmulti_value",

            //Warning
            "f_e_push",
            "f_filterclean",
            WarningPropertyInDoorTemperatureSenserError,
            WarningPropertyInDoorCoilTemperatureSenserError,
            WarningPropertyInDoorHumidityError,
            WarningPropertyInDoorFanmotorError,
            WarningPropertyAarkgrilleError,
            WarningPropertyInvzeroError,
            WarningPropertyIncomError,
            WarningPropertyIndisplayError,
            WarningPropertyInkeysError,
            WarningPropertyInwifiError,
            WarningPropertyIneleError,
            WarningPropertyIneepromError,
            WarningPropertyOuteepromError,
            WarningPropertyOutDoorCoilTemperatureSenserError,
            WarningPropertyOutgastempError,
            WarningPropertyOuttempError,
            "f_e_outcontrol",
            "f_e_inhigh",
            "f_e_inlow",
            "f_e_outtemplow",
            "f_e_outmachine",
            "f_e_outmachine2",
            "f_e_waterfull",
            "f_e_upmachine",
            "f_e_dwmachine",
            "ack_cmd"
    };

    /**
     * This is a case-sensitive prefix test: "Hisense-10" and "Hisense-1" match, while "hisense-1"
     * and "Hisense-2" do not. A null model throws NullPointerException because startsWith is
     * called on it.
     */
    public static boolean IsHisenseSac(String oemModel) {
        return oemModel.startsWith("Hisense-1");
    }
}
