/*
 * Power codes exposed by getValue: OFF is 0 and ON is 1.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum PowerEnum {
    OFF(0),
    ON(1);

    private final int value;

    PowerEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
