/*
 * State reported as ReadOnlyShared for a split air conditioner; it keeps everything from
 * SacBaseState except that renaming the device is refused.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;

public class SacReadOnlySharedState extends SacBaseState {
    public SacReadOnlySharedState(final HisenseSplitAirConditioner sacDevice) {
        super(sacDevice);
    }
    
    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.ReadOnlyShared;
    }
    
    @Override
    public boolean canChangeDeviceFriendlyName() {
        return false;
    }
}
