/*
 * Base for scene property types; every instance carries a final temperature unit fixed to
 * Fahrenheit.
 */
package com.mitenia.accontrol.hisense.customscene;

import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public abstract class BaseSceneProperties {
    public final TemperatureUnit temperatureUnit = TemperatureUnit.Fahrenheit;
}
