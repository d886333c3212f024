package com.mitenia.accontrol.libwrapper.exception;

/**
 * Base of the app's exceptions: an error code and a message.
 *
 */
public class IException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Error code; null when a constructor without a code was used.
	 */
	protected String errCode = null;

	public IException() {
		super();
	}

	public IException(String detailMessage) {
		super(detailMessage);
	}

	public IException(Exception cause) {
		super(cause);
	}

	public IException(String errCode, String detailMessage) {
		super(detailMessage);
		this.errCode = errCode;
	}

	/**
	 * The message comes from the cause; Exception(Throwable) makes it cause.toString().
	 */
	public IException(String errCode, Exception cause) {
		super(cause);
		this.errCode = errCode;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		// Same as getMessage: null when no message or cause was given.
		return getMessage();
	}
}
