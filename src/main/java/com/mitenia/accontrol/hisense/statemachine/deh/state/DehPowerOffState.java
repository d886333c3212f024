/*
 * Represents a connected but switched-off dehumidifier. Its only added command writes power ON and
 * then moves the machine to a state chosen by the caller.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.hisense.statemachine.deh.enumeration.DehStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 关机状态
 */

public class DehPowerOffState extends DehOnlineState {
    public DehPowerOffState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public DehStateMachineEnum getState() {
        return DehStateMachineEnum.PowerOff;
    }

    @Override
    public boolean canSetPowerOn() {
        return true;
    }

    /**
     * state must be a DehStateMachineEnum. The cast happens in the success callback, after power
     * is already on, so a value of the wrong type throws there and args.onSuccess is never called.
     */
    @Override
    public void setPowerOn(final ICommandArgs args, final Object state) {
        changeProperty(getProperty("t_power"), PowerEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.setState((DehStateMachineEnum) state);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
