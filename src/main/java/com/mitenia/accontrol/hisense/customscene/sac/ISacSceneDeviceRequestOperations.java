/*
 * Callback contract for AC read or set work: each canSet check for temperature, fan speed,
 * vertical flow and horizontal flow has a matching requestSet method, and three getters return
 * IndexableHashMap lists keyed by fan speed, flap setting and work mode, with String values.
 */
package com.mitenia.accontrol.hisense.customscene.sac;

import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacAirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;

/**
 * Call back object for AC read or set operation
 */
public interface ISacSceneDeviceRequestOperations {
    boolean canSetTemperature();

    boolean canSetFanSpeed();

    boolean canSetFanVertical();

    boolean canSetFanHorizontal();

    /**
     * Temperature requests carry their unit, so the value is read in that unit.
     */
    void requestSetTemperature(TemperatureUnit unit, int value);

    void requestSetFanSpeed(SacFanSpeedEnum value);

    void requestSetFanVertical(AirFlowEnum value);

    void requestSetFanHorizontal(AirFlowEnum value);

    IndexableHashMap<SacFanSpeedEnum, String> getFanSpeedList();

    IndexableHashMap<SacAirFlowEnum, String> getFanFlapList();

    IndexableHashMap<SacWorkModeEnum, String> getWorkModelList();
}
