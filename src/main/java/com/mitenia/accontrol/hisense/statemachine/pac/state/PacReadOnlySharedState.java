/*
 * State reported as ReadOnlyShared; it adds nothing to PacPowerOnState, so it has the powered-on
 * commands but none of the temperature or mode-switch overrides.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;

public class PacReadOnlySharedState extends PacPowerOnState {
    public PacReadOnlySharedState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.ReadOnlyShared;
    }
}
