/*
 * Off and on codes, 0 and 1, for the anion setting.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum DehAnionEnum {
    OFF(0),
    ON(1);
    private final int value;
    DehAnionEnum(int value) {
    this.value = value;
}

public int getValue() {
    return value;
}
}
