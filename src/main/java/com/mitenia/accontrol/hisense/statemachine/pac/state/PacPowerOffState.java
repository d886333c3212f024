/*
 * State for a device that is online but powered off; on top of the multi-value command from
 * PacOnlineState it adds power on. setPowerOn writes ON to t_power and, on success, records
 * whatever mode the caller passed as the new state, so the caller decides which mode the device
 * resumes in.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.PowerEnum;
import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.hisense.statemachine.pac.enumeration.PacStateMachineEnum;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public class PacPowerOffState extends PacOnlineState {
    public PacPowerOffState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public PacStateMachineEnum getState() {
        return PacStateMachineEnum.PowerOff;
    }

    @Override
    public boolean canSetPowerOn() { return true; }

    @Override
    public void setPowerOn(final ICommandArgs args, final Object state) {
        String propertyName = "t_power";
        changeProperty(getProperty(propertyName), PowerEnum.ON.getValue(), new ICommandArgs() {
            @Override
            public void onSuccess() {
                // state must be a PacStateMachineEnum; the cast runs only after the device has
                // accepted power on.
                pacDevice.setState((PacStateMachineEnum)state);
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
