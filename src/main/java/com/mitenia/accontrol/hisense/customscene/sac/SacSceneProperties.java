/*
 * Immutable snapshot of one AC scene's work mode, fan speed, temperature and vertical and
 * horizontal air flow, with the temperature always kept in Fahrenheit. getSceneDisplayString
 * renders these values as lines of text and converts the temperature to the requested unit only at
 * display time.
 */
package com.mitenia.accontrol.hisense.customscene.sac;

import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.BaseSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;

/**
 * sac scene property object.
 * This object stores the current set values for air conditioner.
 */
public class SacSceneProperties extends BaseSceneProperties {
    public final SacWorkModeEnum workMode;
    public final SacFanSpeedEnum fanSpeed;
    /**
     * Held in Fahrenheit whatever unit the user sees; SacCombinedProperty packs it into bits 8–15.
     */
    public final int fahrenheitTemperature;
    public final AirFlowEnum verticalAirFlow;
    public final AirFlowEnum horizontalAirFlow;

    public SacSceneProperties(SacWorkModeEnum aWorkMode, SacFanSpeedEnum aFanSpeed,
                              int aFahrenheitTemperature,
                              AirFlowEnum aVerticalAirFlow,
                              AirFlowEnum aHorizontalAirFlow) {
        workMode = aWorkMode;
        fanSpeed = aFanSpeed;
        fahrenheitTemperature = aFahrenheitTemperature;
        verticalAirFlow = aVerticalAirFlow;
        horizontalAirFlow = aHorizontalAirFlow;
    }

    /**
     * @return scene property display string
     */
    public String getSceneDisplayString(TemperatureUnit unit) {
        // Resolves text through the app-wide context obtained from HisenseApp.
        SacEnumToString enumToString = new SacEnumToString(HisenseApp.getAppContext());

        // Either lookup throws IllegalArgumentException for an unmapped enum, and that exception
        // reaches the caller.
        String workModeStr = enumToString.getWorkModeStatus(workMode);
        String fanSpeedStr = enumToString.getFanSpeedStatus(fanSpeed);

        StringBuilder sb = new StringBuilder();
        sb.append(workModeStr).append("/");

        // The temperature appears only in HEAT and COOL modes. For example, COOL gives mode,
        // temperature, fan speed and air flow on separate lines, each ended by "/" except the
        // last, while FAN drops the temperature line.
        if (workMode == SacWorkModeEnum.HEAT || workMode == SacWorkModeEnum.COOL) {
            try {
                sb.append("\n").append("" + TemperatureUtil.convertTemperature(unit, TemperatureUnit.Fahrenheit, fahrenheitTemperature)).append("/");
            } catch (Exception e) {
                // A failed conversion is only printed, so the rest of the string still builds
                // without the temperature.
                e.printStackTrace();
            }
        }

        sb.append("\n").append(fanSpeedStr).append("/").append("\n").append(HisenseSplitAirConditioner.getSacAirFlowString(verticalAirFlow, horizontalAirFlow));

        return sb.toString();
    }
}
