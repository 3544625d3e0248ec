package com.galdarix.uhome.trace.core;

import android.content.Context;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.trace.analytics.TraceSender;
import com.galdarix.uhome.trace.api.TraceProtocolConst;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's tracing: while trace is on, each named business ("bind", ...) has one session that
 * collects its steps, and every step goes out as an analytics event (TraceSender) with the user's
 * token; while DNS reporting is on, report() sends the name lookups. Both are off until
 * uSDKManager.enableFeatures turns them on.
 */
public class TraceManager {

    private final Map<String, TraceSession> sessions = new ConcurrentHashMap<String, TraceSession>();
    private volatile boolean traceEnabled;
    private volatile boolean dnsEnabled;
    private volatile String token;
    private volatile TraceSession current;

    private static final class InstanceHolder {
        private static final TraceManager INSTANCE = new TraceManager();
    }

    protected TraceManager() {
    }

    public static TraceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    /** Turning trace off ends every session. */
    public void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
        if (!enabled) {
            sessions.clear();
            current = null;
        }
    }

    public boolean isDnsEnabled() {
        return dnsEnabled;
    }

    public void setDnsEnabled(boolean enabled) {
        dnsEnabled = enabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The session of the business, begun on first use; null while trace is off. */
    public TraceSession getTrace(String name) {
        if (!traceEnabled || name == null) {
            return null;
        }
        TraceSession session = sessions.get(name);
        if (session == null) {
            synchronized (sessions) {
                session = sessions.get(name);
                if (session == null) {
                    session = new TraceSession(name, this);
                    sessions.put(name, session);
                }
            }
        }
        current = session;
        return session;
    }

    public TraceSession getRecorder(String name) {
        return getTrace(name);
    }

    /** Ends the session used last; the next use of its name begins a new one. */
    public void stopCurrentTrace() {
        TraceSession session = current;
        if (session != null) {
            sessions.remove(session.getName());
            current = null;
        }
    }

    /** Sends a DNS report (host to addresses) while DNS reporting is on. */
    public boolean report(HashMap<String, String> map) {
        if (!dnsEnabled || map == null) {
            return false;
        }
        return send(map);
    }

    boolean send(HashMap<String, String> event) {
        if (token != null && !event.containsKey(TraceProtocolConst.PRO_TOKEN)) {
            event.put(TraceProtocolConst.PRO_TOKEN, token);
        }
        Context context = SessionInfo.getInstance().getContext();
        if (context == null) {
            Logger.warn("trace event dropped, SDK not initialised: %s", event.get(TraceProtocolConst.PRO_BUSINESS_NAME));
            return false;
        }
        return TraceSender.getInstance().sendEvent(context, event);
    }
}
