/*
 * Exception that passes reason and message to IException and returns the inherited errCode field
 * and superclass message as they are.
 */
package com.mitenia.accontrol.libwrapper.exception;

/**
 * Error code and message for Ayla Exception.
 *
 */
public class AylaException extends IException {

	public AylaException() {

	}

	public AylaException(String reason, String msg) {
		super(reason, msg);
	}

	@Override
	public String getErrCode() {
		return errCode;
	}

	@Override
	public String getErrMsg() {
		return super.getErrMsg();
	}

	
}
