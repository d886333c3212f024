/*
 * Holds one dehumidifier scene in final fields: work mode, fan speed, a Fahrenheit temperature and
 * a humidity. DehCombinedProperty builds it when decoding and reads it when encoding.
 * getSceneDisplayString renders it as three lines for display, taking localized labels from the
 * app context.
 */
package com.mitenia.accontrol.hisense.customscene.deh;

import com.mitenia.accontrol.hisense.app.HisenseApp;
import com.mitenia.accontrol.hisense.customscene.BaseSceneProperties;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.util.HumidityUtil;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;
import com.mitenia.accontrol.hisense.util.TemperatureUtil;

public class DehSceneProperties extends BaseSceneProperties {
    public final DehUiWorkModeEnum workMode;
    public final DehFanSpeedEnum fanSpeed;
    /**
     * Always Fahrenheit; it is converted only when rendered.
     */
    public final int fahrenheitTemperature;
    /**
     * Only shown for Manual and Auto modes.
     */
    public final int humidity;

    public DehSceneProperties(DehUiWorkModeEnum workMode, DehFanSpeedEnum fanSpeed, int fahrenheitTemperature, int humidity) {
        this.workMode = workMode;
        this.fanSpeed = fanSpeed;
        this.fahrenheitTemperature = fahrenheitTemperature;
        this.humidity = humidity;

    }

    /**
     * Output is "mode/", newline, "fan/", newline, then a value chosen by mode: a humidity string
     * for Manual and Auto, a temperature in the requested unit for Heat, and "--" otherwise. The
     * parameter shadows the inherited temperatureUnit field. Label lookups may throw
     * IllegalArgumentException to the caller.
     */
    public String getSceneDisplayString(TemperatureUnit temperatureUnit) {
        DehEnumToString dehEnumToString = new DehEnumToString(HisenseApp.getAppContext());

        String workModeString = dehEnumToString.getUiWorkModeStatus(this.workMode);
        String fanSpeedString = dehEnumToString.getFanSpeedStatus(this.fanSpeed);

        StringBuilder content = new StringBuilder();
        content.append(workModeString).append("/");
        content.append("\n");
        content.append(fanSpeedString).append("/");
        content.append("\n");

        // Default that stays when the mode shows no value or the temperature conversion fails.
        String vtString = "--";

        switch (this.workMode) {
            case Manual:
            case Auto:
                vtString = HumidityUtil.generateHumidityString(humidity);
                break;
            case Continuous:
                break;
            case Heat:
                try {
                    // The stored Fahrenheit value is converted for the requested unit before
                    // formatting, so the display unit can differ from the stored one.
                    int convertedTemperature = TemperatureUtil.convertTemperature(temperatureUnit, TemperatureUnit.Fahrenheit, fahrenheitTemperature);
                    vtString = TemperatureUtil.getTempeartureString(temperatureUnit, convertedTemperature);
                } catch (Exception e) {
                    // Any conversion or formatting error is only printed, and the line keeps "--".
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        content.append(vtString);

        return content.toString();
    }
}
