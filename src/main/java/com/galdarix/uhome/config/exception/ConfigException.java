package com.galdarix.uhome.config.exception;

import com.galdarix.library.common.log.Logger;

/**
 * A config request the native side cannot take, with the code that stands for it.
 */
public class ConfigException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ConfigException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void logError() {
        Logger.error("config error %d: %s", errorCode, getMessage());
    }

    public void printLog() {
        logError();
    }
}
