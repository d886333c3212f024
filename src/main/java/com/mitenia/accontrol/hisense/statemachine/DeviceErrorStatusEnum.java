/*
 * Device fault codes exposed by getValue: NormalState is 0 and FaultState is 1.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum DeviceErrorStatusEnum {
    NormalState(0),
    FaultState(1);

    private final int value;

    DeviceErrorStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
