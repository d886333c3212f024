/*
 * Contract for reading and writing a dehumidifier scene's temperature, fan speed and dehumidify
 * mode. Temperatures are exchanged in a display unit that the caller chooses. The contract also
 * packs the current state into a single int.
 */
package com.mitenia.accontrol.hisense.customscene.deh;

import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehDehumidifyModeEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.util.TemperatureUnit;

public interface IDehSceneDeviceOperations
{
    void setTemperature(TemperatureUnit displayTemperatureUnit, int displayTemperature);

    int getTemperature(TemperatureUnit displayTemperatureUnit);


    void setFanSpeed(DehFanSpeedEnum fanSpeed);

    DehFanSpeedEnum getFanSpeed();


    DehDehumidifyModeEnum getDehumidity();

    void setDehumidity(DehDehumidifyModeEnum dehumidifyModeEnum);


    public int convertToMultiValue();

}
