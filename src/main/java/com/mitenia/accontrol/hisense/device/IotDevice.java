/*
 * Adds an online flag to BaseDevice for the device models built on it; the flag starts false and
 * only this class can change it.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.accontrol.hisense.statemachine.deh.state.DehBaseState;
import com.mitenia.aylasdk.AylaDevice;

public abstract class IotDevice extends BaseDevice{
    private boolean onlineState;

    public boolean isOnlineState() {
        return onlineState;
    }

    private void setOnlineState(boolean onlineState) {
        this.onlineState = onlineState;
    }

    void setOnline(DehBaseState currentState) throws Exception {

    };

    void setOffline() throws Exception {


    }

    public IotDevice(AylaDevice aylaDevice) {
        super(aylaDevice);
    }
}
