/*
 * Represents a device reached on the LAN. Every request goes through a single LocalControlService
 * taken from LocalControlService.checkAppKeys(). The public constructor starts that service with
 * the Context and registers the device under its id; release() disconnects the device and then
 * removes it again. Reads, writes and operations pass the device id, the result of
 * syncSubDeviceList, a timeout and, for writes and operations, isMainDevice() to the service, with
 * callbacks wrapped by asResult. setOnlineState connects using the stored ip, port, token and
 * protocol. Sub-device copies share the parent's fields and service, but they are never
 * registered.
 */
package com.galdarix.uhome.control.local.device;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.DeviceProtocol;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ProtocolType;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.core.ControlCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.local.service.LocalControlService;

import java.util.ArrayList;

/**
 * A device reached on the LAN, by its ip and port. Every request goes through the shared
 * LocalControlService, keyed by device id; the device registers itself there when it is made.
 */
public class LocalDevice extends ControlDevice {

    /** Reached directly at its own address. */
    public static final int CONNECT_DIRECT = 0;
    /** Told to report through a gateway (setGatewayAndPort). */
    public static final int CONNECT_GATEWAY = 1;

    /**
     * Shared by the device, its sub-device copies and every other LocalDevice that gets the same
     * instance from checkAppKeys(); all calls are routed through it by device id.
     */
    private final LocalControlService service;
    private final Context context;
    private String ip;
    private int port;
    /**
     * Passed to connectDeviceAsync each time setOnlineState connects, so a new token set here is
     * used on the next connect.
     */
    private String token;
    /**
     * The public constructor turns null into DEV_PROT_STD, but setProtocolType stores whatever it
     * is given. The value is mapped to a DeviceProtocol for each connect and bind request.
     */
    private ProtocolType protocolType;
    /**
     * Only stored and reported by isBusy and toString; no request method in this class reads it.
     */
    private boolean busy;
    /**
     * Forwarded unchanged to connectGateway by sendTokenRequest.
     */
    private boolean readyToBind;
    /**
     * Starts as CONNECT_DIRECT and changes only when setGatewayAndPort gets RET_USDK_OK; nothing
     * in this class sets it back.
     */
    private int connectType = CONNECT_DIRECT;

    public LocalDevice(Context context, String deviceId, String uplusId, String ip, int port, String token,
            ProtocolType protocolType) {
        // The base class gets an empty string and 0 here, while the sub-device constructor passes
        // the parent's type value instead of 0.
        super(deviceId, uplusId, "", 0);
        this.context = context;
        this.ip = ip;
        this.port = port;
        this.token = token;
        this.protocolType = protocolType == null ? ProtocolType.DEV_PROT_STD : protocolType;
        // The service is started and then given this instance under deviceId. release() undoes
        // exactly that registration with removeDevice(getDeviceId(), this).
        service = LocalControlService.checkAppKeys();
        service.start(context);
        service.addDevice(deviceId, this);
    }

    /** An unregistered copy of parent that stands for its sub-device subId. */
    private LocalDevice(LocalDevice parent, int subId) {
        // The copy keeps the parent's device id, so service calls made through it carry the
        // parent's id; only the base class's sub-device state set by initAsSubDevice differs.
        super(parent.getDeviceId(), parent.getUplusId(), "", parent.getType().getValue());
        this.context = parent.context;
        this.ip = parent.ip;
        this.port = parent.port;
        this.token = parent.token;
        this.protocolType = parent.protocolType;
        // Shares the parent's service but makes no addDevice call, so the copy has no registration
        // of its own.
        this.service = parent.service;
        initAsSubDevice(subId);
    }

    /**
     * The copy is built from the parent argument, not from the instance this method is called on.
     */
    public LocalDevice createSubDevice(LocalDevice parent, int subId) {
        return new LocalDevice(parent, subId);
    }

    public void setSubDeviceId(int subDeviceId) {
        // Ids of 0 or below are ignored and leave the device as it was.
        if (subDeviceId > 0) {
            initAsSubDevice(subDeviceId);
        }
    }

    @Override
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getAddress() {
        return ip;
    }

    public int getConnectType() {
        return connectType;
    }

    public String getToken() {
        return token;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    @Override
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isReadyToBind() {
        return readyToBind;
    }

    public void setReadyToBind(boolean readyToBind) {
        this.readyToBind = readyToBind;
    }

    private DeviceProtocol getDeviceProtocol() {
        // Mapped again on each call, so a later setProtocolType takes effect on the next connect
        // or bind.
        return DeviceProtocol.fromProtocolType(protocolType);
    }

    /** Tells the device to report to the gateway at wifiIp:gatewayPort. */
    public void setGatewayAndPort(String wifiIp, int gatewayPort, final ControlCallback callback) {
        // The device is addressed at its current ip:port and told to use wifiIp:gatewayPort. The
        // security version comes from the base class.
        service.setDeviceGateway(getDeviceId(), ip, port, wifiIp, gatewayPort, getSecurityVersion(), asResult(new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                // connectType is updated before the caller's callback runs, so the callback
                // already sees CONNECT_GATEWAY.
                if (err == ErrorConst.RET_USDK_OK) {
                    connectType = CONNECT_GATEWAY;
                }
                if (callback != null) {
                    callback.callback(err);
                }
            }
        }));
    }

    @Override
    public void release() {
        // Disconnects first. removeDevice runs in the callback whatever the result, so a failed
        // disconnect is only logged and the device is still removed.
        notifyResult(new ErrorCallback() {
            @Override
            public void callback(ErrorConst error) {
                if (ErrorConst.RET_USDK_OK != error) {
                    Logger.error("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDeviceId(), error.getErrorId());
                }
                service.removeDevice(getDeviceId(), LocalDevice.this);
            }
        });
    }

    @Override
    public void setOnlineState(boolean needProperty, ErrorCallback callback) {
        // A device with sub-devices returns here without calling the callback.
        if (hasSubDevices()) {
            Logger.info("LocalDevice<%s> subid:%d device can not subscribe!", getDeviceId(), getSubDevices().getSubId());
            return;
        }
        // A null or empty ip is reported through the service as ERR_USDK_DEVICE_NOT_LOCAL, and no
        // connect is attempted.
        if (TextUtils.isEmpty(ip)) {
            service.notifyError(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL, asResult(callback));
            return;
        }
        // The device id fills both id arguments; the type value comes from the base class.
        service.connectDeviceAsync(getDeviceId(), getDeviceId(), ip, port, getType().getValue(), getDeviceProtocol(),
                token, 0, needProperty, asResult(callback));
    }

    @Override
    public void notifyResult(ErrorCallback callback) {
        // Disconnects the device by id; the result reaches the callback through asResult.
        service.disconnectDevice(getDeviceId(), asResult(callback));
    }

    @Override
    public BaseControlService getDeviceManager() {
        return service;
    }

    @Override
    public void queryState(String name, AuthStateCallback callback) {
        // 15 is the default timeout, also used by sendSimpleCommand and sendParams.
        sendStateRequest(name, 15, callback);
    }

    @Override
    public void sendStateRequest(String name, int timeout, AuthStateCallback callback) {
        // Reads pass no parameters, no explicit list and false to syncSubDeviceList. Only the
        // *WithSubs methods pass their own list with true.
        service.readAttributeAsync(getDeviceId(), name, syncSubDeviceList(null, null, false), timeout, callback);
    }

    @Override
    public void sendSimpleCommand(String name, String value, ErrorCallback callback) {
        controlDevice(name, value, 15, callback);
    }

    @Override
    public void controlDevice(String name, String value, int timeout, ErrorCallback callback) {
        service.writeAttributeAsync(getDeviceId(), name, value, syncSubDeviceList(null, null, false), isMainDevice(), timeout, asResult(callback));
    }

    @Override
    public void sendCommandWithSubs(String name, String value, ArrayList<Integer> subDevices, int timeout, ErrorCallback callback) {
        service.writeAttributeAsync(getDeviceId(), name, value, syncSubDeviceList(null, subDevices, true), isMainDevice(), timeout, asResult(callback));
    }

    @Override
    public void sendParams(String op, ArrayList<Argument> params, ErrorCallback callback) {
        sendParamsWithIndex(op, params, 15, callback);
    }

    @Override
    public void sendParamsWithIndex(String op, ArrayList<Argument> params, int timeout, ErrorCallback callback) {
        // params is used both as the operation's arguments and as input to syncSubDeviceList.
        service.execOperationAsync(getDeviceId(), op, params, syncSubDeviceList(params, null, false), isMainDevice(), timeout, asResult(callback));
    }

    @Override
    public void sendParamsWithSubs(String op, ArrayList<Argument> params, ArrayList<Integer> subDevices, int timeout, ErrorCallback callback) {
        service.execOperationAsync(getDeviceId(), op, params, syncSubDeviceList(params, subDevices, true), isMainDevice(), timeout, asResult(callback));
    }

    /** Asks the device itself for its bind info, with the user's token. */
    @Override
    public void sendTokenRequest(String bindToken, BindInfoCallback callback, BindResultListener resultListener) {
        // Bind info is requested from the device's own ip:port, together with the readyToBind
        // flag.
        service.connectGateway(getDeviceId(), ip, port, bindToken, getSecurityVersion(), getDeviceProtocol(), readyToBind,
                callback, resultListener);
    }

    @Override
    public void sendWithIndex(String name, int index, ErrorCallback callback) {
        // Nothing is sent to the device; the callback is given RET_USDK_OK through the service.
        service.notifyError(ErrorConst.RET_USDK_OK, asResult(callback));
    }

    @Override
    public String toString() {
        return "LocalDevice{" + getDeviceId() + "@" + ip + ":" + port + ", busy=" + busy + "}";
    }
}
