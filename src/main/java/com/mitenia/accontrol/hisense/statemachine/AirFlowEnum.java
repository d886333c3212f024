/*
 * Integer codes for the air-flow switch: OFF is 0 and ON is 1, via getValue.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum AirFlowEnum {
    OFF(0),
    ON(1);

    private final int value;

    AirFlowEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
