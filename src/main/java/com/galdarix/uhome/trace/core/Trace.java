package com.galdarix.uhome.trace.core;

import com.galdarix.uhome.trace.api.TraceNode;

/**
 * A traced business that collects its steps.
 */
public interface Trace {

    void addNode(TraceNode node);
}
