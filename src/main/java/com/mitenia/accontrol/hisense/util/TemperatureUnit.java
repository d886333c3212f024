package com.mitenia.accontrol.hisense.util;

/**
 * Celsius maps to 0 and Fahrenheit to 1, the values of the t_temptype property.
 */
public enum TemperatureUnit {
    /**
     * The property takes getValue, not the ordinal, so these numbers must stay fixed.
     */
    Celsius(0),
    Fahrenheit(1);

    private final int value;

    TemperatureUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
