package com.galdarix.uhome.trace.core;

import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.api.TraceProtocolConst;
import com.galdarix.uhome.trace.event.TraceRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One traced business (e.g. "bind"): every step gets the session's trace id, its own span id,
 * its step ("start", "record", "result", "end") and a timestamp, is kept in order and is handed
 * to the manager for sending.
 */
public class TraceSession implements Trace, TraceRecorder {

    private final String name;
    private final String traceId = UUID.randomUUID().toString().replace("-", "");
    private final TraceManager manager;
    private final List<TraceNode> nodes = new ArrayList<TraceNode>();
    private int span;

    TraceSession(String name, TraceManager manager) {
        this.name = name;
        this.manager = manager;
    }

    public String getName() {
        return name;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public void addNode(TraceNode node) {
        step(node, "node");
    }

    @Override
    public void record(TraceNode node) {
        step(node, "record");
    }

    public void traceStart(TraceNode node) {
        step(node, "start");
    }

    public void traceResult(TraceNode node) {
        step(node, "result");
    }

    public void traceEnd(TraceNode node) {
        step(node, "end");
    }

    /** The steps so far, in order. */
    public synchronized List<TraceNode> getNodes() {
        return new ArrayList<TraceNode>(nodes);
    }

    private void step(TraceNode node, String step) {
        if (node == null) {
            return;
        }
        synchronized (this) {
            node.add(TraceProtocolConst.PRO_TRACE_ID, traceId);
            node.add(TraceProtocolConst.PRO_SPAN_ID, String.valueOf(++span));
            node.add(TraceProtocolConst.PRO_BUSINESS_ID, name);
            node.add(TraceProtocolConst.PRO_STEP, step);
            node.add(TraceProtocolConst.PRO_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
            nodes.add(node);
        }
        manager.send(node.toMap());
    }
}
