/*
 * Contract for reading and writing a split AC scene's temperature in a caller-chosen unit, its fan
 * speed and its vertical and horizontal air flow, plus an int form returned by
 * convertToMultiValue.
 */
package com.mitenia.accontrol.hisense.customscene.sac;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public interface ISacSceneDeviceOperations {
    int getTemperature(TemperatureUnit unit);

    SacFanSpeedEnum getFanSpeed();

    AirFlowEnum getFanVertical();

    AirFlowEnum getFanHorizontal();

    void setTemperature(TemperatureUnit unit, int targetTemperature);

    void setFanSpeed(SacFanSpeedEnum value);

    void setFanVertical(AirFlowEnum value);

    void setFanHorizontal(AirFlowEnum value);

    int convertToMultiValue();
}
