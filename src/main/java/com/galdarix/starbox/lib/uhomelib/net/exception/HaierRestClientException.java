package com.galdarix.starbox.lib.uhomelib.net.exception;

/**
 * A failed cloud request: the server's retInfo as the message and its retCode as the error code.
 */
public class HaierRestClientException extends Exception {

    /**
     * Error code of a request that got no answer (no network, refused, timed out).
     */
    public static final String CODE_NETWORK_NOT_AVAILABLE = "-1";

    private final String errorCode;

    public HaierRestClientException(String message, String errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public static HaierRestClientException networkNotAvaliable() {
        return new HaierRestClientException("网络不可用，请检查网络连接", CODE_NETWORK_NOT_AVAILABLE);
    }

    public String getErrorCode() {
        return errorCode;
    }
}
