package com.galdarix.uhome.config.service;

import com.galdarix.uhome.base.transport.PackageReceiver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Stand-in for the maker's native config library. SmartLink: the phone broadcasts the router's
 * SSID and password; a device waiting for config ({@link DeviceStandIn}) that hears the right
 * ones joins the network and acks, answered as {"sn", "errNo": 0, "devId", "scm", "typeId",
 * "ip"}; when none joins before the deadline the answer is errNo ERR_USDK_TIMEOUT. No-password
 * config (RxAck) waits for the ack of a device that joins through the router on its own, with the
 * same answer. A stop ends a running config with ERR_USDK_SMARTCONFIG_BE_CANCELED.
 */
public class ConfigNative {

    static final int ERR_TIMEOUT = -10003;
    static final int ERR_CANCELED = -10022;
    private static final long ACK_DELAY_MS = 300;

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "config-standin");
        t.setDaemon(true);
        return t;
    });

    private volatile PackageReceiver receiver;
    private ScheduledFuture<?> pending;
    private int pendingSn;

    public void setUserPackageReceive(PackageReceiver receiver) {
        this.receiver = receiver;
    }

    public synchronized int startConfig(int sn, String ssid, String password, String devId, String typeId,
            String extendInfo, int security, int timeout) {
        if (pending != null) {
            return -10021;
        }
        Devices.Dev dev = DeviceStandIn.get().join(ssid, password, devId, typeId);
        schedule(sn, dev, dev != null ? ACK_DELAY_MS : Math.max(timeout, 0) * 1000L);
        return 0;
    }

    public synchronized int stopConfig() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
            answer(pendingSn, ERR_CANCELED, null);
        }
        return 0;
    }

    public synchronized int startRxAck(int sn, String devId, String typeId, int timeout) {
        if (pending != null) {
            return -10021;
        }
        Devices.Dev dev = DeviceStandIn.get().join(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, devId, typeId);
        schedule(sn, dev, dev != null ? ACK_DELAY_MS : Math.max(timeout, 0) * 1000L);
        return 0;
    }

    public int stopRxAck() {
        return stopConfig();
    }

    private void schedule(final int sn, final Devices.Dev dev, long delayMs) {
        pendingSn = sn;
        pending = TIMER.schedule(() -> {
            synchronized (ConfigNative.this) {
                pending = null;
            }
            answer(sn, dev != null ? 0 : ERR_TIMEOUT, dev);
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void answer(int sn, int errNo, Devices.Dev dev) {
        PackageReceiver r = receiver;
        if (r == null) {
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("sn", sn);
            o.put("errNo", errNo);
            if (dev != null) {
                o.put("devId", dev.mac);
                o.put("typeId", dev.typeId);
                o.put("ip", dev.ip);
                o.put("scm", dev.softwareVersion);
            }
            r.onPackage(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
