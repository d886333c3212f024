/*
 * Names the string keys for a dehumidifier's device properties, which DehRunTimeValues passes to
 * AylaDevice.getProperty to read each value. ManagedPropertyNames repeats many keys as literals
 * instead of reusing the constants, so renaming a constant does not change that list. A few
 * constants are aliases of others, and IsHisenseDeh tells a supported model apart by its name
 * prefix.
 */
package com.mitenia.accontrol.hisense.statemachine.deh;

public class DehPropertyKeys {
    public static final String VersionProperty = "version";
    public static final String TimerStartProperty = "t_schedules_start";
    public static final String TimerStopProperty = "t_schedules_end";
    public static final String HardwareType = "hardware_type";
    public static final String MultiValueProperty = "t_setmulti_value";
    public static final String ErrorIndicatorProperty = "f_e_push";
    public static final String OemHostVersionProperty = "oem_host_version";
    public static final String FanSpeedProperty = "t_fan_speed";
    public static final String WorkModeProperty = "t_work_mode";
    public static final String HumidityProperty = "t_humidity";
    public static final String HeatTemperatureProperty = "t_heat_temp";
    public static final String PowerProperty = "t_power";
    public static final String HeatProperty = "t_heat";
    public static final String TempTypeProperty = "t_temptype";
    public static final String IndoorHumidityProperty = "f_humidity";
    public static final String IndoorTemperatureProperty = "f_temp_in";
    public static final String AnionProperty = "t_negativeions";
    public static final String WaterPumpProperty = "t_waterpump";


    /**
     * Error flag keys; DehRunTimeValues reads each one into its own int field on every refresh.
     */
    public static final String f_e_filterclean = "f_e_filterclean";                 //滤网脏堵
    public static final String f_e_wetsensor = "f_e_wetsensor";                     //湿度传感器故障
    public static final String f_e_tubetemp = "f_e_tubetemp";                       //管温传感器故障
    public static final String f_e_temp = "f_e_temp";                               //环温传感器故障
    public static final String f_e_pump = "f_e_pump";                               //排水系统故障
    public static final String f_e_waterfull = "f_e_waterfull";                     //水箱满水

    /**
     * Written as literals, not constants: it includes keys with no constant here (t_device_info,
     * ack_cmd) and leaves out version, t_schedules_end, hardware_type and oem_host_version, so a
     * new key must be added here by hand.
     */
    public static final String[] ManagedPropertyNames = {
            "t_device_info", "t_fan_speed", "t_work_mode",
            "t_humidity", "t_heat_temp",
            "t_power", "t_heat", "t_waterpump", "t_negativeions",
            "t_temptype", "f_humidity", "f_temp_in",
            "t_schedules_start", "t_setmulti_value",
            "f_e_push",
            "f_e_filterclean", "f_e_wetsensor", "f_e_tubetemp", "f_e_temp", "f_e_pump", "f_e_waterfull",
            "ack_cmd"
    };
    /**
     * These aliases hold the same strings as their targets, so HeatStatus and HeatProperty name
     * one property; DehRunTimeValues reads t_heat twice, into currentElectricHeat and heatStatus.
     */
    public static final String PumpStatus = WaterPumpProperty;
    public static final String IonizerStatus = AnionProperty;
    public static final String HeatStatus = HeatProperty;

    /**
     * Case-sensitive prefix match on the model string; a null oemModel throws NullPointerException
     * from startsWith.
     */
    public static boolean IsHisenseDeh(String oemModel) {

        return oemModel.startsWith("Hisense-21");
    }
}
