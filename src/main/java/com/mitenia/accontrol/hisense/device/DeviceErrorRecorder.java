/*
 * Abstract contract for reporting a device's warning levels and its fatal error description.
 */
package com.mitenia.accontrol.hisense.device;

public abstract class DeviceErrorRecorder {
    public abstract boolean hasWarnings();
    public abstract boolean hasSeriousWarnings();
    public abstract boolean hasOrdinaryWarnings();
    public abstract String getFatalErrorDescription();
}
