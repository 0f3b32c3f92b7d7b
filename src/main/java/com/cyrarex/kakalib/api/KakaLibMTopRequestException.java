package com.cyrarex.kakalib.api;

/**
 * A business error answered by an MTOP API: its error code and the message to show.
 */
public class KakaLibMTopRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final String errorInfo;

    public KakaLibMTopRequestException(String errorCode, String errorInfo) {
        super(errorCode + ": " + errorInfo);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
