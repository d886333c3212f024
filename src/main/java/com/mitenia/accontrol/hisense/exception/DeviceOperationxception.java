/*
 * A checked exception for a device operation that fails, with a fixed default message.
 */
package com.mitenia.accontrol.hisense.exception;

public class DeviceOperationxception extends Exception {
    public DeviceOperationxception() {
        super("can  not  operate");
    }

    public DeviceOperationxception(String msg) {
        super(msg);
    }
}
