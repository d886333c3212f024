/*
 * Names the states of the portable unit's state machine; codes 0 to 4 coincide with
 * PacWorkModeEnum's work-mode codes.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.enumeration;

public enum PacStateMachineEnum {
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
    PacStateMachineEnum(final int newValue) {
        value = newValue;
    }
    public int getValue() { return value; }

}
