/*
 * Keeps one shared constant per result code and finds it by id. The static block fills BY_ID from
 * the declared ids once, when the enum is loaded. getErrorConstById is the single path that both
 * factory methods go through: it picks the constant, then rewrites its mutable id, info and second
 * id. An enum constant is one object per JVM, so any change made by a lookup, a factory or a
 * setter is seen by every holder of that constant until the next lookup of it rewrites the fields
 * again.
 */
package com.galdarix.uhome.base.api;

import java.util.HashMap;

/**
 * The SDK's result codes. 0 is success; the ids of the uSDK codes count down from -10001 and those of
 * the device layer's own codes from -20001. Ids from below (native or cloud answers) map back by
 * getErrorConstById; an id no constant has comes back as ERR_INTERNAL carrying that id.
 * The constant's ids and info can be changed at run time (the uSDK layer copies them over); a
 * lookup by id gives the constant its declared info again.
 */
public enum ErrorConst {
    RET_USDK_OK(0, "ok"),
    /**
     * The fallback for any id BY_ID lacks; getCustomInternalErrorConst also starts from it by
     * looking up this declared id.
     */
    ERR_INTERNAL(-10000, "internal error"),
    ERR_USDK_INVALID_PARAM(-10001, "invalid param"),
    ERR_USDK_UNSTARTED(-10002, "unstarted"),
    ERR_USDK_TIMEOUT(-10003, "timeout"),
    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(-10004, "run time consuming operation on main thread"),
    ERR_USDK_NOT_CALL_INIT(-10005, "not call init"),
    ERR_USDK_ALREADY_STOPPED(-10006, "already stopped"),
    ERR_USDK_CLOUD_COMMON_ERROR(-10007, "cloud common error"),
    ERR_USDK_INVALID_COMMAND(-10008, "invalid command"),
    ERR_MODULE_UNSTARTED(-10009, "module unstarted"),
    ERR_MODULE_STOPPED(-10010, "module stopped"),
    ERR_USDK_APPID_APPKEY_NULL(-10011, "appid appkey null"),
    ERR_USDK_START_FAILED(-10012, "start failed"),
    ERR_USDK_STARTING(-10013, "starting"),
    ERR_USDK_ROUTER_VERSION_TOO_LOW(-10014, "router version too low"),
    ERR_USDK_ROUTER_TYPE_UNSPPORTED(-10015, "router type unspported"),
    ERR_USDK_REMOTE_DEVICE_DUPLICATE(-10016, "remote device duplicate"),
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(-10017, "remote device not exist"),
    ERR_USDK_WIFI_NOT_ENABLE(-10018, "wifi not enable"),
    ERR_USDK_DEVICE_SCANNING(-10019, "device scanning"),
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(-10020, "device scanner listener not regist"),
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(-10021, "device config in progress"),
    ERR_USDK_SMARTCONFIG_BE_CANCELED(-10022, "smartconfig be canceled"),
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(-10023, "recv ack but not find device"),
    ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE(-10024, "saconfig recv ack but not find device"),
    ERR_USDK_RECV_SOFTAP_ACK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID(-10025, "recv softap ack but network not switch to config ssid"),
    ERR_USDK_DEVICE_ALREADY_CONNECTED(-10026, "device already connected"),
    ERR_USDK_DEVICE_READ_ATTR(-10027, "device read attr"),
    ERR_USDK_DEVICE_NOT_CONNECT(-10028, "device not connect"),
    ERR_USDK_DEVICE_NOT_CONNECTED(-10029, "device not connected"),
    ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT(-10030, "subdevice do not need connect"),
    ERR_USDK_DEVICE_IS_BUSY(-10031, "device is busy"),
    ERR_USDK_DEVICE_NOT_LOCAL(-10032, "device not local"),
    ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST(-10033, "call connect to gateway interface first"),
    ERR_USDK_GATEWAY_IS_CONNECTED(-10034, "gateway is connected"),
    ERR_USDK_DEVICE_IS_NOT_READY_TO_BIND(-10035, "device is not ready to bind"),
    ERR_USDK_NOT_SUPPORT(-10036, "not support"),
    ERR_USDK_DEVICE_NOT_NETQUALITY(-10037, "device not netquality"),
    ERR_USDK_DEVICE_NOT_GET_NETQUALITY(-10038, "device not get netquality"),
    ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE(-10039, "device unsupported authorize"),
    ERR_USDK_DEVICE_AUTHORIZE_ERROR(-10040, "device authorize error"),
    ERR_USDK_DEVICE_AUTHORIZE_INVALID_ERROR(-10041, "device authorize invalid error"),
    ERR_USDK_DEVICE_NOT_FOUND(-10042, "device not found"),
    ERR_USDK_TRACE_IS_NOT_STARTED(-10043, "trace is not started"),
    ERR_USDK_TRACE_NODE_DUPLICATED(-10044, "trace node duplicated"),
    ERR_USDK_TRACE_NODE_STEP_DISORDER(-10045, "trace node step disorder"),
    ERR_USDK_DEVICE_IS_IN_BINDING(-10046, "device is in binding"),
    ERR_USDK_DEVICE_IS_NOT_IN_BINDING(-10047, "device is not in binding"),
    ERR_USDK_BIND_DEVICE_IS_CANCELED(-10048, "bind device is canceled"),
    ERR_USDK_GET_BINDINFO_TIMEOUT(-10049, "get bindinfo timeout"),
    ERR_USDK_BIND_DEVICE_TIMEOUT(-10050, "bind device timeout"),
    ERR_USDK_BIND_DEVICE_ERROR(-10051, "bind device error"),
    ERR_USDK_UGW_DEVICE_ADDING(-10052, "ugw device adding"),
    ERR_USDK_UGW_DEVICE_ALREADY_ADD(-10053, "ugw device already add"),
    ERROR_USDK_UNSTARTED(-20001, "error usdk unstarted"),
    ERROR_COMMON_OVERLOAD(-20002, "error common overload"),
    ERROR_COMMON_NULL_USERID(-20003, "error common null userid"),
    ERROR_COMMON_OPER_NOT_SUPPORT(-20004, "error common oper not support"),
    DEVICE_AVALIABLE_BUSY(-20005, "device avaliable busy"),
    DEVICE_BUSY(-20006, "device busy"),
    DEVICE_RESPONED_EXCEPTION(-20007, "device responed exception"),
    TOKEN_INVALID(-20008, "token invalid"),
    SERVICE_UNREACH(-20009, "service unreach"),
    ERR_USDK_USER_UNAUTHED(-20010, "user unauthed"),
    ERR_USDK_WRONG_PARAM(-20011, "wrong param"),
    ERR_DEVICE_OFFLINE(-20012, "device offline"),
    /**
     * Same info as ERR_DEVICE_OFFLINE but its own id, so a lookup of -20013 gives this constant
     * and -20012 gives the other.
     */
    RET_USDK_DEV_OFFLINE_ERR(-20013, "device offline"),
    RET_USDK_OTHER(-20014, "other error");

    /**
     * Keyed by the declared ids only: setErrorId and the lookups change a constant's field but
     * never re-key this map, so ERR_USDK_TIMEOUT stays under -10003 even after its id is
     * overwritten.
     */
    private static final HashMap<Integer, ErrorConst> BY_ID = new HashMap<>();

    static {
        // values() already holds every constant here, since an enum's constants are built before
        // its static block runs; every declared id is distinct, so each constant gets its own
        // entry.
        for (ErrorConst ec : values()) {
            BY_ID.put(ec.errorId, ec);
        }
    }

    private int errorId;
    private String errorInfo;
    /**
     * The info from the declaration, kept final so a lookup can undo an earlier setErrorInfo or
     * getCustomErrorConst.
     */
    private final String declaredInfo;
    /**
     * A detail code beside errorId; 0, the field default, means none, and each lookup resets it to
     * 0.
     */
    private int secondErrorId;

    ErrorConst(int errorId, String errorInfo) {
        this.errorId = errorId;
        this.errorInfo = errorInfo;
        this.declaredInfo = errorInfo;
    }

    /**
     * Example: -10003 gives ERR_USDK_TIMEOUT with id -10003, info "timeout" and second id 0; an
     * unknown -30000 gives ERR_INTERNAL whose id now reads -30000 with info "internal error", so
     * the caller's code survives while the constant names its kind.
     */
    public static ErrorConst getErrorConstById(int id) {
        ErrorConst ec = BY_ID.get(id);
        if (ec == null) {
            ec = ERR_INTERNAL;
        }
        // Overwriting the id changes something only for the ERR_INTERNAL fallback, since a known
        // id writes back its own value; resetting info and second id clears whatever an earlier
        // custom call left on this shared constant.
        ec.errorId = id;
        ec.errorInfo = ec.declaredInfo;
        ec.secondErrorId = 0;
        return ec;
    }

    /** The constant of id with the given info text (an unknown id as ERR_INTERNAL). */
    public static ErrorConst getCustomErrorConst(int id, String info) {
        // The info is set after the lookup's reset, so it sticks: getCustomErrorConst(-10003, "x")
        // returns ERR_USDK_TIMEOUT reading "x" until the next lookup of -10003.
        ErrorConst ec = getErrorConstById(id);
        ec.errorInfo = info;
        return ec;
    }

    /** ERR_INTERNAL with the given second (detail) id. */
    public static ErrorConst getCustomInternalErrorConst(int secondId) {
        // -10000 is ERR_INTERNAL's declared id, so this lookup always hits the map and leaves the
        // id at -10000 before the second id is set.
        ErrorConst ec = getErrorConstById(-10000);
        ec.secondErrorId = secondId;
        return ec;
    }

    public int getErrorId() {
        return errorId;
    }

    /**
     * Changes only the field; getErrorConstById still finds this constant by its declared id and
     * then overwrites the value set here.
     */
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public int getSecondErrorId() {
        return secondErrorId;
    }

    public void setSecondErrorId(int secondErrorId) {
        this.secondErrorId = secondErrorId;
    }

    @Override
    public String toString() {
        // Shows the current, possibly overwritten fields, e.g. ERR_INTERNAL{errorId=-30000,
        // secondErrorId=0, info=internal error}.
        return name() + "{errorId=" + errorId + ", secondErrorId=" + secondErrorId + ", info=" + errorInfo + "}";
    }
}
