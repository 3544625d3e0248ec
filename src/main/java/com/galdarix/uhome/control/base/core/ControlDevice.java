/*
 * Represents one controllable appliance and holds its connection status, authorization flags,
 * attribute cache and pending alarm tasks, while subclasses supply the transport through the
 * abstract send and query methods. A device is single, a main device that owns sub-devices, or a
 * sub-device with a positive index, depending on whether and how its SubDeviceManager is set up.
 * Status changes are handed to the DeviceListener through MainThreadQueue, and a change to offline
 * cascades to sub-devices and drops cached attributes. Binding and token checks chain calls
 * through getDeviceManager(), and when that returns null the caller's callback is never invoked.
 */
package com.galdarix.uhome.control.base.core;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.StringUtils;
import com.galdarix.uhome.base.api.AppProtocolType;
import com.galdarix.uhome.base.api.BaseDevice;
import com.galdarix.uhome.base.api.DeviceType;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ProtocolRegistry;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.storage.SdkDirectory;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.model.NetQuality;
import com.galdarix.uhome.control.base.model.NetQualityCallback;
import com.galdarix.uhome.control.base.model.SendCallback;
import com.galdarix.uhome.control.base.subdevice.SubDeviceManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ControlDevice extends BaseDevice {

    //接收控制对象事件
    DeviceListener listener;

    //别名：标记复合设备的主机，或是子设备
    private SubDeviceManager subDevices;

    //授权状态
    private AtomicBoolean authorized;

    //设备状态
    private DeviceStatus2 status;

    /**
     * Alarm tasks waiting on this device; emptied by disconnect().
     */
    private ArrayList<AlarmInfo> pendingTasks;

    /**
     * Attribute cache keyed by name; emptied on disconnect() and when the status becomes
     * STATUS_OFFLINE.
     */
    private HashMap<String, AttrInfo> attributes;

    /**
     * Resolved from ProtocolRegistry each time the product key is set, so it follows setUplusId as
     * well.
     */
    private AppProtocolType api;

    private AtomicBoolean tokenChecked;
    private AtomicBoolean onlineChecked;

    private AtomicBoolean pendingSync;

    /**
     * Starts at construction time and is refreshed only by updateLastOnlineTime().
     */
    private long lastOnlineTime;

    private AtomicBoolean updating;

    /**
     * Created lazily by the first incrementRequestCount(); until then getRequestCount() answers 0.
     */
    private AtomicInteger requestCount;

    /**
     * Stays -1 until setSecurityVersion is called.
     */
    private int securityVersion = -1;

    //初始化各种变量，子类构造函数中需要显示调用
    public ControlDevice(String appId, String productKey, String sn, int type) {
        super(appId, sn, type);  //手动调用父类构造函数

        setProductKey(productKey);
        // Runs before attributes exists, which works only because updateStatus clears attributes
        // just for STATUS_OFFLINE; status starts null, so this always counts as a change and
        // queues a listener call, which at that point still has no listener to reach.
        updateStatus(DeviceStatus2.STATUS_UNCONNECT, 0);
        pendingTasks = new ArrayList<>();
        attributes = new HashMap<>();
        authorized = new AtomicBoolean(false);
        tokenChecked = new AtomicBoolean(false);
        onlineChecked = new AtomicBoolean(false);
        pendingSync = new AtomicBoolean(false);
        lastOnlineTime = System.currentTimeMillis();
        updating = new AtomicBoolean(false);

        // Runs last so the type and sub type from the super constructor are available to the
        // complex-device check.
        initComplexDevice();
    }

    @Override
    public void setProductKey(String productKey) {
        // The protocol is looked up before the key is stored in the base class.
        api = ProtocolRegistry.getInstance().getProtocol(productKey);
        super.setProductKey(productKey);
    }

    private void initComplexDevice(){
        // Devices the SDK directory lists as complex start as main devices with their own
        // SubDeviceManager.
        if (SdkDirectory.isComplexDevice(getType().getValue(), getSubType())){
            Logger.info("device <%s> is ComplexDevice!!", getDeviceId());
            subDevices = new SubDeviceManager();
            subDevices.initAsMainDevice();
        }else{
            Logger.debug("device <%s> is not a ComplexDevice!!", getDeviceId());
        }
    }

    /** Makes a single device a main device, as a device that reports sub-devices is one. */
    public void initAsMainDevice() {
        // Keeps an existing manager, so a second call, or a call on a device already marked
        // complex, changes nothing.
        if (subDevices == null) {
            Logger.info("device <%s> reports sub devices, so it is a main device", getDeviceId());
            subDevices = new SubDeviceManager();
            subDevices.initAsMainDevice();
        }
    }

    public void initAsSubDevice(int index){
        // An index of 0 or below leaves subDevices as it was; a positive index replaces any
        // existing manager with one holding that index.
        if (index > 0){
            Logger.info("device <%s:%d> is subDevice!!", getDeviceId(), index);
            subDevices = new SubDeviceManager();
            subDevices.setSubId(index);
        }else{
            Logger.warn("device <%s:%d> is not a subDevice!!", getDeviceId(), index);
        }
    }

    public SubDeviceManager getSubDevices() {
        return subDevices;
    }

    /**
     * 子设备的id标识是：SN-子设备索引
     */
    public String getCompositeId() {
        // Only a sub-device has a composite id; single and main devices answer null.
        if (hasSubDevices()) {
            return formatCompositeId(subDevices);
        } else {
            return null;
        }
    }

    public int getSubDeviceCount() {
        return subDevices == null ? 0 : subDevices.getSubId();
    }

    private String formatCompositeId(SubDeviceManager subDevices) {
        // For example device id "ABC" with sub index 2 gives "ABC-2"; Locale.ROOT keeps the digits
        // ASCII whatever the default locale is.
        return String.format(Locale.ROOT, "%s-%d", getDeviceId(), subDevices.getSubId());
    }

    public ArrayList<ControlDevice> getSubDeviceList() {
        // Null for a single device, so callers must check before iterating.
        return subDevices != null ? subDevices.getSubDeviceList() : null;
    }

    public void sendControl(String mpk, ControlCallback listener) {
        // With no service the callback is never called.
        BaseControlService manager = getDeviceManager();
        if (manager != null) {
            manager.connectDevice(mpk, getDeviceId(), listener);
        }
    }

    //绑定设备
    public void authorizeDevice(final String Puid, final ErrorCallback listener) {
        BaseControlService manager = getDeviceManager();
        if (manager != null) {
            manager.controlDevice(Puid, getDeviceId(), new AuthCallback() {
                @Override
                public void onResult(ErrorConst result, String data) {
                    // Only a successful service step goes on to the device; its data string
                    // becomes the command value.
                    if (result.equals(ErrorConst.RET_USDK_OK)) {
                        sendSimpleCommand("authDeviceToken", data, new ErrorCallback() {
                            @Override
                            public void callback(ErrorConst result) {
                                if (result.equals(ErrorConst.RET_USDK_OK)) {
                                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.callback(ErrorConst.RET_USDK_OK);
                                            }
                                        }
                                    });
                                } else {
                                    //在这里做一次默认的绑定
                                    authorizeDeviceByDefault(Puid, new ErrorCallback() {
                                        @Override
                                        public void callback(ErrorConst result) {
                                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listener != null) {
                                                        listener.callback(ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_ERROR);
                                                    }
                                                }
                                            });
                                        }
                                    });

                                }
                            }
                        });
                    } else {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.callback(result);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    //默认绑定
    public void authorizeDeviceByDefault(final String Puid, final ErrorCallback listener) {
        BaseControlService manager = getDeviceManager();
        if (manager != null) {
            manager.bindDevice(Puid, getDeviceId(), new ResultCallback() {
                @Override
                public void onResult(ErrorConst result) {
                    if (result.equals(ErrorConst.RET_USDK_OK)) {
                        sendSimpleCommand("authDeviceToken", "", new ErrorCallback() {
                            @Override
                            public void callback(ErrorConst result) {
                                //绑定成功
                                MainThreadQueue.startDrain().enqueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.callback(ErrorConst.RET_USDK_OK);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.callback(result);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Answers whether this device is authorized for mpk: the subscription tokens are searched for
     * this device id, and the live device is asked only when it is connected or ready.
     */
    public void checkTokenValidity(final String mpk, final AuthStateCallback listener) {
        BaseControlService manager = getDeviceManager();
        if (manager != null) {
            manager.subscribeDevice(mpk, new TokenInfoCallback() {
                @Override
                public void onResult(ErrorConst result, DeviceTokenInfo[] tokens) {
                    if (result.equals(ErrorConst.RET_USDK_OK)) {
                        String macAddress = getDeviceId();
                        int counts = 0;
                        if (tokens != null) {
                            // Counts the returned tokens whose device id equals this device's id;
                            // a null array leaves the count at 0.
                            for (DeviceTokenInfo token : tokens) {
                                String deviceId = token.getDeviceId();
                                if (deviceId.equals(macAddress)) {
                                    counts++;
                                }
                            }
                        }
                        Logger.debug("isvalid~~~~~~" + counts);
                        // No matching token means not authorized, reported with the subscription
                        // result.
                        if (counts == 0) {
                            //先onFailure
                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.callback(result, false);
                                    }
                                }
                            });
                        } else if (counts > 0 && !(getStatus() == DeviceStatus2.STATUS_CONNECTED || getStatus() == DeviceStatus2.STATUS_READY)) {
                            //先onSuccess
                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.callback(result, true);
                                    }
                                }
                            });
                        } else if (counts > 0 && (getStatus() == DeviceStatus2.STATUS_CONNECTED || getStatus() == DeviceStatus2.STATUS_READY)) {
                            // On a connected or ready device the device itself decides: the exact
                            // string "True" means authorized and any other value means not.
                            queryState("authDeviceState", new AuthStateCallback() {
                                @Override
                                public void onResult(ErrorConst result, String value) {
                                    if (result.equals(ErrorConst.RET_USDK_OK)) {
                                        if (value.equals("True"))
                                            //先onSuccess
                                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listener != null) {
                                                        listener.callback(ErrorConst.RET_USDK_OK, true);
                                                    }
                                                }
                                            });
                                        else {
                                            //先onFailure
                                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (listener != null) {
                                                        listener.callback(ErrorConst.RET_USDK_OK, false);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        //先onSuccess
                                        if (listener != null) {
                                            listener.callback(ErrorConst.RET_USDK_OK, true);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        //先onFailure
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.callback(result, false);
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    //添加子设备 --- 主设备才可调用
    public void addSubDevice(ControlDevice device) {
        // Without this check subDevices could be null on a single device, or have no list on a
        // sub-device.
        if (!isMainDevice()) {
            Logger.warn("this is not a main device, not support addSubDevice ");
            return;
        }

        subDevices.addSubDevice(device);

        // The listener is called directly on the caller's thread, unlike status changes.
        if (listener != null) {
            listener.onSubDevicesChanged(subDevices.getSubDeviceList());
        }
    }

    //通过索引 查找子设备
    public ControlDevice getSubDevice(int subDeviceId) {
        if (!isMainDevice()) {
            Logger.warn("this is not a main device, not support getSubDevice ");
            return null;
        }

        for (ControlDevice sub : subDevices.getSubDeviceList()) {
            if (subDeviceId == sub.subDevices.getSubId()) {
                return sub;
            }
        }
        return null;
    }

    //非子设备
    public boolean isSingleDevice() {
        return (subDevices == null);
    }

    //是主设备
    public boolean isMainDevice() {
        // A main device is any device with a manager whose sub-device list is not null.
        return !isSingleDevice() && subDevices.getSubDeviceList() != null;
    }

    public boolean hasSubDevices() {
        // True only for a sub-device: its manager holds an index above 0.
        return !isSingleDevice() && subDevices.getSubId() > 0;
    }

    public DeviceStatus2 getStatus() {
        return status;
    }

    /**
     * Ignores a status equal to the current one, so listeners hear each change once; value is
     * turned into an ErrorConst for the listener.
     */
    public void updateStatus(final DeviceStatus2 newStatus, final int value) {
        if (newStatus != status) {
            status = newStatus;
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDeviceStatusChanged(ControlDevice.this, newStatus, ErrorConst.getErrorConstById(value));
                    }
                }
            });
            // Going offline spreads to every sub-device of a main device and drops cached
            // attributes; other statuses touch neither.
            if (status == DeviceStatus2.STATUS_OFFLINE) {
                if (isMainDevice()) {
                    for (ControlDevice sub : subDevices.getSubDeviceList()) {
                        sub.updateStatus(newStatus, value);
                    }
                }
                attributes.clear();
            }
        }
    }

    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    public DeviceListener getListener() {
        return listener;
    }

    public AppProtocolType getApi() {
        return api;
    }

    public HashMap<String, AttrInfo> getAttributes() {
        return attributes;
    }

    public ArrayList<AlarmInfo> getPendingTasks() {
        return pendingTasks;
    }

    // 主设备/子设备下发时，同步条件中的subdeviceList参数
    protected ArrayList<Integer> syncSubDeviceList(ArrayList<Argument> condition, ArrayList<Integer> subDevices, boolean isSet) {
        if (isMainDevice()) {
            if (isSet) {
                // A main device sending to an empty or null list answers null and leaves condition
                // as it is.
                if (CollectionUtils.isEmpty(subDevices)) {
                    return null;
                }
                if (condition != null) {
                    boolean found = false;
                    for (Argument param : condition) {
                        if ("subdeviceList".equals(param.getName())) {
                            // ArrayList.toString formats the value, so subDevices [1, 2] is
                            // written as "[1, 2]", replacing an existing entry or adding one.
                            param.setValue(subDevices.toString());
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        condition.add(new Argument("subdeviceList", subDevices.toString()));
                    }
                }
                return subDevices;
            }
            if (condition != null) {
                for (Argument param : condition) {
                    if ("subdeviceList".equals(param.getName())) {
                        // An existing "subdeviceList" argument wins and is parsed back into
                        // integers, for example "[1, 2]" into 1 and 2.
                        ArrayList<Integer> parsed = StringUtils.toIntegerList(param.getValue());
                        return parsed;
                    }
                }
                // With no such argument the main device itself is meant: index 0 is written as
                // "[0]" and returned.
                ArrayList<Integer> mainList = new ArrayList<>();
                mainList.add(Integer.valueOf(0));
                condition.add(new Argument("subdeviceList", mainList.toString()));
                return mainList;
            }
            ArrayList<Integer> mainList = new ArrayList<>();
            mainList.add(Integer.valueOf(0));
            return mainList;
        }
        if (hasSubDevices()) {
            // A sub-device takes no caller-given list; otherwise its own index, for example 3,
            // becomes "[3]" in condition and is returned.
            if (isSet) {
                return null;
            }
            ArrayList<Integer> subList = new ArrayList<>();
            subList.add(Integer.valueOf(getSubDevices().getSubId()));
            if (condition != null) {
                boolean found = false;
                for (Argument param : condition) {
                    if ("subdeviceList".equals(param.getName())) {
                        param.setValue(subList.toString());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    condition.add(new Argument("subdeviceList", subList.toString()));
                }
            }
            return subList;
        }
        // A single device answers null when isSet is true and otherwise an empty list.
        if (isSet) {
            return null;
        }
        return new ArrayList<>(0);
    }

    public void disconnect() {
        Logger.info("device <%s> disconnect...,so clear all", getDeviceId());

        // STATUS_UNCONNECT does not cascade inside updateStatus, so sub-devices are disconnected
        // by the loop below.
        updateStatus(DeviceStatus2.STATUS_UNCONNECT, 0);

        ArrayList<ControlDevice> controlDevices = getSubDeviceList();
        if (!CollectionUtils.isEmpty(controlDevices)) {
            for (ControlDevice device : controlDevices) {
                device.disconnect();
            }
        }
        //clear pendingTask
        pendingTasks.clear();

        //clear attributes
        attributes.clear();
    }

    public boolean isTokenChecked() {
        return tokenChecked.get();
    }

    public void setTokenChecked(boolean checked) {
        this.tokenChecked.set(checked);
    }

    public boolean isAuthorized() {
        return authorized.get();
    }

    public void setAuthorized(boolean authorized) {
        this.authorized.set(authorized);
    }

    public boolean isOnlineChecked() {
        return onlineChecked.get();
    }

    public void setOnlineChecked(boolean onlineChecked) {
        this.onlineChecked.set(onlineChecked);
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void updateLastOnlineTime() {
        Logger.debug("checkOnline updateLastOnLineTime <%s>", getCompositeId());
        this.lastOnlineTime = System.currentTimeMillis();
    }

    public boolean isUpdating() {
        return updating.get();
    }

    public void setUpdating(boolean updating) {
        this.updating.set(updating);
    }

    /**
     * 是否是商用空调
     */
    public boolean isCommercialAircon() {
        return (getType() == DeviceType.COMMERCIAL_AIRCONDITION) && getSubType() == 2;
    }

    public boolean isPendingSync() {
        return pendingSync.get();
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync.set(pendingSync);
    }

    public int getRequestCount() {
        return requestCount == null ? 0 : requestCount.get();
    }

    public void incrementRequestCount(){
        // The counter is created on first use so getRequestCount() stays 0 until then.
        if (requestCount == null){
            requestCount = new AtomicInteger(0);
        }
        int curCount = requestCount.get() + 1;
        // When the increment reaches Integer.MAX_VALUE the counter restarts at 2 instead of
        // growing further.
        requestCount.set(curCount >= Integer.MAX_VALUE ? 2: curCount);
    }

    public String getUplusId() {
        String id = getProductId();
        // A null product id is answered as an empty string.
        return id == null ? "" : id;
    }

    public void setUplusId(String uplusId) {
        // Goes through setProductKey, so the protocol in api is looked up again.
        setProductKey(uplusId);
    }

    public int getSecurityVersion() {
        return securityVersion;
    }

    public void setSecurityVersion(int securityVersion) {
        this.securityVersion = securityVersion;
    }

    /** Only a local device can be busy (held by another controller). */
    public boolean isBusy() {
        // Answers false at this level.
        return false;
    }

    /** Address of the device on the LAN; only a local device knows it. */
    public String getIp() {
        // Answers an empty string at this level, as getPort answers 0.
        return "";
    }

    public int getPort() {
        return 0;
    }

    public int getMiddleType() {
        // Same value as getSubType().
        return getSubType();
    }

    public String getSpecialId() {
        return getUplusId();
    }

    /** "id-index" for a sub-device, else null. */
    public String getSubDeviceKey() {
        // Null unless this is a sub-device.
        return getCompositeId();
    }

    /** Whether a control path must bring this device to READY before it is chosen. */
    public boolean isReadyRequired() {
        // Sub-devices need not reach READY; single and main devices do.
        return !hasSubDevices();
    }

    public void disconnect(ErrorCallback callback) {
        // Only forwards to notifyResult; status, tasks and attributes are left as they are, unlike
        // disconnect().
        notifyResult(callback);
    }

    public void readAttribute(String name, SendCallback callback) {
        // Uses a default timeout of 15 seconds.
        readAttribute(name, 15, callback);
    }

    /** Reads one attribute and answers it as a one-element name/value list. */
    public void readAttribute(final String name, int timeoutSecs, final SendCallback callback) {
        // The timeout is passed as the request argument; a null value answers an empty list with
        // the result, so the list itself is never null.
        sendStateRequest(name, timeoutSecs, new AuthStateCallback() {
            @Override
            public void onResult(ErrorConst result, String value) {
                ArrayList<Argument> list = new ArrayList<>();
                if (value != null) {
                    list.add(new Argument(name, value));
                }
                if (callback != null) {
                    callback.callback(result, list);
                }
            }
        });
    }

    public void getAuthState(String token, AuthStateCallback callback) {
        // The token is passed as the mpk for checkTokenValidity.
        checkTokenValidity(token, callback);
    }

    /**
     * callback must not be null, since it is called without a check.
     */
    public void getNetQuality(String token, final NetQualityCallback callback) {
        sendControl(token, new ControlCallback() {
            @Override
            public void callback(ErrorConst result) {
                callback.callback(result, null);
            }

            @Override
            public void onResult(ErrorConst result, StrengthLevel level, int strength) {
                // A NetQuality is built only for RET_USDK_OK; any other result answers null.
                callback.callback(result, result == ErrorConst.RET_USDK_OK ? new NetQuality(level, strength) : null);
            }
        });
    }

    /** The service layer answers with ResultCallback; this passes its answer to an ErrorCallback. */
    protected static ResultCallback asResult(final ErrorCallback callback) {
        // A null ErrorCallback gives a null ResultCallback instead of a wrapper that would call
        // nothing.
        return callback == null ? null : new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                callback.callback(errorConst);
            }
        };
    }

    /**
     * Used by checkTokenValidity with "authDeviceState"; the answer string is compared to "True".
     */
    public abstract void queryState(String cmd, AuthStateCallback listener);

    /**
     * Every service-based flow here does nothing when this returns null.
     */
    public abstract BaseControlService getDeviceManager();

    //控制接口
    public abstract void sendSimpleCommand(String cmd, String value, ErrorCallback processResponseListener);

    public abstract void sendParams(String cmd, ArrayList<Argument> params, ErrorCallback listener);

    public abstract void sendWithIndex(String index, int type, ErrorCallback processResponseListener);

    /**
     * readAttribute passes its timeout in seconds as argv.
     */
    public abstract void sendStateRequest(String cmd, int argv, AuthStateCallback callback);

    public abstract void sendTokenRequest(String mac, BindInfoCallback callback, BindResultListener resultListener);

    public abstract void sendParamsWithIndex(String index, ArrayList<Argument> params, int type, ErrorCallback processResponseListener);

    public abstract void sendParamsWithSubs(String cmd, ArrayList<Argument> params, ArrayList<Integer> subDevices, int type, ErrorCallback processResponseListener);

    public abstract void notifyResult(ErrorCallback processResponseListener);

    public abstract void controlDevice(String mpk, String arg, int type, ErrorCallback processResponseListener);

    public abstract void sendCommandWithSubs(String mpk, String cmd, ArrayList<Integer> subDevices, int type, ErrorCallback processResponseListener);

    /**
     * Subclasses report online state to the device side through this.
     */
    public abstract void setOnlineState(boolean isOnline, ErrorCallback processResponseListener);

    public abstract void release();
}
