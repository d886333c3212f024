/*
 * Authentication failure exception that hands reason and message to IException and returns its
 * inherited errCode field and message unchanged.
 */
package com.mitenia.accontrol.libwrapper.exception;

/**
 * Error code and message for Authentication Exception.
 *
 */
public class AuthenticationException extends IException {

	public AuthenticationException() {
	}

	public AuthenticationException(String reason, String msg) {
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
