/*
 * Off and on codes, 0 and 1, that the dehumidify states write to t_waterpump.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum DehWaterPumpEnum {
    OFF(0),
    ON(1);
    private final int value;
    DehWaterPumpEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
