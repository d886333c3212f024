/*
 * Connection state codes exposed by getValue: OFFLINE is 0 and ONLINE is 1.
 */
package com.mitenia.accontrol.hisense.statemachine;

public enum OfflineEnum {
    OFFLINE(0),
    ONLINE(1);

    private final int value;

    OfflineEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
