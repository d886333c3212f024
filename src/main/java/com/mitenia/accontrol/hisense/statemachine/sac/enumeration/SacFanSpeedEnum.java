/*
 * Maps fan speed settings to integer codes, with AUTO at 0 and the five fixed speeds at 5 to 9.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.enumeration;

public enum SacFanSpeedEnum {
    AUTO(0),
    LOWER(5),
    LOW(6),
    MIDIUM(7),
    HIGH(8),
    HIGHER(9)
    ,
    ;


    private final int value;

    SacFanSpeedEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Accepts 0 and 5 to 9, plus 1, which is read as LOWER just like 5, so fromValue(1).getValue()
     * gives 5, not 1. Any other value, such as 2, 3 or 4, throws IllegalArgumentException with no
     * message.
     */
    public static SacFanSpeedEnum fromValue(int value) {
        SacFanSpeedEnum sfse;
        switch (value) {
            case 0:
                sfse = AUTO;
                break;
            case 1:
                sfse = LOWER;
                break;
            case 5:
                sfse = LOWER;
                break;
            case 6:
                sfse = LOW;
                break;
            case 7:
                sfse = MIDIUM;
                break;
            case 8:
                sfse = HIGH;
                break;
            case 9:
                sfse = HIGHER;
                break;
            default:
                throw new IllegalArgumentException();
        }

        return sfse;
    }

}
