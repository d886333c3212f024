/*
 * Base for every state in which the device is connected. It adds the combined-property write,
 * which subclasses cannot override.
 */
package com.mitenia.accontrol.hisense.statemachine.deh.state;

import com.mitenia.accontrol.hisense.statemachine.deh.HisenseDehumidifier;
import com.mitenia.accontrol.libwrapper.statemachine.ICommandArgs;

/**
 * 联机(Online)状态
 */
public abstract class DehOnlineState extends DehBaseState {
    public DehOnlineState(HisenseDehumidifier dehumidfier) {
        super(dehumidfier);
    }

    @Override
    public final boolean canSetMultiValue() {
        return true;
    }

    @Override
    public final void setMultiValue(final ICommandArgs args, final int combinedProperty) {
        // A single t_setmulti_value write carries several settings packed into one int. On success
        // the device model unpacks it through updateByMultiValue before the caller is told.
        changeProperty(getProperty("t_setmulti_value"), combinedProperty, new ICommandArgs() {
            @Override
            public void onSuccess() {
                dehDevice.updateByMultiValue(combinedProperty);
                args.onSuccess();
            }

            @Override
            public void onFail() {
                args.onFail();
            }
        });
    }
}
