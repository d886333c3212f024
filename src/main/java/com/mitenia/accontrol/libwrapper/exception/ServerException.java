/*
 * Server-side variant of NetworkException whose constructors defer to the matching parent
 * constructors.
 */
package com.mitenia.accontrol.libwrapper.exception;

/**
 * Error code and message for server Exception.
 *
 */
public class ServerException extends NetworkException {
	private static final long serialVersionUID = 1L;

	public ServerException() {
		super();
	}

	public ServerException(Exception cause) {
		super(cause);
	}

	public ServerException(String errorCode) {
		// Runs the no-argument parent constructor, then stores the code in the field that
		// getErrorCode reads.
		this.errCode = errorCode;
	}

	public ServerException(String errorCode, String msg) {
		super(errorCode, msg);
	}

	public ServerException(String errorCode, Exception cause) {
		super(errorCode, cause);
	}
}
