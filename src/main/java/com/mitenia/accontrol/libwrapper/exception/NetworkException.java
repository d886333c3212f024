package com.mitenia.accontrol.libwrapper.exception;

/**
 * Error code and message for Network Exception.
 *
 */
public class NetworkException extends IException {
	private static final long serialVersionUID = 1L;

	public NetworkException(Exception cause) {
		super(cause);
	}

	/**
	 * This field hides any errCode declared in IException, so getErrorCode reads only this class's
	 * copy.
	 */
	protected String errCode = null;

	/**
	 * constructor.
	 */
	public NetworkException() {
		super();
	}

	/**
	 * constructor.
	 *
	 * @param errCode error code
	 */
	public NetworkException(String errCode) {
		super();
		this.errCode = errCode;
	}

	/**
	 * constructor.
	 *
	 * @param errCode error code
	 * @param cause cause
	 */
	public NetworkException(String errCode, Exception cause) {
		// Hands errCode to the superclass and also keeps it in this class's errCode field.
		super(errCode, cause);
		this.errCode = errCode;
	}

	/**
	 * constructor.
	 *
	 * @param errCode error code
	 * @param detailMessage detail message
	 */
	public NetworkException(String errCode, String detailMessage) {
		// The detail message goes to the superclass; the code is kept only in this class's field.
		super(detailMessage);
		this.errCode = errCode;
	}

	/**
	 * get error code.
	 *
	 * @return error code
	 */
	public String getErrorCode() {
		return this.errCode;
	}
}
