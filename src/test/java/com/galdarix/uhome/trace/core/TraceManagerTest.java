/*
 * Checks TraceManager against the switch in TraceEventManager: with tracing off, getTrace and
 * getRecorder give null and report gives false; with it on, one TraceSession per business name
 * collects nodes. The after-method switches tracing and DNS off again, because both managers are
 * singletons shared by every test in the JVM.
 */
package com.galdarix.uhome.trace.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.event.TraceEventManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * Tracing of the SDK's businesses: off, nothing is traced or reported; on, each business keeps one
 * session whose steps share its trace id and are numbered in order, until the session is stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceManagerTest {

    private final TraceManager manager = TraceManager.getInstance();

    @After
    public void traceOff() {
        // Runs after each test, so a test that turns tracing on cannot leave it on for the next.
        TraceEventManager.getInstance().setTraceEnabled(false);
        TraceEventManager.getInstance().setDnsEnabled(false);
    }

    @Test
    public void nothingIsTracedWhileTraceIsOff() {
        TraceEventManager.getInstance().setTraceEnabled(false);
        assertNull(manager.getTrace("bind"));
        assertNull(manager.getRecorder("bind"));
        // Even an empty map is not reported while tracing is off.
        assertFalse(manager.report(new HashMap<String, String>()));
    }

    @Test
    public void stepsOfABusinessShareItsSessionInOrderUntilItStops() {
        TraceEventManager.getInstance().setTraceEnabled(true);
        TraceSession bind = manager.getTrace("bind");
        // getRecorder returns the very session that getTrace made for the same business.
        assertSame(bind, manager.getRecorder("bind"));

        TraceNode start = new TraceNode();
        start.setBusinessName("configDeviceBySoftAp");
        // A null value is added for stype; the last check below shows it is left out of toMap.
        start.add("stype", null);
        bind.traceStart(start);
        TraceNode end = new TraceNode();
        end.setBusinessName("bindDevice");
        bind.traceEnd(end);

        List<TraceNode> nodes = bind.getNodes();
        assertEquals(2, nodes.size());
        assertEquals("start", nodes.get(0).get("step"));
        // Span ids count up from 1 in the order nodes are added: the start node gets 1, the end
        // node 2.
        assertEquals("1", nodes.get(0).get("uSpanId"));
        assertEquals("2", nodes.get(1).get("uSpanId"));
        assertEquals(bind.getTraceId(), nodes.get(1).get("uTraceId"));
        // bId holds the name given to getTrace, not the value set with setBusinessName; the trace
        // id is the session's own.
        assertEquals("bind", nodes.get(1).get("bId"));
        assertFalse(nodes.get(0).toMap().containsKey("stype"));

        // After stopCurrentTrace the same name gives a new session with no nodes.
        manager.stopCurrentTrace();
        TraceSession next = manager.getTrace("bind");
        assertNotSame(bind, next);
        assertEquals(0, next.getNodes().size());
    }
}
