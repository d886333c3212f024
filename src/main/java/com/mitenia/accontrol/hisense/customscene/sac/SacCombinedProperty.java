/*
 * Packs a scene's work mode, fan speed, Fahrenheit temperature and vertical and horizontal air
 * flow into one Integer, and unpacks it again. Both layouts put work mode in bits 0–3, fan speed
 * from bit 4, temperature from bit 8 and vertical flow at bit 16. Convert places horizontal flow
 * at bit 20, while ConvertTimeSchedule places it at bit 17. An instance keeps both the properties
 * and the packed form, filled by its constructors through the Convert overloads, so a value must
 * be decoded with the same layout that encoded it.
 */
package com.mitenia.accontrol.hisense.customscene.sac;

import com.mitenia.accontrol.hisense.customscene.CustomSceneUtil;
import com.mitenia.accontrol.hisense.statemachine.AirFlowEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;
import com.mitenia.accontrol.hisense.util.BitsUtil;

public class SacCombinedProperty {
    public final SacSceneProperties sceneProperties;
    public final Integer combined;

    /**
     * Fields are ORed in without masking, so each value must fit its field (work mode and fan
     * speed below 16, temperature below 256) or it spills into the next field. For example, mode
     * 1, fan speed 2 and 75°F give 1 | 32 | 19200 = 19233 before the flow bits are added.
     */
    public static Integer Convert(SacSceneProperties properties) {
        Integer combined = 0;

        Integer workMode = 0;
        workMode |= properties.workMode.getValue();
        combined |= workMode;

        Integer fanSpeed = 0;
        fanSpeed |= properties.fanSpeed.getValue();
        fanSpeed = fanSpeed << 4;
        combined |= fanSpeed;

        Integer temperature = properties.fahrenheitTemperature;
        temperature = temperature << 8;
        combined |= temperature;

        Integer fanVertical = properties.verticalAirFlow.getValue();
        fanVertical = fanVertical << 16;
        combined |= fanVertical;

        Integer fanHorizontal = properties.horizontalAirFlow.getValue();
        fanHorizontal = fanHorizontal << 20;
        combined |= fanHorizontal;

        return combined;
    }

    /**
     * Same packing, but horizontal flow sits at bit 17, right after vertical flow, so the vertical
     * flow value must be 0 or 1 to leave bit 17 free.
     */
    public static Integer ConvertTimeSchedule(SacSceneProperties properties) {
        Integer combined = 0;

        Integer workMode = 0;
        workMode |= properties.workMode.getValue();
        combined |= workMode;

        Integer fanSpeed = 0;
        fanSpeed |= properties.fanSpeed.getValue();
        fanSpeed = fanSpeed << 4;
        combined |= fanSpeed;

        Integer temperature = properties.fahrenheitTemperature;
        temperature = temperature << 8;
        combined |= temperature;

        Integer fanVertical = properties.verticalAirFlow.getValue();
        fanVertical = fanVertical << 16;
        combined |= fanVertical;

        Integer fanHorizontal = properties.horizontalAirFlow.getValue();
        fanHorizontal = fanHorizontal << 17;
        combined |= fanHorizontal;

        return combined;
    }

    public static SacSceneProperties Convert(Integer combined) {
        Integer workMode = combined;
        // Masks with 15, keeping only bits 0–3.
        workMode &= (int) (Math.pow(2, 4) - 1);

        Integer fanSpeed = BitsUtil.getValueFromInt(combined, 4, 7);

        Integer tempearature = BitsUtil.getValueFromInt(combined, 8, 14);
        // Each flow is rebuilt from a single bit: a set bit maps to ON and a clear bit to OFF.
        AirFlowEnum fanVertical = CustomSceneUtil.isBitSet(combined, 16) ? AirFlowEnum.ON : AirFlowEnum.OFF;
        AirFlowEnum fanHorizontal = CustomSceneUtil.isBitSet(combined, 20) ? AirFlowEnum.ON : AirFlowEnum.OFF;

        return new SacSceneProperties(SacWorkModeEnum.fromValue(workMode), SacFanSpeedEnum.fromValue(fanSpeed),
                tempearature, fanVertical, fanHorizontal);
    }


    public static SacSceneProperties ConvertTimeSchedule(Integer combined) {
        Integer workMode = combined;
        workMode &= (int) (Math.pow(2, 4) - 1);

        Integer fanSpeed = BitsUtil.getValueFromInt(combined, 4, 7);

        Integer tempearature = BitsUtil.getValueFromInt(combined, 8, 14);
        AirFlowEnum fanVertical = CustomSceneUtil.isBitSet(combined, 16) ? AirFlowEnum.ON : AirFlowEnum.OFF;
        // Reads horizontal flow from bit 17 to match ConvertTimeSchedule's encoding.
        AirFlowEnum fanHorizontal = CustomSceneUtil.isBitSet(combined, 17) ? AirFlowEnum.ON : AirFlowEnum.OFF;

        return new SacSceneProperties(SacWorkModeEnum.fromValue(workMode), SacFanSpeedEnum.fromValue(fanSpeed),
                tempearature, fanVertical, fanHorizontal);
    }


    /**
     * Both constructors use the bit-20 layout, never the time-schedule one.
     */
    public SacCombinedProperty(SacSceneProperties aProperties) {
        sceneProperties = aProperties;
        combined = Convert(aProperties);
    }

    public SacCombinedProperty(Integer aCombined) {
        combined = aCombined;
        sceneProperties = Convert(aCombined);
    }

}
