package com.galdarix.library.common.log;

/**
 * The name the control and device classes log under: the same log as {@link Logger}.
 */
public final class LogUtil extends Logger {

    private LogUtil() {
    }
}
