/*
 * Holds one air conditioner scene in final fields: work mode, fan speed, a Fahrenheit temperature
 * and a vertical air flow. PacCombinedProperty builds it when decoding and reads it when encoding.
 * toString gives a debug dump, and getSceneDisplayString renders localized lines for display,
 * taking labels from the app context.
 */
package com.mitenia.accontrol.hisense.customscene.pac;

import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.BaseSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;

public class PacSceneProperties extends BaseSceneProperties {
    public final PacWorkModeEnum workMode;
    public final PacFanSpeedEnum fanSpeed;
    /**
     * Always Fahrenheit; it is converted only when rendered.
     */
    public final int fahrenheitTemperature;
    public final AirFlowEnum verticalAirFlow;

    public PacSceneProperties(PacWorkModeEnum workMode, PacFanSpeedEnum fanSpeed, int fahrenheitTemperature, AirFlowEnum verticalAirFlow) {
        this.workMode = workMode;
        this.fanSpeed = fanSpeed;
        this.fahrenheitTemperature = fahrenheitTemperature;
        this.verticalAirFlow = verticalAirFlow;
    }

    @Override
    public String toString() {
        return "PacSceneProperties: workMode = " + workMode + ", fanSpeed = " + fanSpeed + ", fahrenheitTemperature = " + fahrenheitTemperature
                + ", verticalAirFlow = " + verticalAirFlow;
    }

    /**
     * Output starts "mode/", newline, "fan/". FAN, DRY and AUTO then add a newline and "--", while
     * HEAT and COLD add a newline and the temperature in the requested unit. Vertical air flow is
     * never shown. The parameter shadows the inherited temperatureUnit field.
     */
    public String getSceneDisplayString(TemperatureUnit temperatureUnit) {
        PacEnumToString pacEnumToString = new PacEnumToString(HisenseApp.getAppContext());

        String workModeString = pacEnumToString.getWorkModeStatus(this.workMode);
        String fanSpeedString = pacEnumToString.getFanSpeedStatus(this.fanSpeed);

        StringBuilder content = new StringBuilder();
        content.append(workModeString).append("/");
        content.append("\n");
        content.append(fanSpeedString).append("/");

        switch (this.workMode) {
            case FAN:
            case DRY:
            case AUTO:
                content.append("\n");
                content.append("--");
                break;
            case HEAT:
            case COLD:
                try {
                    // The conversion runs before the newline is appended, so a failure adds
                    // nothing and leaves two lines ending in "/".
                    int convertedTemperature = TemperatureUtil.convertTemperature(temperatureUnit, TemperatureUnit.Fahrenheit, fahrenheitTemperature);
                    content.append("\n");
                    content.append(TemperatureUtil.getTempeartureString(temperatureUnit, convertedTemperature));
                } catch (Exception e) {
                    // The error is only printed; the method still returns the partial text.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return content.toString();
    }
}
