/*
 * Formats a humidity reading with a percent sign, padding values below 10 with a leading space, so
 * 5 becomes " 5%".
 */
package com.mitenia.accontrol.hisense.util;

public class HumidityUtil
{
    public static final String HumidityUnit = "%";
    public static final String NAHumidity = "--";
    
    public static String generateHumidityString(final int originHumidityValue) {
        if (originHumidityValue < 10) {
            return " " + originHumidityValue + "%";
        }
        return originHumidityValue + "%";
    }
}
