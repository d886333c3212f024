/*
 * States of the state machine, each with a fixed integer code from 0 to 8 returned by getValue;
 * the first five share their codes with SacWorkModeEnum.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.enumeration;

public enum SacStateMachineEnum {
    FanOnly(0),
    Heat(1),
    Cool(2),
    Dry(3),
    Auto(4),
    FaultShield(5),
    PowerOff(6),
    OffLine(7),
    ReadOnlyShared(8);

    private final int value;

    SacStateMachineEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

}
