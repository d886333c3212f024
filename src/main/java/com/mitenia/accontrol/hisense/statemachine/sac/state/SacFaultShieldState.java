/*
 * Fault-shield state of the split air conditioner: it only reports FaultShield as its state and
 * otherwise keeps every behaviour of SacBaseState.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;

public class SacFaultShieldState extends SacBaseState {
    public SacFaultShieldState(HisenseSplitAirConditioner splitAirConditioner) {
        super(splitAirConditioner);
    }

    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.FaultShield;
    }
}
