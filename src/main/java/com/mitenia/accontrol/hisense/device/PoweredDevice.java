/*
 * Adds a power flag to IotDevice; the flag starts false and its setter is private, so only this
 * class can change it.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.aylasdk.AylaDevice;

public abstract class PoweredDevice extends IotDevice {
    private boolean powerState;

    public boolean isPowerState() {
        return powerState;
    }

    private void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    void setPowerOn() throws Exception {

    };
    void setPowerOff() throws Exception {


    }

    public PoweredDevice(AylaDevice aylaDevice) {
        super(aylaDevice);
    }
}
