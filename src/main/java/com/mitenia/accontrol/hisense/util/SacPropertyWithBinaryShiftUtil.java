/*
 * Packs an air conditioner's mode, fan speed, temperature, temperature unit and two fan flags into
 * one int, and unpacks such an int into a map keyed by name. Packing is static, while unpacking
 * uses the instance's key constants. Bit layout: 0-3 mode, 4-7 fan speed, 8-14 temperature, 15
 * unit, 16 vertical, 17 horizon.
 */
package com.mitenia.accontrol.hisense.util;

import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;

import java.util.HashMap;

public class SacPropertyWithBinaryShiftUtil {
    public final String MODE = "MODE";
    public final String FANSPEED = "FANSPEED";
    public final String TEMPERATURE = "TEMPERATURE";
    public final String TEMPERATUREUNIT = "TEMPERATUREUNIT";
    public final String VERTICAL = "VERTICAL";
    public final String HORIZON = "HORIZON";

    /**
     * Mode codes run 0 to 4 and fan-speed codes 5 to 9. Any enum constant not named in a switch
     * leaves its code at 0, and a null enum makes the switch throw NullPointerException.
     */
    public static Integer propertyToBinary(SacWorkModeEnum bacWorkModeEnum, SacFanSpeedEnum bacFanSpeedEnum, int value, TemperatureUnit temperatureUnit, int verticalFanValue, int horizonFanValue) {
        int modevalue = 0;
        switch (bacWorkModeEnum) {
            case FAN:
                modevalue = 0;
                break;
            case HEAT:
                modevalue = 1;
                break;
            case COOL:
                modevalue = 2;
                break;
            case DRY:
                modevalue = 3;
                break;
            case AUTO:
                modevalue = 4;
                break;
        }
        int fanspeedvalue = 0;
        switch (bacFanSpeedEnum) {
            case LOWER:
                fanspeedvalue = 5;
                break;
            case LOW:
                fanspeedvalue = 6;
                break;
            case MIDIUM:
                fanspeedvalue = 7;
                break;
            case HIGH:
                fanspeedvalue = 8;
                break;
            case HIGHER:
                fanspeedvalue = 9;
                break;
        }

        int temperatureUnitValue = 0;
        switch (temperatureUnit) {
            case Fahrenheit:
                temperatureUnitValue = 1;
                break;
            case Celsius:
                temperatureUnitValue = 0;
                break;
        }
        // Fields are ORed without masking, so value must stay within 0..127 and each fan flag
        // within 0..1, or they spill into higher fields. Example: COOL, HIGH, 24, Celsius,
        // vertical 1, horizon 0 gives 2 | 128 | 6144 | 0 | 65536 = 71810.
        return modevalue | (fanspeedvalue << 4) | (value << 8) | (temperatureUnitValue << 15) | (verticalFanValue << 16) | (horizonFanValue << 17);
    }


    /**
     * Reverses propertyToBinary by shifting each field down and masking it to its width, and keeps
     * the raw codes rather than enums. For example, 71810 yields MODE 2, FANSPEED 8, TEMPERATURE
     * 24, VERTICAL 1, HORIZON 0 and TEMPERATUREUNIT 0.
     */
    private HashMap<String, Object> getValueFromBinary(int datapoint) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(MODE, datapoint & 0b1111);
        map.put(FANSPEED, (datapoint >> 4) & 0b1111);
        map.put(TEMPERATURE, (datapoint >> 8) & 0b1111111);
        map.put(VERTICAL, (datapoint >> 16) & 0b1);
        map.put(HORIZON, (datapoint >> 17) & 0b1);
        map.put(TEMPERATUREUNIT, (datapoint >> 15) & 0b1);
        return map;
    }

}
