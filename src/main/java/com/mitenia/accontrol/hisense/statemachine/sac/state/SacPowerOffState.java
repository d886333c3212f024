/*
 * Power-off state. Besides multi-value writes inherited from SacOnlineState, it only adds
 * power-on, which writes PowerEnum.ON to t_power. This class keeps no previous mode, so the caller
 * supplies the state to return to, and sacDevice switches to it only after success. Failures pass
 * to args untouched.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.sac.enumeration.SacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;
import com.mitenia.accontrol.libwrapper.util.Loger;

public class SacPowerOffState extends SacOnlineState {
    public SacPowerOffState(HisenseSplitAirConditioner device) {
        super(device);
    }

    @Override
    public SacStateMachineEnum getState() {
        return SacStateMachineEnum.PowerOff;
    }

    @Override
    public boolean canSetPowerOn() {
        return true;
    }

    @Override
    public void setPowerOn(final ICommandArgs args, final Object currentState) {

        Loger.d("SacPowerOffState setPowerOn()");
        changeProperty(getProperty("t_power"), PowerEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // currentState must be a SacStateMachineEnum. The cast runs inside onSuccess, so a
                // wrong type throws ClassCastException only after the power-on write has
                // succeeded, and args.onSuccess is then not reached.
                sacDevice.setState((SacStateMachineEnum) currentState);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
