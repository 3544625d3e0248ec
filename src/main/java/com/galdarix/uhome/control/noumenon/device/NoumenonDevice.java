/*
 * NoumenonDevice is a ControlDevice that sends every connect, disconnect, attribute read,
 * attribute write and operation call to the shared NoumenonControlService singleton, keyed by its
 * own deviceId. The public constructor registers the device with that service, and release()
 * disconnects it before removing it. Calls that take no index use a default queryIndex of 15. Most
 * ErrorCallbacks are wrapped by asResult before they reach the service, which answers on the
 * main-thread queue. Sub-devices are built through a private copy constructor and share the same
 * service reference.
 */
package com.galdarix.uhome.control.noumenon.device;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.noumenon.servicve.NoumenonControlService;

import java.util.ArrayList;

public class NoumenonDevice extends ControlDevice {

    /**
     * Package-private reference to the service singleton; copies made by the private constructor
     * point at the same instance.
     */
    NoumenonControlService controlService;

    public NoumenonDevice(String deviceId, String macAddress){
        // Product id is empty and type is 0 at this point.
        super(deviceId, macAddress, "",  0);
        controlService = NoumenonControlService.checkAppKeys();
        // Registration is what lets the service's getDevice(deviceId) find this object when
        // checkConnection and the connect and disconnect responses look it up.
        controlService.addDevice(deviceId, this);
    }

    /**
     * Copies id, mac, productId and type value but does not call addDevice, so the service's entry
     * for this deviceId still points at the device that was registered first.
     */
    private NoumenonDevice(NoumenonDevice other){
        super(other.getDeviceId(), other.getMacAddress(), other.getProductId(), other.getType().getValue());
        controlService = other.controlService;
    }

    @Override
    public void release() {
        // Disconnects first, then removes the device inside the callback. Removal happens whatever
        // error comes back; a failed disconnect is only logged.
        notifyResult(new ErrorCallback() {
            @Override
            public void callback(ErrorConst errorConst) {
                if(errorConst != ErrorConst.RET_USDK_OK){
                    Logger.error("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDeviceId(), errorConst.getErrorId());
                }
                // NoumenonDevice.this is needed because a bare this here would be the anonymous
                // ErrorCallback.
                controlService.removeDevice(getDeviceId(), NoumenonDevice.this);
            }
        });
    }

    public NoumenonDevice createSubDevice(NoumenonDevice other, int subDeviceId){
        // The other argument, not this object, is the source that gets copied.
        NoumenonDevice subDevice = new NoumenonDevice(other);
        subDevice.initAsSubDevice(subDeviceId);
        return subDevice;
    }

    /**
     * 连接设备
     */
    @Override
    public void setOnlineState(boolean sendBindInfo, ErrorCallback responseCallback){
        // On this branch the method only logs: no connect request is sent and responseCallback is
        // not called.
        if(hasSubDevices()){
            Logger.debug("NoumenonDevice<%s>　sub<id:%d> device can not subscribe!", deviceId, getSubDevices().getSubId());
        }else{
            Logger.debug("NoumenonDevice<%s>　connect ...", deviceId);
            // The service's checkConnection runs before any request is sent, so a deviceId that is
            // not registered gets ERR_USDK_DEVICE_NOT_FOUND through the callback.
            controlService.connectDevice(deviceId, sendBindInfo, asResult(responseCallback));
        }
    }

    /**
     * 设置设备断开连接
     *
     * @param resultCallback 断开请求发送结果回调
     */
    @Override
    public void notifyResult(ErrorCallback resultCallback) {
        Logger.debug("NoumenonDevice<%s>　disConnect ...", deviceId);
        controlService.disconnectDevice(deviceId, asResult(resultCallback));
    }

    @Override
    public BaseControlService getDeviceManager() {
        return controlService;
    }

    @Override
    public void queryState(final String operationName, final AuthStateCallback authStateCallback){
        // Default query index 15, the same default used by sendSimpleCommand and sendParams.
        sendStateRequest(operationName, 15,authStateCallback);

    }

    @Override
    public void sendStateRequest(final String operationName, final int queryIndex, final AuthStateCallback authStateCallback){
        Logger.debug("NoumenonDevice<%s>　readAttribute <%s>...", deviceId, operationName);
        // A read takes no arguments, so the sub-device list is built from nulls with the flag
        // false.
        controlService.readAttributeAsync(deviceId, operationName, syncSubDeviceList(null, null, false),
                                            queryIndex, authStateCallback);
    }

    /**
     * 无参数控制设备，　导致设备进入某种状态
     *
     * @param operateName 用户操作
     * @param operateType 实际值
     * @param responseCallback
     */
    @Override
    public void sendSimpleCommand(String operateName, String operateType, ErrorCallback responseCallback){
        // Delegates with the default index 15.
        controlDevice(operateName, operateType, 15, responseCallback);
    }

    /**
     * 【无参】【无子设备/组设备】控制设备
     *
     * @param operationName 操作名
     * @param operationValue 操作值
     * @param queryIndex 操作编号
     * @param responseCallback 发送结果回调
     */
    @Override
    public void controlDevice(String operationName, String operationValue, int queryIndex, ErrorCallback responseCallback){
        Logger.debug("NoumenonDevice<%s>　writeAttribute <%s> without subdeviceList ", deviceId, operationName);
        // isMainDevice() is passed as the service's isDevAttr flag.
        controlService.writeAttributeAsync(deviceId, operationName, operationValue, syncSubDeviceList(null, null, false),
                            isMainDevice(), queryIndex, asResult(responseCallback));
    }

    /**
     * 【无参】【存在子设备/组设备】控制设备
     *
     * @param operationName 操作名
     * @param operationValue 操作值
     * @param subDeviceIDs 子设备id
     * @param queryIndex 操作编号
     * @param responseCallback 发送结果回调
     */
    @Override
    public void sendCommandWithSubs(String operationName, String operationValue, ArrayList<Integer> subDeviceIDs, int queryIndex, ErrorCallback responseCallback) {
        // The list is joined into the format string itself, so its toString is not treated as a
        // format argument.
        Logger.debug("NoumenonDevice<%s>　writeAttribute <%s> subdeviceList <" + subDeviceIDs + ">", deviceId, operationName);
        controlService.writeAttributeAsync(deviceId, operationName, operationValue,
                            syncSubDeviceList(null, subDeviceIDs, true),
                            isMainDevice(), queryIndex, asResult(responseCallback));
    }

    /**
     * 【有参】【无子设备/组设备】控制设备
     *
     * @param operationName 操作名
     * @param params 操作参数
     * @param responseCallback 发送结果回调
     */
    @Override
    public void sendParams(String operationName, ArrayList<Argument> params, ErrorCallback responseCallback) {
        // Delegates with the default index 15.
        sendParamsWithIndex(operationName, params, 15, responseCallback);
    }

    /**
     * 【有参】【无子设备/组设备】控制设备
     *
     * @param operationName 操作名
     * @param params 操作参数
     * @param queryIndex 操作编号
     * @param responseCallback 发送结果回调
     */
    @Override
    public void sendParamsWithIndex(String operationName, ArrayList<Argument> params, int queryIndex, ErrorCallback responseCallback) {
        Logger.debug("NoumenonDevice<%s> execDeviceOperation <%s> args <%s> without subdeviceList", deviceId, operationName, params);
        controlService.execOperationAsync(deviceId, operationName, params,
                            syncSubDeviceList(params, null, false),
                            isMainDevice(), queryIndex, asResult(responseCallback));
    }

    /**
     * 【有参】【存在子设备/组设备】控制设备
     *
     * @param operationName 操作名
     * @param params 操作参数
     * @param subDeviceIDs 子设备id
     * @param queryIndex 操作编号
     * @param responseCallback 发送结果回调
     */
    @Override
    public void sendParamsWithSubs(
            String operationName, ArrayList<Argument> params, ArrayList<Integer> subDeviceIDs,
            int queryIndex, ErrorCallback responseCallback) {
        Logger.debug("NoumenonDevice<%s> execDeviceOperation <%s> args <%s> subdeviceList <%s>", deviceId, operationName, params, subDeviceIDs);
        controlService.execOperationAsync(deviceId, operationName, params,
                            syncSubDeviceList(params, subDeviceIDs, true),
                            isMainDevice(), queryIndex, asResult(responseCallback));
    }

    @Override
    public void sendTokenRequest(String token, BindInfoCallback getBindInfoCallback, BindResultListener responseCallback) {
        // The token is not passed on; connectGateway gets null host, protocol and bind token with
        // zero port and checksum, and answers getBindInfoCallback with ERR_USDK_NOT_SUPPORT.
        controlService.connectGateway(deviceId, null,  0, null, 0, null,
                true, getBindInfoCallback, responseCallback);
    }

    @Override
    public void sendWithIndex(String operationName, int queryIndex, ErrorCallback responseCallback) {
        // The operation name and index do not reach the service; the caller always gets
        // ERR_USDK_DEVICE_NOT_LOCAL.
        controlService.reportDeviceNotLocal(asResult(responseCallback));
    }

    @Override
    public String toString() {
        // Shows the base description followed by the service reference.
        String desc = "NoumenonDevice{" + super.toString();
        desc += "mControlService=" + controlService;
        desc += "}";
        return desc;
    }
}
