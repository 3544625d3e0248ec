package com.galdarix.uhome.control.local.service;

import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.control.cloud.service.CloudControlNative;
import com.galdarix.uhome.control.local.listener.LocalListenerManager;

import standin.Devices;
import standin.DeviceStandIn;

/**
 * Stand-in for the maker's native local control library: logs in to devices on the LAN by their
 * ip and port (path 2 of the device stand-in, {@link DeviceStandIn}) and carries the SDK's JSON
 * requests to them; answers and reports come back through the PackageReceiver.
 */
public class LocalControlNative {

    static final int PATH = 2;

    private boolean created;
    private String keyPath;

    public void setUserPackageReceive(final PackageReceiver receiver) {
        DeviceStandIn.get().setReceiver(PATH, new DeviceStandIn.Receiver() {
            @Override
            public void onPackage(String json) {
                receiver.onPackage(json);
            }
        });
    }

    public synchronized int localCreate(String config, CloudControlNative cloud) {
        created = true;
        return 0;
    }

    public synchronized void localDelete() {
        DeviceStandIn.get().logoutAll(PATH);
        created = false;
    }

    /** Logs in when a device with that id is on the LAN at that ip. */
    public int devLogin(String did, String mac, String ip, int port, int deviceType, String devProts,
            String randomPwd, int alarmPort) {
        synchronized (this) {
            if (!created) {
                return -10009;
            }
        }
        Devices.Dev dev = DeviceStandIn.get().find(did);
        int ret;
        if (dev == null || !dev.joined || (ip != null && !ip.isEmpty() && !ip.equals(dev.ip))) {
            ret = -10042;
        } else {
            ret = DeviceStandIn.get().login(PATH, did);
        }
        LocalListenerManager.getInstance().notifyLogin(did, ret);
        return ret;
    }

    public int devLogout(String did) {
        int ret = DeviceStandIn.get().logout(PATH, did);
        LocalListenerManager.getInstance().notifyLogout(did);
        return ret;
    }

    /** Where the local layer keeps the cloud user's key; only remembered here. */
    public synchronized void remoteUpdateUser(long uid, String path) {
        keyPath = path;
    }

    public int devControl(String json) {
        synchronized (this) {
            if (!created) {
                return -10009;
            }
        }
        return DeviceStandIn.get().handle(PATH, json);
    }
}
