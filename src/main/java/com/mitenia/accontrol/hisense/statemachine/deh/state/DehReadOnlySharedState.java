/*
 * Marks the special read-only shared state. It keeps every powered-on command from DehPowerOnState
 * and explicitly refuses to rename the device.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;

/**
 * 特殊状态：只读分享状态
 */

public class DehReadOnlySharedState extends DehPowerOnState {

    public DehReadOnlySharedState(HisenseDehumidifier dehDevice) {
        super(dehDevice);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.ReadOnlyShared;
    }

    /**
     * This matches the DeviceState default, but repeating it here keeps the state non-renamable
     * even if an intermediate class enables renaming.
     */
    @Override
    public boolean canChangeDeviceFriendlyName() {
        return false;
    }
}
