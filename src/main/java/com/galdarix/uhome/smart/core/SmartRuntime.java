package com.galdarix.uhome.smart.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-time set-up of the device server runtime (its native side).
 */
public final class SmartRuntime {

    private static final AtomicBoolean INITIALISED = new AtomicBoolean(false);

    private SmartRuntime() {
    }

    public static void init() {
        INITIALISED.set(true);
    }

    public static boolean isInitialised() {
        return INITIALISED.get();
    }
}
