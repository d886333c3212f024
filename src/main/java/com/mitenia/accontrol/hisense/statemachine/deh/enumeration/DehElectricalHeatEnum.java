/*
 * Off and on codes, 0 and 1; the dehumidify states write ON's code to the t_heat property.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum  DehElectricalHeatEnum {
    OFF(0),
    ON(1);
    private final int value;
    DehElectricalHeatEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
