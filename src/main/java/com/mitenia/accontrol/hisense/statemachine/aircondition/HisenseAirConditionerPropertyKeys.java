/*
 * Holds the string keys under which air-conditioner properties are named, as public static final
 * constants with no methods or instance state. Most setting keys start with t_ and most reading
 * keys with f_, while the device-information keys at the end have neither prefix.
 */
package com.mitenia.accontrol.hisense.statemachine.aircondition;

public class HisenseAirConditionerPropertyKeys {
    public static final String PowerProperty = "t_power";
    public static final String TemperatureProterty = "t_temp";
    public static final String IndoorTemperatureProperty = "f_temp_in";
    public static final String HumidityIndoorProperty = "f_humidity";
    public static final String WorkModeProperty = "t_work_mode";
    public static final String FanSpeedProperty = "t_fan_speed";
    public static final String FanVerticalProperty = "t_fan_power";
    public static final String FanHorizontalProperty = "t_fan_leftright";
    public static final String SleepProperty = "t_sleep";
    public static final String EconomyProperty = "t_eco";
    public static final String QuietProperty = "t_fan_mute";
    public static final String DoubleModeProperty = "t_run_mode";
    public static final String BackLightProperty = "t_backlight";
    public static final String EightHeatModeProperty = "t_temp_eight";
    public static final String FastCoolHeatProperty = "t_temp_heatcold";
    public static final String TempTypeProperty = "t_temptype"; // Temperature unit C/F
    /**
     * CustomSceneProperty and MultiValueProperty hold the same key string, so both names refer to
     * one property, and editing only one of them would split them apart.
     */
    public static final String CustomSceneProperty = "t_setmulti_value";  //自定义场景
    public static final String ErrorIndicatorProperty = "f_e_push";
    public static final String TimerStopProperty = "t_schedules_end"; //定时关闭开关

    public static final String MultiValueProperty = "t_setmulti_value";
    //获取硬件类型
    public static final String HardwareType = "hardware_type";
    /**
     * These two version keys and HardwareType carry no t_ or f_ prefix.
     */
    public static final String OemHostVersionProperty  = "oem_host_version";
    public static final String VersionProperty = "version";

}
