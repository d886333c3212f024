/*
 * Names each state of the dehumidifier state machine with a code from 1 to 8; states return one
 * from getState and pass one to dehDevice.setState when a command succeeds.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.enumeration;

public enum DehStateMachineEnum {
    AutoDehumidify(1),
    ContinuousDehumidify(2),
    NormalDehumidify(3),
    ElectricalHeating(4),
    FaultShield(5),
    PowerOff(6),
    Offline(7),
    ReadOnlyShared(8);//this Device is read only for shared user
    private final int value;
    DehStateMachineEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
