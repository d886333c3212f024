/*
 * Represents a dehumidifier that is not connected. It reports Offline and is the only state shown
 * whose canSetOnline returns true.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 离线状态
 */

public class DehOfflineState extends DehBaseState {
    public DehOfflineState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.Offline;
    }

    @Override
    public boolean canSetOnline() {
        return true;
    }

    @Override
    public void setOnline(ICommandArgs args, Object currentState) {

    }
}
