/*
 * Singleton front end over SmartManager that starts and stops the cloud connection, registers
 * SmartDeviceHandle objects and forwards cloud events to a single ISmartDeviceManagerListener.
 * Registered handles live in a concurrent map keyed by the ID returned from registration. An entry
 * is added only on a successful register, removed on a successful unregister, and the map is
 * cleared on a successful stop. setDebug has to be called before init, because the debug flag is
 * read only when init connects.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.BaseCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ListenerManager;
import com.galdarix.uhome.base.api.Result;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.smart.facade.SmartDevice;
import com.galdarix.uhome.smart.facade.SmartManager;
import com.galdarix.uhome.smart.facade.listener.CloudStateListener;
import com.galdarix.uhome.usdk.api.interfaces.ISmartDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class SmartDeviceManager {

    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_SUCCESS = 0;

    /**
     * Holder idiom: the instance is created on the first call, and class initialization guarantees
     * a single instance across threads.
     */
    public static SmartDeviceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Keys are the IDs returned by SmartManager at registration, not necessarily the handle's
     * getDeviceId value.
     */
    ConcurrentHashMap<String, SmartDeviceHandle> devices;

    ISmartDeviceManagerListener listener;
    /**
     * One fixed listener object that reads the listener field at each event. Replacing the
     * listener therefore redirects later events, and events that arrive with no listener are only
     * logged.
     */
    CloudStateListener cloudListener = new CloudStateListener() {

        @Override
        public void onCloudState(int statusCode) {
            Logger.debug("USmartDeviceManager : onCloudState " + statusCode
                    + " : Listener " + listener);
            if (listener != null) {
                listener.onCloudStateChanged(statusCode);
            }
        }

        @Override
        public void onDeviceAdd(String devId) {
            Logger.debug("USmartDeviceManager : onDeviceAdd " + devId + " : Listener " + listener);
            if (listener != null) {
                listener.onDeviceAdded(devId);
            }
        }

        @Override
        public void onDeviceRemove(String devId) {
            Logger.debug("USmartDeviceManager : onDeviceRemove " + devId + " : Listener " + listener);
            if (listener != null) {
                listener.onDeviceRemoved(devId);
            }
        }
    };

    private SmartManager smartCore;

    private boolean debug;

    private SmartDeviceManager() {
        devices = new ConcurrentHashMap<String, SmartDeviceHandle>();
        smartCore = SmartManager.getInstance();
    }

    public void init(Context ctx, String appId, String appKey,
                     String appSecret, final IuSDKCallback callback) {
        Logger.sdkVersion = ListenerManager.getInstance().getVersion();
        // The debug flag is taken as of this call. The outcome reaches the caller only through the
        // callback, converted to uSDKErrorConst.
        smartCore.connect(ctx, appId, appKey, appSecret, debug, 5,
                new BaseCallback() {

                    @Override
                    public void onResult(ErrorConst errorConst) {
                        Logger.debug("SmartDevice start callback <%d>,Version is <%s>,ReleaseData is <%s>",
                                errorConst.getErrorId(), ListenerManager.getInstance().getVersion(),
                                ListenerManager.getInstance().getReleaseDate());

                        if (callback != null) {
                            callback.onCallback(uSDKErrorConst
                                    .getErrorConst(errorConst));
                        }
                    }
                });
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void stop(final IuSDKCallback callback) {
        smartCore.disconnect(new BaseCallback() {

            @Override
            public void onResult(ErrorConst errorConst) {
                // The registry is kept when disconnect fails, so handles stay retrievable.
                if (errorConst == ErrorConst.RET_USDK_OK) {
                    devices.clear();
                }
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst
                            .getErrorConst(errorConst));
                }
            }
        });
    }

    public void registerDevice(final SmartDeviceHandle handle, final IuSDKResultCallback<String> callback) {
        // Sends a new SmartDevice copied from the handle, including the handle's current listener.
        // A callback set on the handle after this call reaches only the handle's own SmartDevice,
        // not the copy.
        smartCore.sendCommand(this.toSmartDevice(handle), new ResultCallback<String>() {

            @Override
            public void onComplete(Result<String> result) {
                if (result.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    // Stored under the ID carried in the result.
                    devices.put(result.getData(), handle);
                    if (callback != null) {
                        callback.onSuccess(result.getData());
                    }
                } else if (callback != null) {
                    callback.onFail(uSDKErrorConst.getErrorConst(result.getErrorConst()));
                }
            }
        });
    }

    public void unregisterDevice(String uuid, final IuSDKCallback callback) {
        smartCore.sendMessage(uuid, new ResultCallback<String>() {

            @Override
            public void onComplete(Result<String> result) {
                if (result.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    // Removal uses the ID carried in the result rather than the uuid argument.
                    devices.remove(result.getData());
                }
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(result
                            .getErrorConst()));
                }
            }
        });
    }

    public String getVersion() {
        return ListenerManager.getInstance().getVersion();
    }

    public int getCloudState() {
        return smartCore.getStatusCode();
    }

    /**
     * Synchronized so that listener changes are serialised. Null detaches the state listener.
     * Passing the current listener again does nothing. A different listener replaces it and calls
     * addStateListener again.
     */
    public synchronized void setListener(
            ISmartDeviceManagerListener listener) {
        if (listener == null) {
            smartCore.removeStateListener(cloudListener);
            this.listener = null;
        } else if (listener != this.listener) {
            this.listener = listener;
            smartCore.addStateListener(cloudListener);
        }
    }

    public ISmartDeviceManagerListener getListener() {
        return this.listener;
    }

    /**
     * Case-insensitive suffix match over a snapshot copy of the registry. For example, key
     * "ABC123" is found with "c123". When several keys share the suffix, the first in hash-map
     * order wins. A null or empty ID returns null.
     */
    public SmartDeviceHandle getDevice(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            HashMap<String, SmartDeviceHandle> cache =
                    new HashMap<String, SmartDeviceHandle>(devices);
            for (String key : cache.keySet()) {
                if (key.toUpperCase().endsWith(devId.toUpperCase())) {
                    return cache.get(key);
                }
            }
        }
        return null;
    }

    /**
     * Returns a copy, so changes to the list do not affect the registry.
     */
    public ArrayList<SmartDeviceHandle> getDevices() {
        return new ArrayList<SmartDeviceHandle>(devices.values());
    }

    public uSDKState getSdkState() {
        return uSDKState.getInstance(smartCore.getStatus().name());
    }

    /**
     * Copies the five identity fields and the listener into a new SmartDevice; the handle's own
     * wrapped SmartDevice is not what gets sent.
     */
    private SmartDevice toSmartDevice(SmartDeviceHandle device) {
        SmartDevice smartDevice = new SmartDevice(device.getDeviceId(),
                device.getProductKey(), device.getDeviceName(),
                device.getSecret(), device.getVersion());
        smartDevice.setListener(device.getListener());
        return smartDevice;
    }

    private static class SingletonHolder {
        private static SmartDeviceManager instance = new SmartDeviceManager();
    }
}
