package com.galdarix.uhome.control.cloud.service;

import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.control.cloud.api.CloudConfig;
import com.galdarix.uhome.control.cloud.callback.CloudListenerHub;

import java.util.concurrent.atomic.AtomicLong;

import standin.DeviceStandIn;

/**
 * Stand-in for the maker's native cloud control library: one cloud user (created, started,
 * stopped, deleted) through which this app logs in to devices over the cloud path (path 1 of
 * the device stand-in, {@link DeviceStandIn}). Requests go to the devices as JSON, their answers
 * and reports come back through the PackageReceiver, and the connection state through
 * CloudListenerHub.
 */
public class CloudControlNative {

    static final int PATH = 1;
    private static final AtomicLong HANDLES = new AtomicLong(0x5A000000L);

    private long handle;
    private boolean started;

    public void setUserPackageReceive(final PackageReceiver receiver) {
        DeviceStandIn.get().setReceiver(PATH, new DeviceStandIn.Receiver() {
            @Override
            public void onPackage(String json) {
                receiver.onPackage(json);
            }
        });
    }

    public synchronized int userCreate(String config, String lang, String appId, String userId, int tunnel) {
        if (appId == null || appId.isEmpty()) {
            return -10001;
        }
        handle = HANDLES.incrementAndGet();
        return 0;
    }

    public synchronized void userDelete() {
        DeviceStandIn.get().logoutAll(PATH);
        handle = 0;
        started = false;
    }

    public synchronized int userStart() {
        if (handle == 0) {
            return -10009;
        }
        started = true;
        CloudListenerHub.getInstance().notifyConfigChanged(CloudConfig.CLOUD_CONNECTION_STATE_CONNECTED);
        return 0;
    }

    public synchronized int userStop() {
        if (!started) {
            return -10010;
        }
        started = false;
        DeviceStandIn.get().logoutAll(PATH);
        CloudListenerHub.getInstance().notifyConfigChanged(CloudConfig.CLOUD_CONNECTION_STATE_UNCONNECTED);
        return 0;
    }

    public synchronized long getHandle() {
        return handle;
    }

    public synchronized int devLogin(String deviceId, String password) {
        if (!started) {
            return -10009;
        }
        int ret = DeviceStandIn.get().login(PATH, deviceId);
        if (ret == 0) {
            CloudListenerHub.getInstance().notifyConnected(deviceId);
        }
        return ret;
    }

    public synchronized int devLogout(String deviceId) {
        int ret = DeviceStandIn.get().logout(PATH, deviceId);
        CloudListenerHub.getInstance().notifyDisconnected(deviceId);
        return ret;
    }

    public int devControl(String json) {
        synchronized (this) {
            if (!started) {
                return -10009;
            }
        }
        return DeviceStandIn.get().handle(PATH, json);
    }
}
