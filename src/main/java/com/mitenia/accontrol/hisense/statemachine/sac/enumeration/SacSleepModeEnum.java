/*
 * Sleep mode settings with integer codes: STOP at 0 and levels ONE to FOUR at 1 to 4.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.enumeration;

public enum SacSleepModeEnum {
    STOP(0),

    ONE(1),
    TWO(2),
    THREE(3),
    FOUR(4)
            ;

    private final int value;

    SacSleepModeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
