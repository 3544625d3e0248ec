package com.galdarix.uhome.base.transport;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.json.ProtocolProcessor;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends requests down to the native layer and matches each answer to its request by serial
 * number. Every request sent with a callback is answered exactly once: by its response, by
 * ERR_USDK_TIMEOUT when none comes in time, or at once by the native error when the send fails.
 * Answers and timeouts are delivered on the {@link PackageReceiver} thread.
 */
public class RequestSender {

    /** Seconds to wait for an answer when the caller gives no timeout. */
    public static final int DEFAULT_TIMEOUT = 15;

    private final AtomicInteger sn = new AtomicInteger(0);
    private final Map<Integer, BasicReq> pending = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private static final RequestSender instance = new RequestSender();
    }

    public static RequestSender getInstance() {
        return InstanceHolder.instance;
    }

    private RequestSender() {
    }

    /** A new serial number, unique in this process. */
    public int nextSn() {
        return sn.incrementAndGet();
    }

    public int getSn() {
        return nextSn();
    }

    /** Sends without waiting for an answer. */
    public int send(BasicReq req) {
        return sendNative(req);
    }

    public void send(BasicReq req, ResponseCallback callback) {
        send(req, DEFAULT_TIMEOUT, callback);
    }

    /** @param timeout seconds to wait for the answer (DEFAULT_TIMEOUT if not positive) */
    public void send(BasicReq req, int timeout, ResponseCallback callback) {
        if (timeout <= 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        req.prepare(PackageReceiver.getInstance().getHandler(), timeout * 1000L, new ResponseCallback() {
            @Override
            public void onResponse(BasicResp resp) {
                pending.remove(req.getSn());
                if (callback != null) {
                    callback.onResponse(resp);
                }
            }
        });
        pending.put(req.getSn(), req);
        final int ret = sendNative(req);
        if (ret != 0) {
            Logger.error("send request [%d] failed, native ret %d", req.getSn(), ret);
            PackageReceiver.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    req.setResponse(ProtocolProcessor.createResponseByErrorConst(
                            ProtocolProcessor.getResponseClass(req.getClass()), ErrorConst.getErrorConstById(ret)));
                }
            });
        }
    }

    private int sendNative(BasicReq req) {
        NativeSender sender = req.getNativeSender();
        if (sender == null) {
            Logger.error("request [%d] %s has no native sender", req.getSn(), req.getClass().getSimpleName());
            return ErrorConst.ERR_MODULE_UNSTARTED.getErrorId();
        }
        try {
            return sender.sendRequest(req);
        } catch (RuntimeException e) {
            Logger.error("native send of [%d] failed: %s", req.getSn(), e);
            return ErrorConst.ERR_INTERNAL.getErrorId();
        }
    }

    /** Whether a request with this serial number waits for its answer. */
    public boolean isPending(int sn) {
        return pending.containsKey(sn);
    }

    /** Delivers an answer; false when no request waits for this serial number. */
    public boolean onResponse(int sn, JSONObject json) {
        BasicReq req = pending.remove(sn);
        if (req == null) {
            return false;
        }
        BasicResp resp;
        try {
            resp = (BasicResp) ProtocolProcessor.fromJson(json, ProtocolProcessor.getResponseClass(req.getClass()));
        } catch (RuntimeException e) {
            Logger.error("bad response to [%d]: %s", sn, json);
            resp = null;
        }
        req.setResponse(resp);
        return true;
    }
}
