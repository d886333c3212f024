/*
 * Dimmer codes, inverted relative to the other switches: ON is 0, OFF is 1.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum DimmerEnum {
    ON(0),
    OFF(1);

    private final int value;

    DimmerEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
