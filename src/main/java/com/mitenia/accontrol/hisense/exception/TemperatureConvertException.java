/*
 * A checked exception for a failed temperature conversion, with a fixed message when none is
 * given.
 */
package com.mitenia.accontrol.hisense.exception;

public class TemperatureConvertException extends Exception {
    public TemperatureConvertException() {
        super("can  not  convert  temperature");
    }

    public TemperatureConvertException(String msg) {
        super(msg);
    }
}
