/*
 * State reported as OffLine; it overrides nothing else, so every command keeps the behaviour
 * inherited from PacBaseState.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;

public class PacOffLineState extends PacBaseState {
    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.OffLine;
    }

    public PacOffLineState(HisensePortableAirConditioner device) {
        super(device);
    }

}
