package com.galdarix.uhome.trace.event;

import com.galdarix.uhome.trace.api.TraceNode;

/**
 * Records the steps of a traced business.
 */
public interface TraceRecorder {

    void record(TraceNode node);
}
