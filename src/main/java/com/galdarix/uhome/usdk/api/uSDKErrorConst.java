/*
 * Maps the error codes the SDK reports to named constants, each backed by an ErrorConst from the
 * base API whose id, second id and info are read through the getters. A static id table lets
 * callers find a constant by id, and lookups by name fall back to ERR_INTERNAL. getErrorConst and
 * getBindCloudCode write ids and info into a constant's ErrorConst. As a result, the values a
 * constant reports can change at run time and are seen by every holder of that constant.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;

import java.util.HashMap;

public enum uSDKErrorConst {
    RET_USDK_OK(ErrorConst.RET_USDK_OK),
    ERR_USDK_INVALID_PARAM(ErrorConst.ERR_USDK_INVALID_PARAM),
    ERR_USDK_UNSTARTED(ErrorConst.ERR_USDK_UNSTARTED),
    ERR_USDK_TIMEOUT(ErrorConst.ERR_USDK_TIMEOUT),
    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD),
    ERR_USDK_NOT_CALL_INIT(ErrorConst.ERR_USDK_NOT_CALL_INIT),
    ERR_INTERNAL(ErrorConst.ERR_INTERNAL),
    ERR_USDK_ALREADY_STOPPED(ErrorConst.ERR_USDK_ALREADY_STOPPED),
    ERR_USDK_CLOUD_COMMON_ERROR(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR),
    ERR_USDK_INVALID_COMMAND(ErrorConst.ERR_USDK_INVALID_COMMAND),
    ERR_MODULE_UNSTARTED(ErrorConst.ERR_MODULE_UNSTARTED),
    ERR_MODULE_STOPPED(ErrorConst.ERR_MODULE_STOPPED),
    ERR_USDK_APPID_APPKEY_NULL(ErrorConst.ERR_USDK_APPID_APPKEY_NULL),
    ERR_USDK_START_FAILED(ErrorConst.ERR_USDK_START_FAILED),
    ERR_USDK_STARTING(ErrorConst.ERR_USDK_STARTING),
    ERR_USDK_ROUTER_VERSION_TOO_LOW(ErrorConst.ERR_USDK_ROUTER_VERSION_TOO_LOW),
    ERR_USDK_ROUTER_TYPE_UNSPPORTED(ErrorConst.ERR_USDK_ROUTER_TYPE_UNSPPORTED),
    ERR_USDK_REMOTE_DEVICE_DUPLICATE(ErrorConst.ERR_USDK_REMOTE_DEVICE_DUPLICATE),
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(ErrorConst.ERR_USDK_REMOTE_DEVICE_NOT_EXIST),
    ERR_USDK_WIFI_NOT_ENABLE(ErrorConst.ERR_USDK_WIFI_NOT_ENABLE),
    ERR_USDK_DEVICE_SCANNING(ErrorConst.ERR_USDK_DEVICE_SCANNING),
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(ErrorConst.ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST),
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS),
    ERR_USDK_SMARTCONFIG_BE_CANCELED(ErrorConst.ERR_USDK_SMARTCONFIG_BE_CANCELED),
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(ErrorConst.ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE),
    ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE(ErrorConst.ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE),
    ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(ErrorConst.ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID),
    ERR_USDK_DEVICE_ALREADY_CONNECTED(ErrorConst.ERR_USDK_DEVICE_ALREADY_CONNECTED),
    ERR_USDK_DEVICE_READ_ATTR(ErrorConst.ERR_USDK_DEVICE_READ_ATTR),
    ERR_USDK_DEVICE_NOT_CONNECT(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECT),
    ERR_USDK_DEVICE_NOT_CONNECTED(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED),
    ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT(ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT),
    ERR_USDK_DEVICE_IS_BUSY(ErrorConst.ERR_USDK_DEVICE_IS_BUSY),
    ERR_USDK_DEVICE_NOT_LOCAL(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL),
    ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST),
    ERR_USDK_GATEWAY_IS_CONNECTED(ErrorConst.ERR_USDK_GATEWAY_IS_CONNECTED),
    ERR_USDK_DEVICE_IS_NOT_READY_TO_BIND(ErrorConst.ERR_USDK_DEVICE_IS_NOT_READY_TO_BIND),
    ERR_USDK_NOT_SUPPORT(ErrorConst.ERR_USDK_NOT_SUPPORT),
    ERR_USDK_DEVICE_NOT_NETQUALITY(ErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY),
    ERR_USDK_DEVICE_NOT_GET_NETQUALITY(ErrorConst.ERR_USDK_DEVICE_NOT_GET_NETQUALITY),
    ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE(ErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE),
    ERR_USDK_DEVICE_AUTHORIZE_ERROR(ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_ERROR),
    ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR(ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR),
    ERR_USDK_DEVICE_NOT_FOUND(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND),
    ERR_USDK_TRACE_IS_NOT_STARTED(ErrorConst.ERR_USDK_TRACE_IS_NOT_STARTED),
    ERR_USDK_TRACE_NODE_DUPLICATED(ErrorConst.ERR_USDK_TRACE_NODE_DUPLICATED),
    ERR_USDK_TRACE_NODE_STEP_DISORDER(ErrorConst.ERR_USDK_TRACE_NODE_STEP_DISORDER),
    ERR_USDK_DEVICE_IS_IN_BINDING(ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING),
    ERR_USDK_DEVICE_IS_NOT_IN_BINDING(ErrorConst.ERR_USDK_DEVICE_IS_NOT_IN_BINDING),
    ERR_USDK_BIND_DEVICE_IS_CANCELED(ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED),
    ERR_USDK_GET_BINDINFO_TIMEOUT(ErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT),
    ERR_USDK_BIND_DEVICE_TIMEOUT(ErrorConst.ERR_USDK_BIND_DEVICE_TIMEOUT),
    ERR_USDK_BIND_DEVICE_ERROR(ErrorConst.ERR_USDK_BIND_DEVICE_ERROR),
    ERR_USDK_UGW_DEVICE_ADDING(ErrorConst.ERR_USDK_UGW_DEVICE_ADDING),
    ERR_USDK_UGW_DEVICE_ALREADY_ADD(ErrorConst.ERR_USDK_UGW_DEVICE_ALREADY_ADD),
    ERR_USDK_USER_UNAUTHED(ErrorConst.ERR_USDK_USER_UNAUTHED),
    ERR_USDK_WRONG_PARAM(ErrorConst.ERR_USDK_WRONG_PARAM),
    ERR_DEVICE_OFFLINE(ErrorConst.ERR_DEVICE_OFFLINE),
    RET_USDK_DEV_OFFLINE_ERR(ErrorConst.RET_USDK_DEV_OFFLINE_ERR),
    RET_USDK_OTHER(ErrorConst.RET_USDK_OTHER);

    /**
     * Filled once when the class loads, keyed by the id each constant's ErrorConst had at that
     * time.
     */
    private static HashMap<Integer, uSDKErrorConst> mMap;
    /**
     * Mutable: getErrorConst overwrites its ids and info in place.
     */
    private ErrorConst errorConst;

    static {
        mMap = new HashMap<>();
        // If two constants start with the same id, HashMap.put keeps the later one in declaration
        // order, so a lookup by that id returns it.
        for (uSDKErrorConst mstate : values()) {
            mMap.put(Integer.valueOf(mstate.errorConst.getErrorId()), mstate);
        }
    }

    /**
     * The constant keeps a reference to the given ErrorConst rather than a copy, so writes through
     * getErrorConst also change that object wherever else it is referenced.
     */
    private uSDKErrorConst(ErrorConst msgId) {
        this.errorConst = msgId;
    }

    public int getErrorId() {
        return this.errorConst.getErrorId();
    }

    public String getValue() {
        return this.errorConst.getErrorInfo();
    }

    public int getSecondErrorId() {
        return this.errorConst.getSecondErrorId();
    }

    // Copies the ids and info of ec into the shared ErrorConst of the constant with the same name.
    public static uSDKErrorConst getErrorConst(ErrorConst ec) {
        // ec.name() picks the target constant. A name that matches no constant lands on
        // ERR_INTERNAL, which then takes on ec's ids and info.
        uSDKErrorConst tem = getInstance(ec.name());
        tem.errorConst.setErrorId(ec.getErrorId());
        tem.errorConst.setErrorInfo(ec.getErrorInfo());
        // Later getErrorId, getValue, getSecondErrorId and toString calls on the returned constant
        // see these copied values until another call overwrites them.
        tem.errorConst.setSecondErrorId(ec.getSecondErrorId());
        return tem;
    }

    /** The constant that has this id now; ERR_INTERNAL (carrying the id) for an unknown one. */
    public static uSDKErrorConst getInstance(int errorId) {
        // A miss here goes through ErrorConst.getErrorConstById and getErrorConst, so the constant
        // chosen is whichever one carries the name of the ErrorConst that the base lookup returns.
        uSDKErrorConst found = mMap.get(Integer.valueOf(errorId));
        return found != null ? found : getErrorConst(ErrorConst.getErrorConstById(errorId));
    }

    /**
     * The result of a bind request to the cloud: its HTTP-level result code, 0 for success; any
     * other code is a bind error that carries the code as its second id.
     */
    public static uSDKErrorConst getBindCloudCode(int resultCode) {
        // Zero returns RET_USDK_OK untouched, so nothing is copied into it.
        if (resultCode == 0) {
            return RET_USDK_OK;
        }
        // For example, resultCode 7 gives a custom error with the bind-error id and the text "bind
        // failed: 7". Its second id is then set to 7 before getErrorConst copies it into the
        // constant matching its name.
        ErrorConst ec = ErrorConst.getCustomErrorConst(ERR_USDK_BIND_DEVICE_ERROR.getErrorId(), "bind failed: " + resultCode);
        ec.setSecondErrorId(resultCode);
        return getErrorConst(ec);
    }

    public static uSDKErrorConst getInstance(String name) {
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null; both are caught below.
            return valueOf(name);
        } catch (Exception e) {
            return ERR_INTERNAL;
        }
    }

    @Override
    public String toString() {
        // Only the two ids appear, not the info text from getValue, and both ids reflect the
        // latest copy made by getErrorConst.
        return "uSDKErrorConst{errorId=" + getErrorId() + ", secondErrorId=" + getSecondErrorId() + '}';
    }
}
