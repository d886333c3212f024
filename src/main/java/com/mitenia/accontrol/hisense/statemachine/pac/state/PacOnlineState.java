/*
 * Abstract base for states that can reach the device, adding a final multi-value command that no
 * subclass can replace. setMultiValue writes the caller's combined int to t_setmulti_value. On
 * success it hands the same int to pacDevice.updateByMultiValue before calling args.onSuccess; on
 * failure only args.onFail runs.
 */
package com.mitenia.accontrol.hisense.statemachine.pac.state;

import com.mitenia.accontrol.hisense.statemachine.pac.HisensePortableAirConditioner;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

public abstract class PacOnlineState extends PacBaseState {
    public PacOnlineState(HisensePortableAirConditioner device) {
        super(device);
    }

    @Override
    public final boolean canSetMultiValue() { return true; }

    @Override
    public final void setMultiValue(final ICommandArgs args, final int combinedProperty) {
        final String propertyName = "t_setmulti_value";
        changeProperty(getProperty(propertyName), combinedProperty, new ICommandArgs() {
            @Override
            public void onSuccess() {
                pacDevice.updateByMultiValue(combinedProperty);
                args.onSuccess();
            }
            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }

}
