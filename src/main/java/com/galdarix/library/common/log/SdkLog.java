package com.galdarix.library.common.log;

/**
 * The name the device manager logs under: the same log as {@link Logger}.
 */
public final class SdkLog extends Logger {

    private SdkLog() {
    }
}
