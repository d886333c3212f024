/*
 * Integer codes for the eight-heat switch: OFF is 0 and ON is 1.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum EightHeatEnum {
    OFF(0),
    ON(1);

    private final int value;

    EightHeatEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
