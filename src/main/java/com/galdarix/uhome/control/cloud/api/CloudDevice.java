/*
 * Adapts the generic ControlDevice operations to a cloud connection by forwarding each call to the
 * CloudControlService held by its CloudManager and wrapping ErrorCallbacks with asResult.
 * CloudManager.createDevice builds a device and registers it in the service, and release
 * disconnects it and then removes it. Reads, writes and operations pass a sub-device list from
 * syncSubDeviceList and the isMainDevice flag. The overloads without a priority use a fixed
 * priority of 15.
 */
package com.galdarix.uhome.control.cloud.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.device.BaseControlService;

import java.util.ArrayList;

public class CloudDevice extends ControlDevice {
    protected CloudManager manager;

    protected CloudDevice(CloudManager manager, String deviceId, String deviceMac) {
        super(deviceId, deviceMac, "", 0);
        this.manager = manager;
    }

    // Disconnects first, then removes the device from the service whatever the result.
    @Override
    public void release(){
        if (manager.getService() == null) {
            // the gateway was disconnected: the released cloud service holds no connection
            return;
        }
        // notifyResult is the call that issues disconnectDevice. Removal happens only in its
        // callback, so the device stays registered in the service until the disconnect answers.
        notifyResult(new ErrorCallback() {
            @Override
            public void callback(ErrorConst error) {
                if (ErrorConst.RET_USDK_OK != error) {
                    Logger.error("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDeviceId(), error.getErrorId());
                }
                manager.getService().removeDevice(getDeviceId(), CloudDevice.this);
            }
        });
    }

    public CloudDevice forSubDevice(int subId){
        // Builds a new device that shares this manager and device id and is marked by
        // initAsSubDevice. Unlike createDevice, it is not added to the service.
        CloudDevice cloudDevice = new CloudDevice(getManager(), getDeviceId(), getProductId());
        cloudDevice.initAsSubDevice(subId);
        return cloudDevice;
    }

    public CloudManager getManager(){
        return manager;
    }

    @Override
    public void setOnlineState(boolean newStatus, ErrorCallback result) {
        // A device with sub-devices only logs here, so no connection request is made and result is
        // never invoked.
        if (hasSubDevices()){
            Logger.info("CloudDevice<%s> subid:%d device can not subscribe!", deviceId, getSubDevices().getSubId());
        }else{
            Logger.info("CloudDevice<%s>\u3000connect ...", deviceId);
            // newStatus is passed straight to connectDeviceAsync, and asResult adapts the caller's
            // ErrorCallback to what the service expects.
            manager.getService().connectDeviceAsync(deviceId, deviceMac, newStatus, asResult(result));
        }
    }

    @Override
    public void notifyResult(ErrorCallback result) {
        Logger.info("CloudDevice<%s>\u3000disConnect ...", deviceId);
        manager.getService().disconnectDevice(deviceId, asResult(result));
    }

    @Override
    public BaseControlService getDeviceManager() {
        // Returns null once the manager reference is null instead of throwing.
        return manager == null ? null : manager.getService();
    }

    @Override
    public void queryState(String deviceSession, AuthStateCallback result) {
        // Same as sendStateRequest with the fixed priority 15.
        sendStateRequest(deviceSession, 15, result);
    }

    @Override
    public void sendStateRequest(String deviceSession, int priority, AuthStateCallback result) {
        Logger.info("CloudDevice<%s>\u3000readAttribute <%s>...", deviceId, deviceSession);
        // Reads pass null, null and false to syncSubDeviceList. Writes and operations do the same
        // unless a *WithSubs variant supplies the caller's list together with true.
        manager.getService().readAttributeAsync(deviceId, deviceSession, syncSubDeviceList(null, null, false), priority, result);
    }

    @Override
    public void sendSimpleCommand(String deviceSession, String value, ErrorCallback result) {
        controlDevice(deviceSession, value, 15, result);
    }

    @Override
    public void controlDevice(String deviceSession, String value, int priority, ErrorCallback result) {
        Logger.info("CloudDevice<%s>\u3000writeAttribute <%s> without subdeviceList ", deviceId, deviceSession);
        // isMainDevice tells the service whether the write targets the main device or a sub-device
        // created by forSubDevice.
        manager.getService().writeAttributeAsync(deviceId, deviceSession, value, syncSubDeviceList(null, null, false), isMainDevice(), priority, asResult(result));
    }

    @Override
    public void sendCommandWithSubs(String deviceSession, String value, ArrayList<Integer> subdeviceList, int priority, ErrorCallback result) {
        Logger.info("CloudDevice<%s>\u3000writeAttribute <%s> subdeviceList <" + subdeviceList + ">", deviceId, deviceSession);
        // The caller's subdeviceList goes through syncSubDeviceList with true, not straight to the
        // service.
        manager.getService().writeAttributeAsync(deviceId, deviceSession, value, syncSubDeviceList(null, subdeviceList, true), isMainDevice(), priority, asResult(result));
    }

    @Override
    public void sendParams(String deviceSession, ArrayList<Argument> parameterList, ErrorCallback result) {
        sendParamsWithIndex(deviceSession, parameterList, 15, result);
    }

    @Override
    public void sendParamsWithIndex(String deviceSession, ArrayList<Argument> parameterList, int priority, ErrorCallback result) {
        Logger.info("CloudDevice<%s> execDeviceOperation <%s> args <%s> without subdeviceList", deviceId, deviceSession, parameterList);
        // parameterList is passed both as the operation arguments and to syncSubDeviceList, which
        // can take sub-device data from it.
        manager.getService().execOperationAsync(deviceId, deviceSession, parameterList, syncSubDeviceList(parameterList, null, false), isMainDevice(), priority, asResult(result));

    }

    @Override
    public void sendParamsWithSubs(String deviceSession, ArrayList<Argument> parameterList, ArrayList<Integer> subdeviceList, int priority, ErrorCallback result) {
        Logger.info("CloudDevice<%s> execDeviceOperation <%s> args <%s> subdeviceList <%s>", deviceId, deviceSession, parameterList, subdeviceList);
        manager.getService().execOperationAsync(deviceId, deviceSession, parameterList, syncSubDeviceList(parameterList, subdeviceList, true), isMainDevice(), priority, asResult(result));
    }

    @Override
    public void sendTokenRequest(String token, BindInfoCallback bindInfoCallback, BindResultListener callback) {
        // Connects the gateway using the device id alone, with the other address fields null or
        // zero. Both callbacks are handed to connectGateway unchanged.
        manager.getService().connectGateway(deviceId, null, 0, null, 0, null, true, bindInfoCallback, callback);
    }

    @Override
    public void sendWithIndex(String ssid, int index, ErrorCallback callback) {
        // Tells the service the device is not local. The callback receives the outcome through
        // asResult.
        manager.getService().notifyDeviceNotLocal(asResult(callback));
    }
}
