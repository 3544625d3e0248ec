/*
 * Wraps one SmartDevice built from identity fields and adapts its callback-based API to this SDK's
 * interfaces. Each asynchronous operation passes a BaseCallback that converts the resulting
 * ErrorConst with uSDKErrorConst.getErrorConst before handing it to the caller's IuSDKCallback,
 * which may be null. setDeviceCallback turns an ISmartDeviceCallback into a DeviceEventListener
 * and installs it. The same listener is kept in a field so SmartDeviceManager can copy it onto the
 * new SmartDevice it builds at registration, so the callback has to be set before registerDevice.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.BaseCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.smart.facade.NameValuePair;
import com.galdarix.uhome.smart.facade.OpResponse;
import com.galdarix.uhome.smart.facade.ReadResponse;
import com.galdarix.uhome.smart.facade.SmartDevice;
import com.galdarix.uhome.smart.facade.WriteValue;
import com.galdarix.uhome.smart.facade.listener.DeviceEventListener;
import com.galdarix.uhome.usdk.api.interfaces.ISmartDeviceCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

import java.util.List;

public class SmartDeviceHandle {
    private SmartDevice smartDevice;
    /**
     * Mirrors the listener installed on smartDevice. It is read by getListener, and through it by
     * SmartDeviceManager.toSmartDevice.
     */
    private DeviceEventListener listener;

    public SmartDeviceHandle(String deviceId, String productKey, String deviceName, String secret, String version) {
        this.smartDevice = new SmartDevice(deviceId, productKey, deviceName, secret, version);
    }

    /**
     * The attribute list is converted with DeviceFilter before the call, and the outcome arrives
     * only through the callback.
     */
    public void addDevices(List<SmartDeviceAttribute> devices, IuSDKCallback callback) {
        smartDevice.addDevices(DeviceFilter.toSmartAttributes(devices), new BaseCallback() {

            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }

    public void removeDevices(List<SmartDeviceAttribute> devices, IuSDKCallback callback) {
        smartDevice.removeDevices(DeviceFilter.toSmartAttributes(devices), new BaseCallback() {

            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }

    public void bindDevice(String appId, String appKey, IuSDKCallback callback) {
        smartDevice.bindDevice(appId, appKey, new BaseCallback() {

            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }

    /**
     * Shortcut that passes a timeout of 15 unchanged to SmartDevice.connect through
     * connectWithTimeout.
     */
    public void connect(IuSDKCallback callback) {
        this.connectWithTimeout(15, callback);
    }

    public void connectWithTimeout(int timeout, IuSDKCallback callback) {
        smartDevice.connect(timeout, new BaseCallback() {

            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }

    public String getDeviceId() {
        return smartDevice.getDeviceId();
    }

    public String getProductKey() {
        return smartDevice.getProductKey();
    }

    public String getDeviceName() {
        return smartDevice.getDeviceName();
    }

    public String getSecret() {
        return smartDevice.getSecret();
    }

    public String getVersion() {
        return smartDevice.getVersion();
    }

    public DeviceEventListener getListener() {
        return listener;
    }

    /**
     * Keeps the field and the wrapped device's listener in step; null clears both.
     */
    protected void setListener(DeviceEventListener listener) {
        this.listener = listener;
        if (listener == null) {
            smartDevice.setListener((DeviceEventListener) null);
        } else {
            smartDevice.setListener(listener);
        }
    }

    /**
     * Null clears the listener both here and on the wrapped device. Otherwise a new adapter
     * replaces the previous listener. Each request from the wrapped device is forwarded to the
     * callback and the result is converted to the facade type, and a null result from the callback
     * is passed back as null.
     */
    public void setDeviceCallback(ISmartDeviceCallback deviceCallback) {
        if (deviceCallback == null) {
            this.listener = null;
            smartDevice.setListener((DeviceEventListener) null);
        } else {
            listener = new DeviceEventListener() {

                @Override
                public ReadResponse onReadRequest(String devId, int propType, String propCode) {
                    ReadResult result = deviceCallback.onRead(devId, propType, propCode);
                    return result == null ? null : result.toReadResponse();
                }

                @Override
                public WriteValue onWriteRequest(String devId, int propType, String propCode, String propVal) {
                    WriteResult result = deviceCallback.onWrite(devId, propType, propCode, propVal);
                    return result == null ? null : result.toWriteValue();
                }

                @Override
                public OpResponse onOperateRequest(String devId, int propType, String opCode, List<NameValuePair> opParams) {
                    // Operation parameters are converted from facade name-value pairs with
                    // DeviceFilter before they reach the callback.
                    OpResult result = deviceCallback.onOperate(devId, propType, opCode, DeviceFilter.fromSmartAttributes(opParams));
                    return result == null ? null : result.toOpResponse();
                }

                @Override
                public void onDataReceived(String devId, String appId, byte[] data) {
                    deviceCallback.onData(devId, appId, data);
                }

                @Override
                public void onConnectionStateChanged(String devId, int state, int lastError) {
                    deviceCallback.onStateChanged(devId, state, lastError);
                }
            };
            smartDevice.setListener(listener);
        }
    }

}
