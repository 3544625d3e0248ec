/*
 * NoumenonControlService is the process-wide control service behind every NoumenonDevice, obtained
 * through checkAppKeys(). Attribute reads, writes and operations are passed to base-class helpers
 * with the NativeService singleton as sender, and each request factory tags its request with
 * from=3. Connect and disconnect each run checkConnection against the registered device first,
 * then send a ConnectReq whose type is 0x00 or 0x01 through RequestSender. A successful response
 * flips the device's pendingSync flag. Every result handed to a caller's callback here is posted
 * to MainThreadQueue rather than delivered on the calling or response thread.
 */
package com.galdarix.uhome.control.noumenon.servicve;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskQueue;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.DeviceProtocol;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.result.CallbackResult;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.control.noumenon.json.NoumenonInit;
import com.galdarix.uhome.control.noumenon.json.req.ConnectReq;
import com.galdarix.uhome.control.noumenon.json.req.OperReq;
import com.galdarix.uhome.control.noumenon.json.req.ReadAttrReq;
import com.galdarix.uhome.control.noumenon.json.req.WriteAttrReq;

import java.util.ArrayList;

public class NoumenonControlService extends BaseControlService{

    /**
     * Sender given to every read, write and operation helper and set on each ConnectReq.
     */
    private NativeService nativeService = NativeService.getInstance();

    public NoumenonControlService(){
        // helper is inherited from the base class; it is assigned before NoumenonInit.init() runs.
        helper = new TaskQueue();
        NoumenonInit.init();
    }

    @Override
    protected boolean isModuleRunning(int moduleType) {
        Logger.debug("This is NoumenonControlService, to is %d", moduleType);
        // Returns true only for module type 3, the same value this service stamps into the from
        // field of every request it builds.
        return 3 == moduleType;
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created when checkAppKeys() first touches the holder, and
         * JVM class initialisation guarantees it is built once, even under concurrent first calls.
         */
        private static NoumenonControlService instance = new NoumenonControlService();
    }

    public static NoumenonControlService checkAppKeys(){
        return SingletonHolder.instance;
    }


    /**
     * 创建子设备
     *
     * @param mainDevice 主设备
     * @return 子设备
     */
    @Override
    protected ControlDevice createSubDevice(ControlDevice mainDevice, int subDeviceId) {
        // The casts require mainDevice to be a NoumenonDevice; any other ControlDevice raises
        // ClassCastException.
        NoumenonDevice subDevice = ((NoumenonDevice)mainDevice).createSubDevice((NoumenonDevice) mainDevice, subDeviceId);
        subDevice.initAsSubDevice(subDeviceId);
        return subDevice;
    }

    @Override
    protected DeviceAttrReadReq createReadReq() {
        ReadAttrReq request = new ReadAttrReq();
        // from=3 marks the request as coming from this module, matching isModuleRunning.
        request.setFrom(3);
        return request;
    }

    @Override
    public void readAttributeAsync(String deviceId, String attrName, ArrayList<Integer> subDeviceList, int index, AuthStateCallback responseCallback) {
        // The base helper builds the read request, presumably through createReadReq, and sends it
        // through nativeService.
        readDeviceAttribute(nativeService, deviceId, attrName, subDeviceList, index, responseCallback);
    }

    @Override
    protected DeviceAttrWriteReq createWriteReq() {
        WriteAttrReq request = new WriteAttrReq();
        // Same from=3 tag as the read and operation requests.
        request.setFrom(3);
        return request;
    }

    @Override
    public void writeAttributeAsync(String deviceId, String attrName, String attrValue, ArrayList<Integer> subDeviceList,
                                    boolean isDevAttr, int index, ResultCallback responseCallback) {
        // isDevAttr is the device's isMainDevice() flag, forwarded as received.
        writeDeviceAttribute(nativeService, deviceId, attrName, attrValue, subDeviceList, isDevAttr, index, responseCallback);
    }

    @Override
    protected DeviceOperReq createOperReq() {
        OperReq request = new OperReq();
        // Same from=3 tag as the read and write requests.
        request.setFrom(3);
        return request;
    }

    @Override
    public void execOperationAsync(String deviceId, String oper, ArrayList<Argument> arg, ArrayList<Integer> subDeviceList,
                                   boolean isDevOper, int index, ResultCallback responseCallback) {
        execDeviceOperation(nativeService, deviceId, oper, arg, subDeviceList, isDevOper, index, responseCallback);
    }

    @Override
    public void connectGateway(
            final String deviceId, String host, int port, String bindToken, int checksum,
            DeviceProtocol protocol, boolean isReadyToBindForWiFi,
            final BindInfoCallback bindInfoCallback, BindResultListener tokenCallback) {
        // No gateway connection is attempted. The callback is posted with ERR_USDK_NOT_SUPPORT and
        // whatever info a fresh CallbackResult holds, and a null bindInfoCallback is only logged.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                CallbackResult result = new CallbackResult();
                result.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
                if (bindInfoCallback != null) {
                    bindInfoCallback.onBindInfo(result.error, result.info);
                } else {
                    Logger.warn("getDeviceBindInfo callback is null,so give up callback");
                }
            }
        });
    }

    /**
     * Used by NoumenonDevice.sendWithIndex; the error goes through the base notifyError on the
     * main-thread queue.
     */
    public void reportDeviceNotLocal(final ResultCallback responseCallback){
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                notifyError(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL, responseCallback);
            }
        });
    }

    /**
     * 连接设备
     *
     * @param deviceId 设备id
     * @param isNeedSendToken 是否需要发送绑定信息
     * @param callback 发送结果回调
     */
    public void connectDevice(final String deviceId, final boolean isNeedSendToken,
                                 final ResultCallback callback){
        // connect=true records isNeedSendToken on the device as tokenChecked before any request is
        // sent. The only non-OK outcome is a missing device.
        final ErrorConst ec = checkConnection(deviceId, isNeedSendToken, true);
        // Pre-check failures are still delivered asynchronously, so callers never get a result on
        // the calling thread.
        if(ec != ErrorConst.RET_USDK_OK){
            if (callback != null) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(ec);
                    }
                });
            } else {
                Logger.warn("connectDevice callback is null,so give up callback");
            }
        }else{
            ConnectReq connectReq = new ConnectReq();
            try {
                connectReq.setNativeSender(nativeService);
                connectReq.setDevId(deviceId);
                // Type 0x00 marks a connect; disconnectDevice sends the same request class with
                // 0x01.
                connectReq.setType(0x00);
                connectReq.setFrom(3);
            } catch (Exception e) {
                Logger.error("connectDevice Error" + e.getMessage());
                if (callback != null) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(ErrorConst.ERR_USDK_INVALID_PARAM);
                        }
                    });
                } else {
                    Logger.warn("connectDevice callback is null,so give up callback");
                }
                return;
            }
            // The response callback looks the device up again by id; if it was removed meanwhile,
            // only the caller's callback runs.
            RequestSender.getInstance().send(connectReq, new ResponseCallback() {
                @Override
                public void onResponse(final BasicResp resp) {
                    if (ErrorConst.getErrorConstById(resp.getErrNo()) == ErrorConst.RET_USDK_OK) {
                        ControlDevice connectedDevice = getDevice(deviceId);
                        if (connectedDevice != null) {
                            // Only a response whose errNo maps to RET_USDK_OK marks the device
                            // pendingSync. The caller's callback receives the mapped error in
                            // every case.
                            connectedDevice.setPendingSync(true);
                        }
                    }

                    if (callback != null) {
                        Logger.debug("NativeService connectDevice resp : " + resp.toString());
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(ErrorConst.getErrorConstById(resp.getErrNo()));
                            }
                        });
                    } else {
                        Logger.warn("connectDevice callback is null,so give up callback");
                    }
                }
            });
        }
    }


    /**
     * 连接前的合法性检测
     *
     * @param deviceId 设备id
     * @param isNeedSendToken 是否需要连接时发送绑定信息
     * @param connect 检查是否是连接操作
     */
    protected ErrorConst checkConnection(String deviceId, boolean isNeedSendToken, boolean connect){
        // Example: an unknown id gives ERR_USDK_DEVICE_NOT_FOUND. A connect check on a device
        // already pendingSync returns OK at once, without updating tokenChecked. A disconnect
        // check on a device that is not pendingSync also returns OK at once.
        ControlDevice device = getDevice(deviceId);
        ErrorConst errorConst;
        if (device==null) {
            Logger.error("try to connect a not find device<id=%s>!!", deviceId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            if (connect) {
                if (device.isPendingSync()) {
                    Logger.debug("try connect connected device id : %s, return ok", deviceId);
                    return ErrorConst.RET_USDK_OK;
                }
                // Stores the caller's token choice on the device only when the check reaches this
                // point.
                device.setTokenChecked(isNeedSendToken);
            } else {
                if (!device.isPendingSync()) {
                    Logger.debug("try disconnect device id : %s, return ok", deviceId);
                    return ErrorConst.RET_USDK_OK;
                }
            }

            errorConst = ErrorConst.RET_USDK_OK;
        }
        return errorConst;
    }

    /**
     * 断开连接
     *
     * @param resultCallback 断开请求发送结果回调
     */
    @Override
    public void disconnectDevice(final String deviceId, final ResultCallback resultCallback) {
        // connect=false leaves tokenChecked untouched, so the only failure is a device that is not
        // registered.
        final ErrorConst ec = checkConnection(deviceId, false, false);
        if(ec != ErrorConst.RET_USDK_OK){
            if (resultCallback != null) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResult(ec);
                    }
                });
            } else {
                Logger.warn("disConnectDevice callback is null,so give up callback");
            }
        }else{
            ConnectReq connectReq = new ConnectReq();
            try {
                connectReq.setNativeSender(nativeService);
                connectReq.setDevId(deviceId);
                // Type 0x01 marks a disconnect.
                connectReq.setType(0x01);
                connectReq.setFrom(3);
            } catch (Exception e) {
                Logger.error("disConnectDevice Error" + e.getMessage());
                if (resultCallback != null) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onResult(ErrorConst.ERR_USDK_INVALID_PARAM);
                        }
                    });
                } else {
                    Logger.warn("disConnectDevice callback is null,so give up callback");
                }
                return;
            }
            RequestSender.getInstance().send(connectReq, new ResponseCallback() {
                @Override
                public void onResponse(final BasicResp resp) {
                    if (ErrorConst.getErrorConstById(resp.getErrNo()) == ErrorConst.RET_USDK_OK) {
                        ControlDevice connectedDevice = getDevice(deviceId);
                        if (connectedDevice != null) {
                            // disconnect() runs before pendingSync is cleared. Clearing the flag
                            // means the next connect check will not take the already-connected
                            // shortcut.
                            connectedDevice.disconnect();
                            connectedDevice.setPendingSync(false);
                        }
                    }

                    if (resultCallback != null) {
                        Logger.debug("NativeService disConnectDevice resp : " + resp.toString());
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                // The error id is mapped again on the main thread from the same
                                // resp, giving the value that was tested above.
                                resultCallback.onResult(ErrorConst.getErrorConstById(resp.getErrNo()));
                            }
                        });
                    } else {
                        Logger.warn("disConnectDevice callback is null,so give up callback");
                    }
                }
            });
        }
    }

    @Override
    protected ErrorConst disconnectNative(String deviceId) {
        return null;
    }

    @Override
    protected boolean isStarted() {
        // The service reports itself started unconditionally.
        return true;
    }
}
