/*
 * Represents the offline state. It only reports OffLine and overrides nothing else here, so every
 * capability and command comes from SacBaseState.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;

public class SacOffLineState extends SacBaseState {
    public SacOffLineState(HisenseSplitAirConditioner device) {
        super(device);
    }

    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.OffLine;
    }
}
