/*
 * Stand-in for the device-cloud SDK's error: what went wrong (ErrorType) and the cloud's
 * JSON-like error body as the message.
 */
package com.mitenia.aylasdk.error;

public class AylaError extends Exception {

    public enum ErrorType { NetworkError, ServerError, Timeout, AuthError }

    private final ErrorType errorType;

    public AylaError(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
