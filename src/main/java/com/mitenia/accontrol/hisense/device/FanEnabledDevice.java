/*
 * Adds no members; it only places fan-capable models between humidity and temperature devices in
 * the hierarchy.
 */
package com.mitenia.accontrol.hisense.device;

import com.mitenia.aylasdk.AylaDevice;

public abstract  class FanEnabledDevice extends HumidityEnabledDevice {

    public FanEnabledDevice(AylaDevice aylaDevice) {
        super(aylaDevice);
    }
}
