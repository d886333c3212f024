/*
 * Sleep mode as an on/off flag, with integer codes 0 and 1 for the device.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.enumeration;

public enum PacSleepModeEnum {

    OFF(0),
    ON(1);


    private final int value;
    PacSleepModeEnum(final int newValue) {
        value = newValue;
    }
    public int getValue() { return value; }

}
