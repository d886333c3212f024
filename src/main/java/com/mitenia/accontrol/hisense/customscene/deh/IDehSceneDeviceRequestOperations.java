/*
 * Contract for requesting dehumidifier scene changes. Can-set queries tell whether temperature,
 * fan speed or dehumidify mode may be changed, request methods ask for new values, and list
 * getters return enum-to-label maps for the available choices.
 */
package com.mitenia.accontrol.hisense.customscene.deh;

import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehDehumidifyModeEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.util.IndexableHashMap;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public interface IDehSceneDeviceRequestOperations {
    boolean canSetTemperature();

    boolean canSetFanSpeed();

    boolean canSetDehumidity();

    void requestSetFanSpeed(DehFanSpeedEnum fanSpeed);

    void requestSetDehumidity(DehDehumidifyModeEnum dehumidifyMode);

    /**
     * The temperature is the value shown to the user, expressed in the given unit.
     */
    void requestSetTemperature(TemperatureUnit temperatureUnit, int userVisualTemperature);

    IndexableHashMap<DehFanSpeedEnum, String> getFanSpeedList();

    IndexableHashMap<DehUiWorkModeEnum, String> getWorkModelList();
}
