/*
 * Forwards each call unchanged to the SmartDeviceService singleton, fetched once when the single
 * instance is built; results come back through the given callbacks or the service's return values,
 * and no state of its own is kept.
 */
package com.galdarix.uhome.smart.facade;

import android.content.Context;

import com.galdarix.uhome.base.api.DataCallback;
import com.galdarix.uhome.base.api.ICallback;
import com.galdarix.uhome.smart.facade.listener.CloudStateListener;
import com.galdarix.uhome.smart.service.SmartDeviceService;

import java.util.ArrayList;

public class SmartManager {

    public static final int DEFAULT_NONE = -1;
    public static final int DEFAULT_ZERO = 0;

    private SmartDeviceService service = SmartDeviceService.getInstance();

    public static SmartManager getInstance() {
        return InstanceHolder.instance;
    }

    public void connect(Context context, String accessToken, String userId, String defaultZoneId,
                        boolean isSimulation, int defaultLogLevel, ICallback callback) {
        service.startService(context, accessToken, userId, defaultZoneId, isSimulation, defaultLogLevel,
                callback);
    }

    public void disconnect(ICallback callback) {
        service.stopService(callback);
    }

    public void addDevice(SmartDevice device, DataCallback<String> cb) {
        service.addDevice(device, cb);
    }

    public void deleteDevice(String deviceId, DataCallback<String> callback) {
        service.delDevice(deviceId, callback);
    }

    public SmartDevice getDevice(String deviceId) {
        return service.getDevice(deviceId);
    }

    /**
     * The value returned is the service's getDevIdPrefix result; no separate user id is kept here.
     */
    public String getUserId() {
        return service.getDevIdPrefix();
    }

    public void addStateListener(CloudStateListener listener) {
        service.addCloudListener(listener);
    }

    public void removeStateListener(CloudStateListener listener) {
        service.removeCloudListener(listener);
    }

    public ArrayList<SmartDevice> getDeviceList() {
        return service.getDevices();
    }

    public SdkState getStatus() {
        return service.getSdkState();
    }

    /**
     * Unlike getStatus, which returns an SdkState, this gives the integer cloud state from the
     * service.
     */
    public int getStatusCode() {
        return service.getCloudState();
    }

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static class InstanceHolder {
        private static SmartManager instance = new SmartManager();
    }

    private SmartManager() {
    }
}
