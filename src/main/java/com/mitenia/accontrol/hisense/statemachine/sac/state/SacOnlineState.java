/*
 * Abstract base that both the power-on and power-off states extend. It marks canSetMultiValue and
 * setMultiValue final so subclasses cannot change them. setMultiValue writes the combined integer
 * to t_setmulti_value and, on success, passes that same integer to sacDevice.updateByMultiValue
 * before notifying the caller.
 */
package com.mitenia.accontrol.hisense.statemachine.sac.state;

import com.mitenia.accontrol.hisense.statemachine.sac.HisenseSplitAirConditioner;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class SacOnlineState extends SacBaseState {
    public SacOnlineState(HisenseSplitAirConditioner device) {
        super(device);
    }

    @Override
    public final boolean canSetMultiValue() {
        return true;
    }

    @Override
    public final void setMultiValue(final ICommandArgs args, final int combinedProperty) {
        changeProperty(getProperty("t_setmulti_value"), combinedProperty, new ICommandArgs() {
            @Override
            public void onSuccess() {
                // combinedProperty is a captured final parameter, so the value applied locally is
                // exactly the one that was written.
                sacDevice.updateByMultiValue(combinedProperty);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
