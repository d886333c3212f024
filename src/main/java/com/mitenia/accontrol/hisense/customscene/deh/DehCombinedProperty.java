/*
 * Packs a dehumidifier scene's work mode, fan speed, humidity and Fahrenheit temperature into one
 * Integer, and unpacks such an Integer back into a DehSceneProperties. Convert(DehSceneProperties)
 * encodes and Convert(Integer) decodes the same bit layout. Each constructor stores the form it is
 * given and derives the other, so both public fields describe the same scene.
 */
package com.mitenia.accontrol.hisense.customscene.deh;

import com.mitenia.accontrol.hisense.customscene.CustomSceneUtil;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehUiWorkModeEnum;
import com.mitenia.accontrol.hisense.util.BitsUtil;

public class DehCombinedProperty {
    public final DehSceneProperties sceneProperties;
    public final Integer combined;

    public static Integer Convert(DehSceneProperties property) {
        // Bits 0-3: work mode, bit 15: heat flag
        // Bits 4-7: fan speed
        // Bits 8-14: humidity
        // Bits 16-22: temperature, fahrenheit
        Integer combinedValue = 0;
        Integer tempValue = 0;
        // Heat is not stored as a mode value: it only sets bit 15 and leaves bits 0-3 at zero,
        // which the decoder relies on.
        if (property.workMode == DehUiWorkModeEnum.Heat) {
            tempValue |= (1<<15);
        } else {
            tempValue |= property.workMode.getValue();
        }
        combinedValue |= tempValue;

        tempValue = 0;
        // The fan value must fit in 4 bits; a larger value would overlap the humidity field once
        // shifted.
        tempValue |= (int) property.fanSpeed.getValue();
        tempValue <<= 4;
        combinedValue |= tempValue;

        tempValue = 0;
        // Humidity has 7 bits (0-127) at bits 8-14. For example, with fan value 2, humidity 50 and
        // temperature 80, the fields are 2<<4 = 32, 50<<8 = 12800 and 80<<16 = 5242880, all ORed
        // with the mode bits.
        tempValue = (int) property.humidity;
        tempValue <<= 8;
        combinedValue |= tempValue;

        tempValue = 0;
        // Temperature has 7 bits (0-127) at bits 16-22, and it is kept in Fahrenheit.
        tempValue = (int) property.fahrenheitTemperature;
        tempValue <<= 16;
        combinedValue |= tempValue;

        return combinedValue;
    }

    public static DehSceneProperties Convert(Integer combinedValue) {
        Integer tempValue;
        tempValue = combinedValue;
        // The mask 2^4 - 1 = 15 keeps bits 0-3. For a Heat scene these bits are 0.
        DehUiWorkModeEnum workModeEnum = DehUiWorkModeEnum.fromValue(tempValue & (int) (Math.pow(2, 4) - 1));
        // Bit 15 overrides whatever the low bits decoded to, because Heat writes no mode value
        // there.
        if (CustomSceneUtil.isBitSet(combinedValue, 15)) {
            workModeEnum = DehUiWorkModeEnum.Heat;
        }

        tempValue = combinedValue;
        // Each field is read from the original combined value, using the same ranges as the layout
        // comments.
        DehFanSpeedEnum fanSpeed = DehFanSpeedEnum.fromValue(BitsUtil.getValueFromInt(tempValue, 4, 7));

        tempValue = combinedValue;
        int humidity = BitsUtil.getValueFromInt(tempValue, 8, 14);

        tempValue = combinedValue;
        int fahrenheitTemp = BitsUtil.getValueFromInt(tempValue, 16, 22);

        DehSceneProperties sceneProperties = new DehSceneProperties(workModeEnum, fanSpeed, fahrenheitTemp, humidity);
        return sceneProperties;
    }

    public DehCombinedProperty(DehSceneProperties sceneProperties) {
        this.sceneProperties = sceneProperties;
        combined = Convert(sceneProperties);
    }

    public DehCombinedProperty(Integer combined) {
        this.combined = combined;
        sceneProperties = Convert(combined);
    }
}
