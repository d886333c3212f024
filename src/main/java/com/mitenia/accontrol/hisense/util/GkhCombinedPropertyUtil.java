/*
 * Packs split air conditioner settings into one int and unpacks them into a map keyed by the MODE,
 * FANSPEED, TEMPERATURE, TEMPERATUREUNIT, VERTICAL and HORIZON strings. The layout puts mode in
 * bits 0-3, fan speed in bits 4-7, temperature from bit 8, the unit flag in bit 15, and the
 * vertical and horizontal flags in bits 16 and 17.
 */
package com.mitenia.accontrol.hisense.util;

import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacFanSpeedEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacWorkModeEnum;

import java.util.HashMap;

public class GkhCombinedPropertyUtil
{
    public final String MODE = "MODE";
    public final String FANSPEED = "FANSPEED";
    public final String TEMPERATURE = "TEMPERATURE";
    public final String TEMPERATUREUNIT = "TEMPERATUREUNIT";
    public final String VERTICAL = "VERTICAL";
    public final String HORIZON = "HORIZON";
    
    /**
     * Example: COOL (2), MIDIUM (7), 24, Celsius, vertical 1, horizon 0 gives 2 | 7<<4 | 24<<8 |
     * 1<<16 = 0x11872. Inputs are not masked, so a temperature above 127 or a flag above 1 spills
     * into the next field.
     */
    public static Integer propertyToBinary(final SacWorkModeEnum workMode, final SacFanSpeedEnum fanSpeedEnum, final int temperature, final TemperatureUnit temperatureUnit, final int verticalFanValue, final int horizonFanValue) {
        int modeValue = 0;
        // A null work mode, fan speed or unit throws NullPointerException from its switch.
        switch (workMode) {
            case AUTO: {
                modeValue = 4;
                break;
            }
            case COOL: {
                modeValue = 2;
                break;
            }
            case DRY: {
                modeValue = 3;
                break;
            }
            case FAN: {
                modeValue = 0;
                break;
            }
            case HEAT: {
                modeValue = 1;
                break;
            }
        }
        // Fan speeds other than the five listed, such as AUTO, leave 0 in the fan field.
        int fanSpeedValue = 0;
        switch (fanSpeedEnum) {
            case LOWER: {
                fanSpeedValue = 5;
                break;
            }
            case LOW: {
                fanSpeedValue = 6;
                break;
            }
            case MIDIUM: {
                fanSpeedValue = 7;
                break;
            }
            case HIGH: {
                fanSpeedValue = 8;
                break;
            }
            case HIGHER: {
                fanSpeedValue = 9;
                break;
            }
        }
        int tempUnitValue = 0;
        switch (temperatureUnit) {
            case Celsius: {
                tempUnitValue = 0;
                break;
            }
            case Fahrenheit: {
                tempUnitValue = 1;
                break;
            }
        }
        return fanSpeedValue << 4 | modeValue | temperature << 8 | tempUnitValue << 15 | verticalFanValue << 16 | horizonFanValue << 17;
    }
    
    private HashMap<String, Object> getValueFromBinary(final int binaryValue) {
        final HashMap<String, Object> resultMap = new HashMap<String, Object>();
        resultMap.put("MODE", binaryValue & 0xF);
        resultMap.put("FANSPEED", binaryValue >> 4 & 0xF);
        // Temperature uses a 7-bit mask over bits 8-14, so only 0 to 127 round-trips.
        resultMap.put("TEMPERATURE", binaryValue >> 8 & 0x7F);
        resultMap.put("VERTICAL", binaryValue >> 16 & 0x1);
        resultMap.put("HORIZON", binaryValue >> 17 & 0x1);
        resultMap.put("TEMPERATUREUNIT", binaryValue >> 15 & 0x1);
        return resultMap;
    }
}
