/*
 * Contract for reading and writing a portable air conditioner scene's temperature, fan speed and
 * vertical air flow, with temperatures in a caller-chosen display unit, plus packing the state
 * into one int.
 */
package com.mitenia.accontrol.hisense.customscene.pac;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public interface IPacSceneDeviceOperations {
    void setTemperature(TemperatureUnit displayTemperatureUnit, int displayTemperature);

    int getTemperature(TemperatureUnit displayTemperatureUnit);

    void setFanSpeed(PacFanSpeedEnum fanSpeed);

    PacFanSpeedEnum getFanSpeed();


    void setFanVertical(AirFlowEnum airFlow);

    AirFlowEnum getFanVertical();

    public int convertToMultiValue();
}
