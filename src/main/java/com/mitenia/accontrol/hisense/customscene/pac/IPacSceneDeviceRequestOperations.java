/*
 * Contract for requesting air conditioner scene changes. Can-set queries tell whether temperature,
 * fan speed or vertical flap may be changed, request methods ask for new values, and three getters
 * return enum-to-label maps for flap, fan speed and work mode choices.
 */
package com.mitenia.accontrol.hisense.customscene.pac;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public interface IPacSceneDeviceRequestOperations {
    boolean canSetTemperature();

    boolean canSetFanSpeed();

    boolean canSetFanVertical();

    void requestSetFanSpeed(PacFanSpeedEnum fanSpeed);

    void requestSetFanVertical(AirFlowEnum airFlow);

    void requestSetTemperature(TemperatureUnit temperatureUnit, int userVisualTemperature);

    /**
     * Choices for the vertical flap, keyed by AirFlowEnum.
     */
    IndexableHashMap<AirFlowEnum, String> getFanFlapList();

    IndexableHashMap<PacFanSpeedEnum, String> getFanSpeedList();

    IndexableHashMap<PacWorkModeEnum, String> getWorkModelList();
}
