/*
 * Represents the fault-shield state: it only reports FaultShield from getState and leaves every
 * command to the behaviour inherited from PacBaseState.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;

public class PacFaultShieldState extends PacBaseState {
    public PacFaultShieldState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.FaultShield;
    }
}
