/*
 * Packs an air conditioner scene's work mode, fan speed, Fahrenheit temperature and vertical air
 * flow into one Integer, and unpacks such an Integer into a PacSceneProperties. The two static
 * Convert overloads share one bit layout, and each constructor stores the form it is given and
 * derives the other, so both fields agree. Unlike the dehumidifier layout, every work mode is
 * stored directly in bits 0-3, temperature sits at bits 8-14, and bit 15 stays unused.
 */
package com.mitenia.accontrol.hisense.customscene.pac;

import com.mitenia.accontrol.hisense.customscene.CustomSceneUtil;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.BitsUtil;

public class PacCombinedProperty {
    public final PacSceneProperties sceneProperties;
    public final Integer combined;

    public static Integer Convert(PacSceneProperties property) {
        // Bits 0-3: work mode
        // Bits 4-7: fan speed
        // Bits 8-14: temperature, fahrenheit
        // Bit 16: vertical air flow
        Integer combinedValue = 0;
        Integer tempValue = 0;
        // The mode value must fit in 4 bits, or it would overlap the fan field.
        tempValue |= (property.workMode.getValue());
        combinedValue |= tempValue;

        tempValue = 0;
        tempValue |= (int) (property.fanSpeed.getValue());
        tempValue <<= 4;
        combinedValue |= tempValue;

        tempValue = 0;
        // Temperature has 7 bits (0-127). For example, fan value 3 and temperature 77 give 3<<4 =
        // 48 and 77<<8 = 19712, which are ORed with the mode bits.
        tempValue = (int) property.fahrenheitTemperature;
        tempValue <<= 8;
        combinedValue |= tempValue;

        tempValue = 0;
        // Decoding tests only bit 16, so a round trip keeps the air flow only when its value fits
        // that single bit.
        tempValue = property.verticalAirFlow.getValue();
        tempValue <<= 16;
        combinedValue |= tempValue;

        return combinedValue;
    }

    public static PacSceneProperties Convert(Integer combinedValue) {
        Integer tempValue;
        tempValue = combinedValue;
        // The mask 2^4 - 1 = 15 keeps bits 0-3.
        PacWorkModeEnum workModeEnum = PacWorkModeEnum.fromValue(tempValue & (int) (Math.pow(2, 4) - 1));

        tempValue = combinedValue;
        PacFanSpeedEnum fanSpeed = PacFanSpeedEnum.fromValue(BitsUtil.getValueFromInt(tempValue, 4, 7));

        tempValue = combinedValue;
        int fahrenheitTemp = BitsUtil.getValueFromInt(tempValue, 8, 14);

        tempValue = combinedValue;
        AirFlowEnum airFlowEnum = null;
        // Any value decodes to either ON or OFF, depending only on whether bit 16 is set.
        if (CustomSceneUtil.isBitSet(tempValue, 16)) {
            airFlowEnum = AirFlowEnum.ON;
        } else {
            airFlowEnum = AirFlowEnum.OFF;
        }

        PacSceneProperties sceneProperties = new PacSceneProperties(workModeEnum, fanSpeed, fahrenheitTemp, airFlowEnum);
        return sceneProperties;
    }

    public PacCombinedProperty(PacSceneProperties sceneProperties) {
        this.sceneProperties = sceneProperties;
        combined = Convert(sceneProperties);
    }

    public PacCombinedProperty(Integer combined) {
        this.combined = combined;
        sceneProperties = Convert(combined);
    }
}
