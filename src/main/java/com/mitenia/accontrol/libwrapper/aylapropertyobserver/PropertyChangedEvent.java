/*
 * Pairs one device with one property change. Both setters are private and throw
 * IllegalArgumentException on null, so every constructed instance holds two non-null values that
 * outside code cannot replace.
 */
package com.mitenia.accontrol.libwrapper.aylapropertyobserver;

import com.mitenia.aylasdk.AylaDevice;
import com.mitenia.aylasdk.change.Change;

public class PropertyChangedEvent {
    public AylaDevice getAylaDevice() {
        return aylaDevice;
    }

    private void setAylaDevice(AylaDevice aylaDevice) {
        if (aylaDevice == null) {
            throw new IllegalArgumentException();
        }
        this.aylaDevice = aylaDevice;
    }

    public Change getChange() {
        return change;
    }

    private void setChange(Change change) {
        if (change == null) {
            throw new IllegalArgumentException();
        }
        this.change = change;
    }

    private AylaDevice aylaDevice;
    private Change change;

    /**
     * The device is set first, so a null device throws before the change is checked.
     */
    public PropertyChangedEvent(AylaDevice newAylaDevice, Change newChange) {
        setAylaDevice(newAylaDevice);
        setChange(newChange);
    }

}
