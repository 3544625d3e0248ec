package com.galdarix.uhome.trace.event;

/**
 * The SDK's tracing under the name some callers use: see
 * {@link com.galdarix.uhome.trace.core.TraceManager}.
 */
public final class TraceManager extends com.galdarix.uhome.trace.core.TraceManager {

    private TraceManager() {
    }
}
