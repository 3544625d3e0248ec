/*
 * Single process-wide facade that hosts devices on a native bridge: it checks state and ids, keeps
 * the caches of hosted devices and listeners, and forwards each operation to nativeBridge. Each
 * public operation builds a task; its doInBackground calls the matching try* method, and its
 * onPostExecute updates the cache and calls the app back. Every try* method except the start and
 * stop pair needs sdkState STARTED. tryStartService sets that state once nativeBridge.start
 * succeeds, and native Mode and Action events can later move it. Device ids get the configured
 * prefix from normalizeDevId before reaching the native layer.
 */
package com.galdarix.uhome.smart.service;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.io.FileUtil;
import com.galdarix.library.common.io.IoUtil;
import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.ConfigUtil;
import com.galdarix.library.common.util.DevIdUtil;
import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;
import com.galdarix.uhome.base.api.IResultCallback;
import com.galdarix.uhome.base.api.OperationResult;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.smart.core.AttrValue;
import com.galdarix.uhome.smart.core.SmartRuntime;
import com.galdarix.uhome.smart.facade.NameValuePair;
import com.galdarix.uhome.smart.facade.OpResponse;
import com.galdarix.uhome.smart.facade.ReadResponse;
import com.galdarix.uhome.smart.facade.SdkState;
import com.galdarix.uhome.smart.facade.SmartDevice;
import com.galdarix.uhome.smart.facade.WriteValue;
import com.galdarix.uhome.smart.facade.listener.CloudStateListener;
import com.galdarix.uhome.smart.notify.NativeEventListener;
import com.galdarix.uhome.smart.notify.SmartNotifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SmartDeviceService {
    /**
     * Holds the settings captured by tryStartService. StartNativeServerTask reads them when it
     * launches the server process, and StopServiceTask drops the whole object after a successful
     * stop.
     */
    final class SmartConfig {
        /**
         * Read from DevIdUtil for the app context. normalizeDevId puts it in front of short ids,
         * and ServiceEventListener strips it from incoming ids.
         */
        String devIdPrefix;
        /**
         * The id of at most 16 characters given to tryStartService; StartNativeServerTask
         * normalizes it for the -D argument.
         */
        String devId;
        String typeId;
        /**
         * Filled from the cloudType argument of tryStartService and handed to the native server
         * command as its -A value.
         */
        String authKey;
        /**
         * SERVER_TYPE from ConfigUtil, or "default" when that is empty; it is passed to the server
         * as -S.
         */
        String serverType;

        private SmartConfig() {
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SmartConfig{devIdPrefix=").append(devIdPrefix);
            builder.append(", devId=").append(devId).append(", typeId=").append(typeId);
            // 认证密钥不输出明文
            builder.append(", authKey=").append(null == authKey ? null : "******");
            builder.append(", serverType=").append(serverType);
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * matches() needs the whole id to be 1 to 16 uppercase letters or digits, so "ABC123" passes
     * while "abc" and a 17-character id fail. Used for the service id and for devices being added.
     */
    private static final String DEV_ID_16_PATTERN = "[A-Z0-9]{1,16}";
    /**
     * Allows up to 32 characters, enough for an id that already carries the prefix; normalizeDevId
     * and stripPrefix accept this form.
     */
    private static final String DEV_ID_32_PATTERN = "[A-Z0-9]{1,32}";

    private static final int STEP_FIRST = 1;
    private static final int STEP_CYCLE = 1 + 2;
    /**
     * Starts as STATE_UNSTART. It is read without a lock by the try* methods and written by
     * tryStartService, tryStopService, ServiceEventListener and StartNativeServerTask.
     */
    private SdkState sdkState;
    /**
     * Last cloud code from notifyCode. It is 0 until the first event and is reset to 0 by
     * StopServiceTask after a successful stop.
     */
    private int cloudState;
    /**
     * USDK 上下文对象  usdk上下文
     */
    Context context;
    /**
     * 保存服务配置信息    usdk配置信息
     */
    SmartConfig smartConfig;
    /**
     * 互斥对象，用于设置状态时互斥      状态锁
     */
    private Object stateLock = new Object();

    /**
     * Created with this service and added to SmartNotifier in the constructor, so native events
     * reach the service from its first use.
     */
    private NativeEventListener cloudListener = new ServiceEventListener(this);
    /**
     * 本地设备日志等级   native端日志等级
     */
    int logLevel = 3;

    /**
     * 本地SDK    本地SDKStub
     */
    NativeServerBridge nativeBridge = NativeServerBridge.getInstance();

    /**
     * 缓存设备信息列表
     */
    ConcurrentHashMap<String, SmartDevice> devices;
    /**
     * 正在添加的设备列表
     */
    ArrayList<SmartDevice> addingDevices;
    /**
     * 绑定窗口结果表
     */
    ConcurrentHashMap<String, String> bindResults;

    /**
     * Guarded by this object's monitor: add, remove and snapshotCloudListeners are synchronized,
     * and the notify methods iterate a copy. Duplicates are allowed, so a listener added twice is
     * called twice.
     */
    private ArrayList<CloudStateListener> cloudListeners;
    /**
     * 标识设备正在添加过程    设备添加标识
     */
    private boolean addingDevice;

    /**
     * Holder idiom: the instance, and with it SmartRuntime.init and the SmartNotifier
     * registration, is created on the first getInstance call, and class initialization makes that
     * happen once.
     */
    private static class SingletonHolder {
        private static SmartDeviceService instance = new SmartDeviceService();
    }

    /**
     * Private, so getInstance is the only way in. The state starts as STATE_UNSTART and every
     * cache starts empty.
     */
    private SmartDeviceService() {
        setSdkState(SdkState.STATE_UNSTART);
        devices = new ConcurrentHashMap<String, SmartDevice>();
        addingDevices = new ArrayList<SmartDevice>();
        bindResults = new ConcurrentHashMap<String, String>();

        cloudListeners = new ArrayList<CloudStateListener>();

        SmartRuntime.init();
        // 添加成员，用于收发CPP层消息     添加本地消息通知监听器
        SmartNotifier.getInstance().addListener(cloudListener);
    }

    public static SmartDeviceService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 添加设备状态监听者    添加云端状态监听器
     *
     * @param listener
     */
    public synchronized void addCloudListener(CloudStateListener listener) {
        if (null != listener) {
            // 添加监听类，用于接收设备状态    添加当前监听器到列表
            cloudListeners.add(listener);
            // Replays an add event for every cached device; NotifyDevicesTask sends it to all
            // registered listeners.
            new NotifyDevicesTask(this).execute();
        }
    }

    public synchronized void removeCloudListener(CloudStateListener listener) {
        if (null != listener) {
            // ArrayList.remove drops only the first equal entry, so a listener registered twice
            // stays registered once.
            cloudListeners.remove(listener);
        }
    }

    /**
     * 检测并加上配置的用户前缀   检测并添加配置好的用户前缀
     *
     * @param devId 输入的设备ID，有可能是真实的设备id，也有可能是去掉前缀的设备id   输入的devID（可能是真实的，也有可能是去除前缀的）
     * @return CPP层使用的devId，可能会与入参不同   CPPdevID
     */
    String normalizeDevId(String devId) {
        String normalizeDevId = null;
        // 有效性检测  检测输入合法性
        if (!TextUtils.isEmpty(devId) && devId.matches(DEV_ID_32_PATTERN)) {
            // Only ids of 1 to 32 uppercase letters or digits get this far; anything else,
            // including null or empty, returns null.
            normalizeDevId = devId;
            int length = normalizeDevId.length();

            // 是否包含前缀  检测是否包含正确前缀
            if (length < 16) { // 不包含前缀，则添加前缀    设备ID小于16位，缺少前缀
                // Ids under 16 characters count as unprefixed: with prefix "PFX", "ABC123" becomes
                // "PFXABC123". With an empty prefix the id comes back unchanged.
                normalizeDevId = getDevIdPrefix() + normalizeDevId.toUpperCase();
            } else { // 是否包含前缀或cpp层使用的格式    设备ID满足16位要求
                String prefix = getDevIdPrefix();
                // 不以前缀开头
                if (!normalizeDevId.startsWith(prefix)) {
                    // An id of 16 or more characters that already starts with the prefix is
                    // returned as is, and so is any such id when the prefix is empty. Otherwise
                    // its last 16 characters must be the tail of the prefix. For a 20-character
                    // id, length becomes 4 and substring(4) gives the final 16 characters, and the
                    // result is the prefix followed by those 16.
                    length -= 16;
                    // 末16位与前缀结尾相同则补全前缀，否则视为无效ID
                    if (prefix.endsWith(normalizeDevId.substring(length).toUpperCase())) {
                        normalizeDevId = getDevIdPrefix() + normalizeDevId.substring(length).toUpperCase();
                    } else {
                        // A long id whose last 16 characters do not end the prefix is rejected;
                        // the try* callers report this as ERR_USDK_DEVICE_NOT_FOUND.
                        normalizeDevId = null;
                    }

                }
            }
        } else {
            normalizeDevId = null;
        }
        return normalizeDevId;
    }

    /**
     * 发送单对属性状态
     *
     * @param devId
     * @param name
     * @param value
     */
    private void reportSinglePair(final String devId, final String name, final String value) {
        // Builds a one-element list and goes through tryReportStatus, so the same state and id
        // checks apply.
        ArrayList<NameValuePair> pairList = new ArrayList<NameValuePair>(1);
        pairList.add(new NameValuePair(name, value));

        // 调用接口  上报属性  本类提供
        tryReportStatus(devId, pairList);
    }

    /**
     * 获取设备devid前缀    获取当前设备ID前缀
     *
     * @return
     */
    public String getDevIdPrefix() {
        // The prefix is empty until tryStartService creates smartConfig, and empty again after
        // StopServiceTask sets it to null, so id handling then works without any prefix.
        return null == smartConfig ? "" : smartConfig.devIdPrefix;
    }

    /**
     * 设置sdk状态   设置当前sdkState
     *
     * @param state
     */
    protected void setSdkState(SdkState state) {
        // Plain assignment with no lock. Only tryStartService guards its check-and-set with
        // stateLock.
        if (state == sdkState) {
            Logger.debug("SDKState not change!");
        } else {
            sdkState = state;
        }
    }

    /**
     * 获取sdk状态    获取当前sdkState
     *
     * @return
     */
    public SdkState getSdkState() {
        return sdkState;
    }

    /**
     * 设置云端状态   设置当前的cloudState
     *
     * @param state
     */
    protected void setCloudState(int state) {
        // Listeners are called only on a real change. They run synchronously on the calling
        // thread, unlike device add and delete events, which are queued.
        if (state == cloudState) {
            Logger.debug("CloudState not change!");
        } else {
            cloudState = state;
            // 通知各个列表成员，进行状态更新    通知所有listener当前cloudState
            notifyCloudState(this.cloudState);
        }
    }

    /**
     * 获取云端状态  获取当前的cloudState
     *
     * @return
     */
    public int getCloudState() {
        return cloudState;
    }


    public ArrayList<SmartDevice> getDevices() {
        // A snapshot copy, so callers can iterate it while adds and deletes change the map; later
        // changes do not show in it.
        return new ArrayList<SmartDevice>(devices.values());
    }

    /**
     * 按设备ID查找设备，先查已添加的设备，再查正在添加的设备
     *
     * @param devId 需要查找的设备devID
     * @return 找到的设备，未找到返回null
     */
    /** A hosted device by its id, with or without the device server's id prefix. */
    public SmartDevice getDevice(String devId) {
        if (devId == null) {
            return null;
        }
        SmartDevice device = devices.get(devId);
        // The exact key is tried first, since the cache is keyed by each device's own id.
        // Otherwise the prefix is removed and stripPrefix searches by suffix in both the cache and
        // the devices being added.
        return device != null ? device : stripPrefix(devId.replaceFirst(getDevIdPrefix(), ""));
    }

    public SmartDevice stripPrefix(final String devId) {
        // Finds a device whose normalized id ends with devId, so a full prefixed id and a bare id
        // both match. With prefix "PFX", device "ABC1" has key "PFXABC1" and is found by "ABC1" or
        // "PFXABC1". A shorter tail such as "BC1" also matches, and the first hit in iteration
        // order wins.
        SmartDevice smartDevice = null; // 设备为此次找到的符合条件 并初始化为null

        // 有效性检测  检测输入参数有效性
        if (devId != null && devId.matches(DEV_ID_32_PATTERN)) {
            final List<SmartDevice> tempDevices = this.getDevices(); // 可能会有更新，拷贝一份迭代

            // 遍历获取到的设备列表
            for (SmartDevice smartDeviceTemp : tempDevices) {
                // 需要加前缀以后的数值比较
                String key = normalizeDevId(smartDeviceTemp.getDevId());
                // key不为空 并且相等  得到的设备
                if (!TextUtils.isEmpty(key) && key.endsWith(devId)) {
                    smartDevice = smartDeviceTemp;
                    break;
                }
            }

            // 在初始化列表查找一次  遍历正在添加的设备列表
            if (smartDevice == null) {
                // Devices still inside tryAddDevice are searched second. This lets events that
                // arrive during an add find their device, and lets tryAddDevice refuse a second
                // add of the same id.
                for (SmartDevice smartDeviceTemp : addingDevices) {
                    // 需要加前缀以后的数值比较
                    String key = normalizeDevId(smartDeviceTemp.getDevId());
                    // key不为空 并且相等
                    if (!TextUtils.isEmpty(key) && key.endsWith(devId)) {
                        smartDevice = smartDeviceTemp;
                        break;
                    }
                }
            }

            // 没找到此设备    没找到当前设备
            if (smartDevice == null) {
                // A miss and an invalid id are both logged as errors and return null.
                Logger.error("getDeviceById error,not found device<%s> in device map.", devId);
            }
        } else {
            Logger.error("getDeviceById error,devId<%s> is invalid.", devId);
        }

        return smartDevice;
    }

    // ////////////////////////////////startService相关操作/////////////////////////

    /**
     * 启动服务
     *
     * @param context   android上下文应用
     * @param devId
     * @param typeId
     * @param cloudType
     * @return 错误码，具体错误及错误码参见ErrorConst
     */
    final ErrorConst tryStartService(Context context, String devId, String typeId, String cloudType, int step) {
        ErrorConst errorConst;

        // sdk状态   当前是是否启动状态
        if (SdkState.STATE_STARTED == getSdkState()) {
            // Already started counts as success, and neither the config nor the bridge is touched.
            Logger.info("tryStartService server is already running");
            errorConst = ErrorConst.RET_USDK_OK;
        }

        // 参数有效性检测    输入参数检测，合法性
        else if (null == context || !(context instanceof Application)) {
            // Only an Application context is accepted; an Activity or other Context gives
            // ERR_USDK_INVALID_PARAM.
            Logger.error("tryStartService context is invalid.");
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        // 参数有效性检测    输入参数检测，合法性
        else if (null == devId || !devId.matches(DEV_ID_16_PATTERN)) {
            Logger.error("tryStartService device devId<%s> is invalid.", devId);
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        // 参数合法 进行相关处理
        else {
            // The starting check and the switch to STATE_STARTING happen together under stateLock.
            // Of two concurrent starts, one proceeds and the other gets ERR_USDK_STARTING. A
            // STARTING state set by notifyMode also blocks a start here.
            synchronized (stateLock) {
                if (SdkState.STATE_STARTING == getSdkState()) {
                    Logger.info("SDK is starting : " + android.os.Process.myPid());
                    errorConst = ErrorConst.ERR_USDK_STARTING;
                    return errorConst;
                }
                // 设置状态 启动中
                setSdkState(SdkState.STATE_STARTING);
            }

            // context is assigned before smartConfig is created; StartNativeServerTask checks only
            // smartConfig before it uses context.
            this.context = context; // 保存上下文    保存当前上下文
            // An existing config object is reused and all five of its fields are overwritten, so
            // no values from an earlier start are left.
            if (null == smartConfig) {
                smartConfig = new SmartConfig();
            }
            // 保存当前基础数据设置
            smartConfig.devIdPrefix = DevIdUtil.getDevIdPrefix(this.context);
            smartConfig.devId = devId;
            smartConfig.typeId = typeId;
            smartConfig.authKey = cloudType;
            String serverType = ConfigUtil.getString(this.context, "SERVER_TYPE");
            smartConfig.serverType = TextUtils.isEmpty(serverType) ? "default" : serverType;
            Logger.info("Init SmartConfig : " + smartConfig.toString());
            Logger.info("SmartDeviceService tryStartService(%d)", step);
            // 调用启动服务接口
            int ret = nativeBridge.start(step);
            Logger.info("SmartDeviceService tryStartService  ret %d ", ret);
            // ret is mapped through ErrorConst.getErrorConstById. Only RET_USDK_OK ends in
            // STATE_STARTED; any other code returns the SDK to STATE_UNSTART.
            errorConst = ErrorConst.getErrorConstById(ret);

            // 本次运行结束，设置状态
            setSdkState((errorConst == ErrorConst.RET_USDK_OK) ? SdkState.STATE_STARTED : SdkState.STATE_UNSTART);
        }

        return errorConst;
    }

    final void startNativeServer() {
        // StartNativeServerTask copies and runs the server binary, then sets sdkState from whether
        // the launch command could be run.
        new StartNativeServerTask(this).execute();
    }

    /**
     * 复制assets目录下文件到指定文件下
     *
     * @param sourceFileName
     * @param destFile
     */
    void copyAssetFile(final String sourceFileName, final File destFile) {
        // Needs context, which only tryStartService sets. Assets are read from the
        // com.galdarix.uhome.smart folder. An IOException is only printed, so destFile may afterwards
        // be missing or partial without the caller being told.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        Logger.info("begin to copy file:%s", destFile);

        try {
            inputStream = assetManager.open(String.format("%s/%s", "com.galdarix.uhome.smart", sourceFileName));
            FileUtil.copyToFile(inputStream, destFile);
            Logger.info("copy file:%s done.", destFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
    }

    /**
     * 执行命令行命令
     *
     * @param command 具体的命令行命令
     * @return
     */
    final boolean execCommand(String command) {
        // true means only that Runtime.exec did not throw. The process is started but not waited
        // for, so its exit status is never seen.
        boolean retVal = true;
        Runtime runtime = Runtime.getRuntime();

        try {
            // 命令行中含有认证密钥，日志只记录可执行文件
            Logger.info("Runtime exec: %s", command.split(" ", 2)[0]);
            // Runtime.exec(String) splits the command on whitespace, so no argument in it may
            // contain spaces.
            runtime.exec(command);
        } catch (Exception e) {
            e.printStackTrace();
            retVal = false;
        }

        return retVal;
    }


    public void startService(Context context, String devId, String typeId, String cloudType, boolean debug, int step, ICallback appCallback) {
        // Returns at once: the start runs in StartServiceTask and the result reaches appCallback.
        // debug selects the native log level used later in the server command.
        new StartServiceTask(this, debug, context, devId, typeId, cloudType, step, appCallback).execute();
    }

    // ////////////////////////////////startService相关操作/////////////////////////

    // ////////////////////////////////stopService相关操作/////////////////////////
    final ErrorConst tryStopService() {
        ErrorConst errorConst;

        // 启动状态检测， 进行关闭
        if (getSdkState() != SdkState.STATE_STARTED) {
            // A service that is not started reports success, and StopServiceTask still clears its
            // cache and config on that result.
            Logger.info("tryStopService server is already stopped");
            errorConst = ErrorConst.RET_USDK_OK;
        } else {
            // Devices are deleted while sdkState is still STATE_STARTED, which tryDelDevice
            // requires. Each device is dropped from the cache and announced as deleted whatever
            // tryDelDevice returns.
            for (SmartDevice smartDevice : this.getDevices()) {
                tryDelDevice(smartDevice.getDevId()); // 先删除设备，再清除缓存的设备列表
                devices.remove(smartDevice.getDevId());
                notifyDeviceDel(smartDevice.getDevId());
            }

            // 调用具体停止服务
            Logger.info("SmartDeviceService tryStopService");
            int ret = nativeBridge.stop();
            Logger.info("SmartDeviceService tryStopService ret %d", ret);
            errorConst = ErrorConst.getErrorConstById(ret);

            // 停止成功则设置为未启动，否则保持已启动
            setSdkState((errorConst == ErrorConst.RET_USDK_OK) ? SdkState.STATE_UNSTART : SdkState.STATE_STARTED);
        }

        return errorConst;
    }

    public void stopService(ICallback appCallback) {
        // StopServiceTask calls tryStopService and, on success, clears the cache, cloud state and
        // config before calling appCallback.
        new StopServiceTask(this, appCallback).execute();
    }


    // ////////////////////////////////stopService相关操作/////////////////////////

    // ////////////////////////////////互相通知状态部分相关操作/////////////////////////

    /**
     * 通知所有云端状态监听器
     *
     * @param cloudState
     */
    private void notifyCloudState(int cloudState) {
        // 通知各回调接口，云端状态更新
        for (CloudStateListener listener : snapshotCloudListeners()) {
            // Listeners are iterated from a snapshot, so one may remove itself inside
            // onCloudState.
            Logger.info("notifyCloudState to <%s> with <%d>", listener, cloudState);
            listener.onCloudState(cloudState); // 直接回调类似观察者模式
        }
    }

    final void notifyDeviceAdd(String devId) {
        // 通知各回调接口，以设备添加
        for (CloudStateListener listener : snapshotCloudListeners()) {
            // One NotifyDeviceAddTask is queued on MainThreadQueue per listener in the snapshot;
            // listeners registered after the snapshot do not get this event.
            MainThreadQueue.startDrain().enqueue(new NotifyDeviceAddTask(this, listener, devId));
        }
    }

    final void notifyDeviceDel(String devId) {
        // 通知各回调接口，有设备被删除
        for (CloudStateListener listener : snapshotCloudListeners()) {
            // Same per-listener queuing as notifyDeviceAdd, using NotifyDeviceDelTask.
            MainThreadQueue.startDrain().enqueue(new NotifyDeviceDelTask(this, listener, devId));
        }
    }

    private synchronized List<CloudStateListener> snapshotCloudListeners() {
        // Synchronized on this service like addCloudListener and removeCloudListener, so the copy
        // never sees the ArrayList in the middle of a change.
        return new ArrayList<CloudStateListener>(cloudListeners);
    }

    // ////////////////////////////////互相通知状态部分相关操作/////////////////////////

    // ////////////////////////////////addDevice部分相关操作/////////////////////////

    /**
     * 尝试添加设备    尝试添加具体设备，在添加列表中关联
     *
     * @param smartDevice
     * @return
     */
    OperationResult<String> tryAddDevice(SmartDevice smartDevice) {
        // The checks run in order and the first failure wins: not started, null device, id not 1
        // to 16 uppercase letters or digits, id rejected by normalizeDevId, id already cached or
        // being added, then another add in progress. Every failure leaves data null.
        OperationResult<String> result = new OperationResult<String>();

        String normalizeDevId;
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryAddDevice server is not running");
            result.setErrorConst(ErrorConst.ERR_USDK_UNSTARTED);
            result.setData(null);
        } else if (null == smartDevice) {
            Logger.error("tryAddDevice server is not running");
            result.setErrorConst(ErrorConst.ERR_USDK_INVALID_PARAM);
            result.setData(null);
        }
        // 输入合法性校验    校验输入参数合法性
        else if (null == smartDevice.getDevId() || !smartDevice.getDevId().matches(DEV_ID_16_PATTERN)) {
            Logger.error("tryAddDevice device devId<%s> is invalid.", smartDevice.getDevId());
            result.setErrorConst(ErrorConst.ERR_USDK_INVALID_PARAM);
            result.setData(null);
        }
        // 校验并补全设备ID前缀
        else if (null == (normalizeDevId = normalizeDevId(smartDevice.getDevId()))) {
            Logger.error("tryAddDevice error, device devId<%s> is invalid.", smartDevice.getDevId());
            result.setErrorConst(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            result.setData(null);
        }
        // 设备是否已经添加
        else if (null != stripPrefix(smartDevice.getDevId())) {
            // The duplicate check uses the bare id, so it also catches a device still listed in
            // addingDevices.
            Logger.error("tryAddDevice error, device devId<%s> device already added.", smartDevice.getDevId());
            result.setErrorConst(ErrorConst.ERR_USDK_UGW_DEVICE_ALREADY_ADD);
            result.setData(null);
        } else {
            // 防止并发添加设备
            synchronized (this) {
                // addingDevice allows one native add at a time across threads; a second caller
                // gets ERR_USDK_UGW_DEVICE_ADDING instead of waiting.
                if (addingDevice) {
                    Logger.error("tryAddDevice error, add is going");
                    result.setErrorConst(ErrorConst.ERR_USDK_UGW_DEVICE_ADDING);
                    result.setData(null);

                    return result;
                } else {
                    addingDevice = true;
                }
            }

            // 添加到正在添加设备列表   保存当前正在添加的设备
            addingDevices.add(smartDevice);

            // CPP层使用的devId
            String devId = normalizeDevId;
            // 获取参数    获取输入参数信息
            String typeId = smartDevice.getTypeId();
            // The auth key goes to the native call but is replaced by asterisks in both log lines.
            String cloudType = smartDevice.getAuthKey();
            String serialNo = smartDevice.getSerialNo();
            String version = smartDevice.getVersion();
            Logger.info("tryAddDevice <%s,%s,%s,%s,%s>", devId, typeId, "******", serialNo, version);

            // 调用接口添加设备
            int ret = nativeBridge.addDevice(devId, typeId, cloudType, serialNo, version);
            Logger.info("tryAddDevice <%s,%s,%s,%s,%s> ret %d.", devId, typeId, "******", serialNo, version, ret);

            // The flag is cleared before the result is built, but the device stays in
            // addingDevices until AddDeviceTask.onPostExecute removes it.
            addingDevice = false;
            // 设置返回值   设置返回结果
            result.setErrorConst(ErrorConst.getErrorConstById(ret));
            // data is the normalized id the native layer knows, for example "PFXABC123" for device
            // "ABC123" with prefix "PFX". AddDeviceTask still caches the device under its own id.
            result.setData(devId);
        }

        return result;
    }

    public void addDevice(SmartDevice smartDevice, IResultCallback<String> appCallback) {
        // Returns at once; on RET_USDK_OK the device is cached and announced before appCallback
        // runs.
        new AddDeviceTask(this, smartDevice, appCallback).execute();
    }

    // ////////////////////////////////addDevice部分相关操作/////////////////////////

    // ////////////////////////////////delDevice部分相关操作/////////////////////////

    /**
     * 尝试删除某设备    删除当前设备，发送协议给cpp层
     *
     * @param devId
     * @return
     */
    final OperationResult<String> tryDelDevice(String devId) {
        // Unlike tryAddDevice, this does not look the device up: any id that normalizeDevId
        // accepts is sent to the native layer. data is the normalized id on that path, and null
        // when the SDK is not started or the id is rejected.
        OperationResult<String> result = new OperationResult<String>();

        String normalizeDevId;
        // sdk状态校验  校验当前sdk状态
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryDelDevice error, server is not running");
            result.setErrorConst(ErrorConst.ERR_USDK_UNSTARTED);
            result.setData(null);
        }
        // 参数合法性校验
        else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryDelDevice error, device devId<%s> is invalid.", devId);
            result.setErrorConst(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            result.setData(null);
        } else {
            // 向cpp发送删除设备请求
            Logger.info("tryDelDevice devId <%s>", normalizeDevId);

            int ret = nativeBridge.delDevice(normalizeDevId);
            Logger.info("tryDelDevice devId <%s> ret %d", normalizeDevId, ret);
            result.setErrorConst(ErrorConst.getErrorConstById(ret));
            result.setData(normalizeDevId);
        }

        return result;
    }

    /**
     * 删除
     *
     * @param devId
     * @param appCallback
     */
    public void delDevice(String devId, IResultCallback<String> appCallback) {
        // DelDeviceTask removes the cache entry and notifies listeners only when the native delete
        // returns RET_USDK_OK.
        new DelDeviceTask(this, devId, appCallback).execute();
    }

    // ////////////////////////////////delDevice部分相关操作/////////////////////////

    // ////////////////////////////////reportStatus相关操作////////////////////////
    /**
     * 属性上报  属性上报
     *
     * @param nvPairs
     * @return
     */
    ErrorConst tryReportStatus(String devId, List<NameValuePair> nvPairs) {
        // Checks run in the order started, non-empty pairs, valid id. The pairs go to
        // AckService.sendAttrNotify before the native report, so that copy is made even if the
        // native call then fails.
        ErrorConst errorConst;
        String normalizeDevId;

        // sdk状态检测  检测sdk是否开启
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryReportStatus error, server is not running");
            errorConst = ErrorConst.ERR_USDK_UNSTARTED;
        } else if (null == nvPairs || nvPairs.isEmpty()) {
            Logger.error("tryReportStatus error, pairList<%s> is invalid.", nvPairs);
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        // 参数合法性校验
        else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryReportStatus error, device devId<%s> is invalid.", devId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            // 属性同步   处理属性同步
            AckService.getInstance().sendAttrNotify(normalizeDevId, nvPairs);

            // 调用cpp接口 发送属性  传递报文JSON数据给cppsdk
            String json = this.toJson(nvPairs);
            Logger.info("tryReportStatus devId <%s> json <%s>", normalizeDevId, json);
            int ret = nativeBridge.reportStatus(normalizeDevId, json);
            Logger.info("tryReportStatus devId <%s> json <%s> ret <%d>: ", normalizeDevId, json, ret);
            errorConst = ErrorConst.getErrorConstById(ret);
        }

        return errorConst;
    }

    public void reportStatus(String devId, List<NameValuePair> nvPairs, ICallback appCallback) {
        // The ErrorConst from tryReportStatus goes to appCallback; ReportStatusTask only logs when
        // appCallback is null.
        new ReportStatusTask(this, devId, nvPairs, appCallback).execute();
    }

    // ////////////////////////////////reportStatus相关操作////////////////////////

    // ////////////////////////////////reportAlarm相关操作////////////////////////

    /**
     * 告警上报   告警上报
     *
     * @param nvPairs
     * @return
     */
    final ErrorConst tryReportAlarm(String devId, List<NameValuePair> nvPairs) {
        // Same checks and order as tryReportStatus; the pairs go to AckService.sendAlarmNotify and
        // then to nativeBridge.reportAlarm as JSON.
        ErrorConst errorConst;
        String normalizeDevId;

        // sdk状态检测  检测sdk是否启动
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryReportAlarm error, server is not running");
            errorConst = ErrorConst.ERR_USDK_UNSTARTED;
        } else if (null == nvPairs || nvPairs.isEmpty()) {
            Logger.error("tryReportAlarm error, pairList<%s> is invalid.", nvPairs);
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        // 参数合法性校验  校验devId
        else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryReportAlarm error, device devId<%s> is invalid.", devId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            // 告警同步    告警同步
            AckService.getInstance().sendAlarmNotify(normalizeDevId, nvPairs);

            // 调用cpp接口 发送属性  调用cpp接口
            String json = this.toJson(nvPairs);
            Logger.info("tryReportAlarm devId <%s> json <%s>", normalizeDevId, json);
            int ret = nativeBridge.reportAlarm(normalizeDevId, json);
            Logger.info("tryReportAlarm devId <%s> json <%s> ret <%d>.", normalizeDevId, json, ret);
            errorConst = ErrorConst.getErrorConstById(ret);
        }

        return errorConst;
    }

    public void reportAlarm(String devId, List<NameValuePair> nvPairs, ICallback appCallback) {
        new ReportAlarmTask(this, devId, nvPairs, appCallback).execute();
    }

    // ////////////////////////////////reportAlarm相关操作////////////////////////

    // ////////////////////////////////reportBigData相关操作////////////////////////
    /**
     * 大数据上报    大数据上报
     *
     * @param reportJson
     * @return
     */
    ErrorConst tryReportBigData(String devId, String dataId, String reportJson) {
        // Checks only the SDK state and the device id. reportJson goes to AckService.onReport and
        // then to the native call, with its char count as the length argument.
        ErrorConst errorConst;
        String normalizeDevId;

        // sdk状态检测  sdk是否启动
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryReportBigData error, server is not running");
            errorConst = ErrorConst.ERR_USDK_UNSTARTED;

            // 参数合法性检测    校验参数合法性
        } else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryReportBigData error, device devId<%s> device already added.", devId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            // 同步大数据，再调用实际发送大数据接口
            AckService.getInstance().onReport(normalizeDevId, dataId, reportJson);

            Logger.info("tryReportBigData <%s,%s,%s> ", normalizeDevId, dataId, reportJson);
            int ret = nativeBridge.reportBigData(normalizeDevId, dataId, reportJson, reportJson.length());
            Logger.info("tryReportBigData <%s,%s,%s> ret %d. ", normalizeDevId, dataId, reportJson, ret);
            errorConst = ErrorConst.getErrorConstById(ret);
        }

        return errorConst;
    }

    public void reportBigData(String devId, String dataId, String reportJson, ICallback appCallback) {
        new ReportBigDataTask(this, devId, dataId, reportJson, appCallback).execute();
    }

    // ////////////////////////////////reportBigData相关操作////////////////////////

    // ////////////////////////////////pushMessage相关操作////////////////////////

    /**
     * 透传消息
     *
     * @param devId
     * @param nvPairs
     * @return
     */
    final ErrorConst tryPushMessage(String devId, List<NameValuePair> nvPairs) {
        // Same checks as tryReportStatus; the pairs go to AckService.onAttrsReport first and then
        // to nativeBridge.pushMessage as JSON.
        ErrorConst errorConst;
        String normalizeDevId;

        // sdk状态检测  sdk是否打开服务
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryPushMessage error, server is not running");
            errorConst = ErrorConst.ERR_USDK_UNSTARTED;

        } else if (null == nvPairs || nvPairs.isEmpty()) {
            Logger.error("tryPushMessage error, pairList<%s> is invalid.", nvPairs);
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
        }
        // 参数合法性检测    校验参数合理性
        else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryPushMessage error, device devId<%s> is invalid.", devId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            // 批量属性上报回调     批量属性上报
            AckService.getInstance().onAttrsReport(normalizeDevId, nvPairs);

            // 发送透传消息
            String json = this.toJson(nvPairs);
            Logger.info("tryPushMessage devId <%s> json <%s> ", normalizeDevId, json);
            int ret = nativeBridge.pushMessage(normalizeDevId, json);
            Logger.info("tryPushMessage devId <%s> json <%s> ret <%d>.", normalizeDevId, json, ret);
            errorConst = ErrorConst.getErrorConstById(ret);
        }

        return errorConst;
    }

    public void pushMessage(String devId, List<NameValuePair> nvPairs, ICallback appCallback) {
        new PushMessageTask(this, devId, nvPairs, appCallback).execute();
    }

    // ////////////////////////////////pushMessage相关操作////////////////////////

    // ////////////////////////////////bindWindows相关操作////////////////////////

    /**
     * 设备窗口绑定    设备绑定，超时时间为5-120秒
     *
     * @param devId
     * @param timeout
     * @return
     */
    ErrorConst tryBindWindow(String devId, int timeout) {

        // Checks run in order: started, then a timeout in seconds between 5 and 120 inclusive,
        // then a valid id. A timeout of 4 or 121 gives ERR_USDK_INVALID_PARAM.
        ErrorConst errorConst = null;
        String normalizeDevId;

        // sdk是否启动  检测sdk是否启动
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryBindWindow server is not running");
            errorConst = ErrorConst.ERR_USDK_UNSTARTED;

            // 检测timeOut 校验超时时间正确性
        } else if (!(timeout <= 120 && timeout >= 5)) {
            Logger.info("tryBindWindow error, timeout invalid <%d>", timeout);
            errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
            // 参数合法性检测 检验devId
        } else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryBindWindow error, device devId<%s> is invalid.", devId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            String devIdStr = normalizeDevId;

            // 请求SN，用于匹配绑定结果
            String key = String.valueOf(RequestSender.getInstance().getSn());
            long time = System.currentTimeMillis(); // 获取当前时间   记录当前时间
            Logger.info("tryBindWindow <%s,%s> ", devIdStr, key);
            // The key sent with the request comes back as the type argument of notifyCommand, and
            // it is where waitBindResult looks for the result.
            int ret = nativeBridge.bindWindow(devIdStr, key); // 调用绑定窗口接口
            Logger.info("tryBindWindow <%s,%s> ret %d. ", devIdStr, key, ret);

            // Time spent in the native call counts against the timeout: with timeout 30 and a call
            // that takes 1200 ms, 28800 ms remain. timeout * 1000 is int arithmetic and is at most
            // 120000 here.
            long remainTime = timeout * 1000 - (System.currentTimeMillis() - time);
            // If the native call itself used up the budget, the result is ERR_USDK_TIMEOUT
            // whatever ret was.
            if (remainTime <= 0) {
                errorConst = ErrorConst.ERR_USDK_TIMEOUT;
            } else {
                // Only ret 0 waits for the asynchronous result; any other code is returned at once
                // as its ErrorConst.
                if (ret == 0) {
                    errorConst = waitBindResult(remainTime, devIdStr, key);
                } else {
                    errorConst = ErrorConst.getErrorConstById(ret);
                }
            }
        }

        return errorConst;
    }

    public void bindWindow(String devId, int timeout, ICallback appCallback) {
        // Returns at once; BindWindowTask may block in the background for up to timeout seconds
        // while it polls for the result.
        new BindWindowTask(this, devId, timeout, appCallback).execute();
    }

    /**
     * 等待执行结果
     *
     * @param remainTime 超时之间
     * @param devId      已经验证过，不为空的设备ID
     * @param sn         当前处理的指令sn
     * @return native返回的结果错误数字
     */
    private ErrorConst waitBindResult(long remainTime, String devId, String sn) {
        Logger.debug("parseBindWindResult remainTime:%d,devId:%s,sn:%s", remainTime, devId, sn);
        ErrorConst errorConst = null;
        boolean findFlag = false;
        // Polls every 500 ms until stopTime. The deadline is tested before each sleep and an entry
        // is checked after each sleep, so a result can still be accepted up to one sleep past the
        // budget.
        long stopTime = System.currentTimeMillis() + remainTime;
        do {
            // 有结果 从队列获取出来进行比较
            String value = bindResults.remove(sn);

            // remove takes the entry out even when it belongs to another device, so such a result
            // is discarded and the loop keeps waiting.
            if (!TextUtils.isEmpty(value)) {
                // 结构为 {错误码@devId}
                if (value.endsWith(devId)) {
                    // 结果
                    String[] returnInfos = value.split("@");
                    // The code is the part before the @: "0@PFXABC123" gives getErrorConstById(0).
                    errorConst = ErrorConst.getErrorConstById(Integer.parseInt(returnInfos[0]));

                    // 找到设备跳出
                    findFlag = true;
                    break;
                }
            }

            // 检测剩余时间
            long nextTime = (stopTime - System.currentTimeMillis());
            if (nextTime < 0) {
                break;
            }

            SystemClock.sleep(500); // 休眠500ms继续
        } while (true);

        // 绑定窗口没找到
        if (!findFlag) {
            Logger.debug("bind widows error , not find key : %s ", sn);
            // No matching result before the deadline counts as ERR_USDK_TIMEOUT.
            errorConst = ErrorConst.ERR_USDK_TIMEOUT;
        }

        return errorConst;
    }

    // ////////////////////////////////bindWindows相关操作////////////////////////

    // ////////////////////////////////businessUp相关操作////////////////////////
    /**
     * 业务数据上报接口
     *
     * @param devId
     * @param name
     * @param data
     * @return
     */
    ErrorConst tryBusinessUp(String devId, String name, byte[] data) {

        // Needs a started SDK and a valid id. The payload and its byte length go to
        // nativeBridge.businessUp without passing through AckService.
        ErrorConst errorConst;

        String normalizeDevId;

        // sdk状态检测  sdk是否启动
        if (SdkState.STATE_STARTED != getSdkState()) {
            Logger.info("tryBusinessUp error, server is not running");
            errorConst = ErrorConst.ERR_USDK_UNSTARTED;
            // 合法性校验
        } else if (null == (normalizeDevId = this.normalizeDevId(devId))) {
            Logger.error("tryBusinessUp error, device devId<%s> is invalid.", devId);
            errorConst = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            Logger.info("tryBusinessUp <%s,%s> ", normalizeDevId, name);
            int ret = nativeBridge.businessUp(normalizeDevId, name, data, data.length);
            Logger.info("tryBusinessUp <%s,%s> ret %d. ", normalizeDevId, name, ret);
            errorConst = ErrorConst.getErrorConstById(ret);
        }

        return errorConst;
    }

    public void businessUp(String devId, String name, byte[] data, ICallback appCallback) {
        new BusinessUpTask(this, devId, name, data, appCallback).execute();
    }

    // ////////////////////////////////businessUp相关操作////////////////////////

    // ////////////////////////////////读写状态回调处理相关操作////////////////////////

    /**
     * 异步发送返回值
     *
     * @param devId
     * @param opName
     * @param opResponse
     * @param eventType
     */
    void dispatchReadRsp(final String devId, final String opName, final ReadResponse opResponse, final int eventType) {
        // eventType becomes the task's opCode. ServiceEventListener passes the event's sn here,
        // and ReadRspTask replies natively for 8, through AckService for 3, and not at all
        // otherwise.
        new ReadRspTask(this, eventType, devId, opName, opResponse).execute();
    }

    /**
     * 异步回复属性写请求结果
     *
     * @param devId
     * @param opResponse
     * @param eventType
     */
    void dispatchWriteRsp(final String devId, final WriteValue opResponse, final int eventType) {
        // Same opCode rule as for reads: WriteRspTask answers natively for 8 and through
        // AckService for 3.
        new WriteRspTask(this, eventType, devId, opResponse).execute();
    }

    /**
     * 异步回复操作请求结果
     *
     * @param devId
     * @param opName
     * @param opResponse
     * @param eventType
     */
    void dispatchOpRsp(final String devId, final String opName, final OpResponse opResponse, final int eventType) {
        // Same opCode rule, applied by OpRspTask.
        new OpRspTask(this, eventType, devId, opName, opResponse).execute();
    }

    /**
     * 异步处理设备事件
     *
     * @param devId
     * @param sn
     * @param requestKey
     * @param requestParam
     */
    void dispatchDeviceEvent(final String devId, final String sn, final int requestKey, final int requestParam) {
        // DeviceEventTask only forwards these four values to AckService.sendReqAck and reports
        // nothing back.
        new DeviceEventTask(this, devId, sn, requestKey, requestParam).execute();
    }

    // ////////////////////////////////读写状态回调处理相关操作////////////////////////

    // ////////////////////////////////工具类操作////////////////////////

    /**
     * 转换到Java可见格式   转到可识别格式
     *
     * @param attValueList
     * @return
     */

    List<NameValuePair> convertPairs(ArrayList<AttrValue> attValueList) {

        // A null list yields an empty result instead of null, so the app listener always gets a
        // list; names and values are copied across in order.
        if (null == attValueList) {
            attValueList = new ArrayList<AttrValue>();
        }

        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        for (AttrValue attrValue : attValueList) {
            pairList.add(new NameValuePair(attrValue.getName(), attrValue.getValue()));
        }

        return pairList;
    }

    /**
     * 转换为json格式，给底层使用    组包成json格式，便于处理
     *
     * @param pairList
     * @return json格式字符串
     */
    String toJson(List<NameValuePair> pairList) {

        // A null list yields an empty JSON array.
        if (null == pairList) {
            pairList = new ArrayList<NameValuePair>(); // 预防错误
        }
        // Each pair becomes an object with name and value keys, in list order, and a null name or
        // value becomes an empty string. For example, the pair "mode" and null gives an object
        // with name mode and an empty value.
        JsonArray jsonArray = new JsonArray(pairList.size());
        for (NameValuePair nvPair : pairList) {

            JsonObject jsonObj = new JsonObject(2);
            String name = nvPair.getName();
            name = null == name ? "" : name;
            jsonObj.put("name", name);
            String value = nvPair.getValue();
            value = null == value ? "" : value;
            jsonObj.put("value", value);
            jsonArray.add(jsonObj);
        }

        return jsonArray.toJsonString();
    }
    // ////////////////////////////////工具类操作////////////////////////
}
