/*
 * Wraps the device SDK as one shared instance: it starts the SDK, attaches a manager listener and
 * a device-manager listener, connects the user's devices, and logs in to the remote gateway with
 * the stored access token. Every device's events go to one shared listener, which turns them into
 * Message objects with what codes 0 to 6 and posts them on the default EventBus; slower work runs
 * on a single-thread executor. Binding a new device starts in smartConfig or softAP. bindConfigPre
 * marks the bind, the SDK callbacks lead to afterBind, and configSuccess or configFail reports the
 * result before configReset clears the bind state. For complex devices, a worker thread also
 * blocks on a monitor until sub-devices appear or a minute passes. A second, handler-based start
 * path keeps its own cache of complex devices and statuses, and sub-devices missing from the
 * user's list are stored locally and bound to a room.
 */
package com.galdarix.starbox.lib.uhomelib.usdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;

import com.galdarix.starbox.lib.uhomelib.LibConst;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.transparent.ShortMsgProcessor;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKComplexDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.OrmLiteDao;
import org.androidannotations.annotations.Bean;

/**
 * Singleton scope gives every injection point the same instance, so the bind state, the user list
 * and both caches are shared across the whole app.
 */
@EBean(scope = EBean.Scope.Singleton)
public class uPlusManager {

    private static final String TAG = "uPlusManager";

    /**
     * The user's devices, main and sub. updateUserDevices replaces the list and cacheDevice
     * appends to it. It stays null until the first non-empty update; the lookups below accept
     * null, but cacheDevice needs an update to have run first.
     */
    private List<Device> userDevices;

    @org.androidannotations.annotations.sharedpreferences.Pref
    SDkPref_ pref;

    @Bean
    WifiAdmin mWifiAdmin;

    @org.androidannotations.annotations.Bean
    CommonRestClient commonRestClient;

    @org.androidannotations.annotations.Bean
    BizRestClient bizRestClient;

    /**
     * False only while waitBindResult's worker is blocked on waiter. configReset reads it from
     * another thread to decide whether that worker still needs waking, which is why it is
     * volatile.
     */
    private volatile boolean mWaitHasFinished;

    /**
     * Monitor on which waitBindResult blocks and notifyBindWaiter wakes it; only its identity is
     * used.
     */
    private final Object waiter = new byte[0];

    /**
     * Private and never notified in this class, so each waitMoment wait lasts its full duration.
     */
    private final Object softApWaitLock = new Object();

    /**
     * Timeout argument passed to every writeAttribute and execOperation call made by the command
     * methods.
     */
    private final int OPERATION_TIME_OUT = 10;

    /**
     * 1 * 60 * 1000 = 60,000 ms, the longest the complex-device bind worker waits for sub-devices.
     */
    private final int mComplexConfigWaitTimeout = 1 * 60 * 1000;

    /**
     * Length of one retry step in getDeviceConfigInfo; five steps give its 20,000 ms budget.
     */
    private int mBindSoftApWaitDuration = 4000;

    private final int mConfigTimeoutMS = 99 * 1000;

    /**
     * Set when a bind starts and zeroed by configReset.
     */
    private long startConfigTime;

    /**
     * Callback of the bind in progress. configReset clears it, so a later configSuccess or
     * configFail in the same bind only resets.
     */
    private ConfigCallback mBindConfigCallBack;

    /**
     * Non-null exactly while a bind runs. isInBinding reads it, and configReset uses it to decide
     * whether smart link must be stopped.
     */
    private uSDKDeviceConfigModeConst mBindType;

    /**
     * Set after a successful gateway login. updateUserDevices logs in again while it is false,
     * even if the main devices did not change.
     */
    boolean hasRemoteLogin;

    /**
     * While true, checkOrphanSubDev ignores every sub-device list, so sub-devices reported during
     * an unbind are not adopted as orphans.
     */
    private boolean isUnbinding;

    /**
     * Business messages, alarm storage, orphan adoption and several posts run here one at a time,
     * in submission order, off the SDK's callback threads.
     */
    ExecutorService messageExecutorService = Executors.newSingleThreadExecutor();

    uSDKManager mUSDKManager = uSDKManager.getSingleInstance();

    uSDKDeviceManager mDeviceManager = uSDKDeviceManager.getSingleInstance();

    @Bean
    ShortMsgProcessor mMessageProcessor;

    /**
     * Set by both startSdk overloads. Alarm handling and softAP's Wi-Fi reconnect use it, so they
     * need a start first.
     */
    Context mContext;

    /**
     * Polls a complex-device bind for sub-devices. A new timer is made for each complex afterBind,
     * and configReset cancels the latest one.
     */
    Timer mBindResultCheckTimer;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<Device, String> deviceDao;

    @OrmLiteDao(helper = DatabaseHelper.class)
    RuntimeExceptionDao<DeviceWarnInfo, String> deviceWarnInfoDao;

    /**
     * MAC from the soft AP config info. During a bind, onDevicesAdd finishes the bind only for the
     * device with this id. It is null outside soft AP binds.
     */
    String mSoftApTargetDeviceMac;

    /**
     * Devices reached in the current bind, keyed by device id. It is cleared when a bind starts
     * and on stopSdk, but not by configReset.
     */
    private Map<String, uSDKDevice> uSDKBindingBindDeviceMap = new HashMap<String, uSDKDevice>(1);

    /**
     * Tasks that onSdkStarted runs in list order, on its calling thread, once the listeners are
     * attached.
     */
    LinkedList<Runnable> sdkQueue = new LinkedList<>();

    /**
     * Milliseconds waited so far by getDeviceConfigInfo in this bind. bindConfigPre resets it to 0
     * and each waitMoment adds 4000.
     */
    private int mBindSoftApGetConfigInfoTimeConsumed;

    /**
     * Sub-devices ("mac#SDK sub id") already being adopted by checkOrphanSubDev.
     */
    private final Set<String> mIsBindingSubDevices = ConcurrentHashMap.newKeySet();

    /**
     * Starts the SDK asynchronously when it has never been started. The device-manager listener is
     * set before init and start, and onSdkStarted runs only when the start callback reports
     * success. If the SDK is in a state other than unstarted or started, only the warning is
     * logged.
     */
    public void startSdk(final Context context) {

        this.mContext = context;

        if (uSDKState.STATE_UNSTART == uSDKManager.getSingleInstance().getSDKState()) {

            deviceFound();

            uSDKManager.getSingleInstance().init(context);

            // Release builds switch SDK logging off, and every other build logs at debug level.
            uSDKLogLevelConst logLevel = LibConst.IS_REALEASE ? uSDKLogLevelConst.USDK_LOG_NONE
                    : uSDKLogLevelConst.USDK_LOG_DEBUG;

            mUSDKManager.initLog(logLevel, true, new IuSDKCallback() {

                @Override
                public void onCallback(uSDKErrorConst e) {
                    Logger.t(TAG).d("SDK log init result " + e);
                }

            });

            // A failed start is only logged, so the manager listener and the pending tasks stay
            // unapplied until a later successful start.
            mUSDKManager.startSDK(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst e) {
                    if (e != uSDKErrorConst.RET_USDK_OK) {
                        Logger.t(TAG).e("SDK starting occur critical error " + e);
                    } else {
                        Logger.t(TAG).d("SDK has been loaded normally!");
                        onSdkStarted();
                    }
                }
            });
        } else {
            Logger.t(TAG).w("SDK has been started");
            // Started before by the application (sdk.USDKHelper): this manager still needs its
            // device and manager listeners, once.
            if (!listenersAttached && isSdkStarted()) {
                deviceFound();
                onSdkStarted();
            }
        }
    }

    /** Whether this manager's listeners are on the SDK. */
    private boolean listenersAttached;

    /**
     * The SDK runs: listens to its session and business messages, then runs the pending tasks.
     */
    private void onSdkStarted() {
        // Set before the listener is attached, so a start callback and the already-started branch
        // cannot both attach it.
        listenersAttached = true;

        mUSDKManager.setManagerListener(new IuSDKManagerListener() {
                                            @Override
                                            public void onSessionException(String token) {
                                                Logger.t(TAG).w("session expire");
                                                // Session expiry posts what code 4 with no payload.
                                                sendMessage(4, null);
                                            }

                                            @Override
                                            public void onBusinessMessage(final String message) {
                                                Logger.t(TAG).d("business message: " + message);
                                                // Business messages are handled on the single-thread
                                                // executor, so they are processed in arrival order
                                                // and never on the SDK's callback thread.
                                                messageExecutorService.submit(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mMessageProcessor.handleMsg(mContext, message);
                                                    }
                                                });
                                            }
                                        }
        );
        Logger.t(TAG).d("being to do pending task : " + sdkQueue);
        // Pending tasks run synchronously on the SDK's callback thread, in the order they were
        // queued.
        for (Runnable runnable : sdkQueue) {
            runnable.run();
        }
    }

    /**
     * Logs the user's main devices in to the remote gateway with the stored access token;
     * generateRemoteEntity leaves sub-devices out. Success sets hasRemoteLogin, and a failure is
     * only logged, so the next updateUserDevices tries again.
     */
    private void sdkDeviceRemoteLogin() {
        Logger.t(TAG).d("Begin to connecting to gateway in thread " + Thread.currentThread().getName());
        List<uSDKDeviceInfo> infos = generateRemoteEntity(userDevices);
        Logger.t(TAG).d("Remote entities : " + infos);
        mDeviceManager.connectToGateway(pref.accessToken().get(), LibConst.REMOTE_DOMAIN, LibConst.REMOTE_PORT, infos, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst e) {
                if (e == uSDKErrorConst.RET_USDK_OK) {
                    hasRemoteLogin = true;
                    Logger.t(TAG).d("Connecting success");
                } else {
                    Logger.t(TAG).e("Connecting fail > " + e);
                }
            }
        });
    }

    public void setIsUnbinding(boolean b){
        isUnbinding = b;
    }

    /**
     * Plain SDK lookup by MAC; returns null for a device the SDK does not know.
     */
    public uSDKDevice getUSDKDevice(String macId) {
        return mDeviceManager.getDevice(macId);
    }

    /**
     * Returns null when either the main device or that sub number is unknown to the SDK.
     */
    public uSDKDevice getSubUSDKDevice(String macId, int subDeviceId) {
        uSDKDevice device = getUSDKDevice(macId);
        if (null != device) {
            return device.getSubDeviceById(subDeviceId);
        }
        return null;
    }

    /**
     * Returns null for an unknown device; getDeviceStatus falls back to the older API's cache in
     * that case.
     */
    public uSDKDeviceStatusConst getUSDKDeviceStatus(String macId) {
        uSDKDevice device = getUSDKDevice(macId);
        if (null != device) {
            return device.getStatus();
        }
        return null;
    }

    /**
     * The deviceId argument goes to execOperation as its operation name, and sendCommand passes
     * its group name there. An unknown MAC throws NullPointerException. A complex-type device
     * needs at least one sub number, and any number the SDK has no sub-device for is skipped
     * without a message. Every result posts what code 5 with the SDK error.
     */
    public void sendGroupCommand(String macId, ArrayList<uSDKArgument> cmd, String deviceId, int... subNos) {
        uSDKDevice device = getUSDKDevice(macId);
        if (null == device) {
            throw new NullPointerException("uDevice with mac: " + macId + "is null");
        }

        // Logs the command once per sub number, so a call with no sub numbers logs nothing.
        for (int subNo : subNos) {
            StringBuilder builder = new StringBuilder();
            for (uSDKArgument arg : cmd) {
                builder.append("[").append(arg.getName()).append(",").append(arg.getValue()).append("]");
            }
            Logger.t(TAG).d("command send out :  with mac#subno [" + macId + "#" + subNo + "] "
                    + " + cmd:" + builder.toString());
        }

        // The complex check uses the main device's type id, not the numbers passed in.
        if (isComplexTypeDevice(device.getUplusId())) {
            //复杂类型

            if (subNos.length == 0) {
                throw new IllegalArgumentException("no sub dev NO!");
            } else {
                for (int subNo : subNos) {
                    uSDKDevice dev = device.getSubDeviceById(subNo);
                    if (null != dev) {
                        dev.execOperation(deviceId, cmd, OPERATION_TIME_OUT, new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst e) {
                                sendMessage(5, e);
                                Logger.t(TAG).d("Group command result: " + e);
                            }
                        });
                    }
                }
            }
        } else {
            //单品
            device.execOperation(deviceId, cmd, OPERATION_TIME_OUT, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst e) {
                    sendMessage(5, e);
                    Logger.t(TAG).d("Group command result: " + e);
                }
            });
        }
    }

    /**
     * The older API (lib service.USDKService, udev.bizac, bindmgr.BizAcRoomSet*): a complex device
     * comes as the uSDKDeviceWithChildren of its sub-devices that the older API's messages keep, or
     * else as the SDK's own (a uSDKDeviceWithChildren too).
     */
    public uSDKDevice getSDKDevice(String macId) {
        // Null MAC skips the cache and goes straight to the SDK. Keys are upper-cased, so the
        // lookup ignores the case of the MAC.
        uSDKDeviceWithChildren complex = macId == null ? null : complexDevices.get(macId.toUpperCase());
        return complex != null ? complex : getUSDKDevice(macId);
    }

    /** The SDK's status, or the last one that the older API's messages told when the SDK has no such device. */
    public uSDKDeviceStatusConst getDeviceStatus(String macId) {
        uSDKDeviceStatusConst status = getUSDKDeviceStatus(macId);
        // The cache is consulted only when the SDK has no status and the MAC is non-null.
        return status != null || macId == null ? status : commonDeviceStatus.get(macId.toUpperCase());
    }

    /** The older API's cache: complex devices with their sub-devices, and device statuses, by MAC. */
    private final Map<String, uSDKDeviceWithChildren> complexDevices = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, uSDKDeviceStatusConst> commonDeviceStatus = new java.util.concurrent.ConcurrentHashMap<>();
    /** Where the SDK's messages go for the older API (USDKService's handler). */
    private android.os.Handler oldApiHandler;

    /**
     * The older start (USDKService): starts the SDK and waits for it (blocks: not for the main
     * thread). Then the SDK's messages reach the handler: the device list, SDK and business messages,
     * and the messages of each device that the list names.
     */
    public uSDKErrorConst startSdk(Context context, android.os.Handler handler) {
        this.mContext = context;
        this.oldApiHandler = handler;
        if (mUSDKManager.getSDKState() == uSDKState.STATE_UNSTART) {
            mUSDKManager.init(context);
        }
        uSDKErrorConst e = mUSDKManager.startSDK(context);
        if (e == uSDKErrorConst.RET_USDK_OK) {
            uSDKNotificationCenter center = uSDKNotificationCenter.defaultCenter();
            center.subscribeDeviceListChanged(handler, null);
            center.subscribeSDKMessage(handler);
            center.subscribeBusissnessMessage(handler);
            // Subscribes to the messages of the devices the SDK already knows and caches their
            // sub-devices.
            cacheUSDKDevices(mDeviceManager.getDeviceList());
        }
        return e;
    }

    /** The SDK's devices: their messages go to the older API's handler, complex ones join the cache. */
    public void cacheUSDKDevices(List<uSDKDevice> devices) {
        List<String> macs = new ArrayList<String>();
        HashMap<String, List<uSDKComplexDevice>> subDevices = new HashMap<String, List<uSDKComplexDevice>>();
        for (uSDKDevice device : devices) {
            macs.add(device.getDeviceId());
            if (isComplexTypeDevice(device.getUplusId())) {
                subDevices.put(device.getDeviceId(), mDeviceManager.getComplexDeviceList(device.getDeviceId()));
            }
        }
        if (oldApiHandler != null) {
            uSDKNotificationCenter.defaultCenter().subscribeDevice(oldApiHandler, macs);
        }
        cacheUSDKComplexDevices(subDevices);
    }

    /** The sub-devices of complex devices, by main device MAC. */
    public void cacheUSDKComplexDevices(HashMap<String, List<uSDKComplexDevice>> subDevices) {
        // Builds a fresh parent for each main MAC, fills it with that MAC's sub-devices, and then
        // merges it into the cache.
        for (Map.Entry<String, List<uSDKComplexDevice>> entry : subDevices.entrySet()) {
            uSDKDeviceWithChildren device = new uSDKDeviceWithChildren();
            device.setDeviceMac(entry.getKey());
            for (uSDKComplexDevice sub : entry.getValue()) {
                device.update(sub);
            }
            cacheComplexUSDKDevice(device);
        }
    }

    /** Merges the sub-devices of the device into the cached one of its MAC. */
    public void cacheComplexUSDKDevice(uSDKDeviceWithChildren device) {
        // The first parent seen for a MAC is stored as is. Later ones have their children merged
        // into it through update, so the cached object is kept and never replaced.
        String mac = device.getDeviceId().toUpperCase();
        uSDKDeviceWithChildren cached = complexDevices.get(mac);
        if (cached == null) {
            complexDevices.put(mac, device);
        } else {
            for (uSDKComplexDevice sub : device.getChildren()) {
                cached.update(sub);
            }
        }
    }

    public void updateCommonDeviceStatus(String macId, uSDKDeviceStatusConst status) {
        // A null MAC or status is ignored, so a stored status is never cleared here.
        if (macId != null && status != null) {
            commonDeviceStatus.put(macId.toUpperCase(), status);
        }
    }

    /**
     * The call of the older operations (udev.bizac, udev.ac CN/MC): attributes as name/value pairs,
     * the group operation name, and the SDK sub numbers (as text) of a complex device. Without a
     * group name a single attribute is written on its own.
     */
    public void sendCommand(String macId, ArrayList<uSDKDeviceAttribute> attributes, String groupName, String... subIds) {
        // Sub numbers are parsed from text after trimming, so " 3 " gives 3; non-numeric text
        // throws NumberFormatException.
        int[] subNos = new int[subIds == null ? 0 : subIds.length];
        for (int i = 0; i < subNos.length; i++) {
            subNos[i] = Integer.parseInt(subIds[i].trim());
        }
        // With no group name and exactly one attribute, the value is written directly. Exactly one
        // sub number targets that sub-device, and any other count of sub numbers writes to the
        // main device.
        if (groupName == null && attributes.size() == 1) {
            uSDKDeviceAttribute attribute = attributes.get(0);
            if (subNos.length == 1) {
                sendSingleCommand(macId, attribute.getName(), attribute.getValue(), subNos[0]);
            } else {
                sendSingleCommand(macId, attribute.getName(), attribute.getValue());
            }
            return;
        }
        // Every other case is sent as one group operation, with the group name, possibly null, as
        // the operation name.
        ArrayList<uSDKArgument> args = new ArrayList<uSDKArgument>();
        for (uSDKDeviceAttribute attribute : attributes) {
            args.add(new uSDKArgument(attribute.getName(), attribute.getValue()));
        }
        sendGroupCommand(macId, args, groupName, subNos);
    }

    /**
     * Writes one attribute on the main device. An unknown MAC throws NullPointerException, and the
     * result posts what code 5.
     */
    public void sendSingleCommand(String macId, String cmd, String value) {
        uSDKDevice device = getUSDKDevice(macId);
        if (null == device) {
            throw new NullPointerException("uDevice with mac: " + macId + "is null");
        }

        device.writeAttribute(cmd, value, OPERATION_TIME_OUT, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst e) {
                sendMessage(5, e);
                Logger.t(TAG).d("Single command result: " + e);
            }
        });
    }

    /**
     * An unknown main device throws NullPointerException. An unknown sub number is only logged and
     * posts no message.
     */
    public void sendSingleCommand(String macId, String cmd, String value, int subNo) {
        uSDKDevice device = getUSDKDevice(macId);
        if (null == device) {
            throw new NullPointerException("uDevice with mac: " + macId + "is null");
        }

        uSDKDevice d = device.getSubDeviceById(subNo);
        if (null != d) {
            d.writeAttribute(cmd, value, OPERATION_TIME_OUT, new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst e) {
                    sendMessage(5, e);
                    Logger.t(TAG).d("Single command result: " + e);
                }
            });
        } else {
            Logger.t(TAG).e("Not fount device " + macId + " #subNo " + subNo);
        }
    }

    /**
     * Returns an empty string when the device, its attribute map or the attribute is missing.
     */
    @Deprecated
    public String getDeviceAttributeValue(String macId, String code) {
        uSDKDevice device = getUSDKDevice(macId);

        if (null == device || null == device.getAttributeMap() || null == device.getAttributeMap().get(code)) {
            return "";
        } else {
            return device.getAttributeMap().get(code).getValue();
        }
    }

    /**
     * Refuses a second bind by calling this caller's configFail directly, on the caller's thread,
     * while the bind in progress keeps its own callback. Otherwise it marks the bind and starts
     * smart link. A found device gets the shared listener and its needed properties, and afterBind
     * takes over. Any error along the way ends the bind through configFail.
     */
    public void smartConfig(String apSid, String apPassword, ConfigCallback confCall) {

        if (isInBinding()) {
            Logger.t(TAG).e("smart config process has not been finished！ ");
            confCall.configFail();
        } else {
            bindConfigPre(uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG, confCall);

            mDeviceManager.configDeviceBySmartLink(apSid, apPassword, null, 99, false, new IuSDKSmartLinkCallback() {

                @Override
                public void onSmartLinkCallback(final uSDKDevice device, uSDKErrorConst e) {
                    if (e == uSDKErrorConst.RET_USDK_OK) {
                        Logger.t(TAG).d("Smart config success with devId is: " + device.getDeviceId());

                        device.setDeviceListener(mUSDKDeviceListener);
                        device.connectNeedProperties(new IuSDKCallback() {

                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                    afterBind(device);
                                } else {
                                    Logger.t(TAG).e("device connect fail");
                                    configFail();
                                }
                            }

                        });
                    } else {
                        Logger.t(TAG).e("配置设备入网失败了: " + e.getErrorId() + " : " + e);
                        configFail();
                    }
                }
            });
        }

    }

    /**
     * Records the device as part of the current bind and binds it on the server on a new thread.
     * For a non-complex device the server result alone ends the bind. For a complex device, the
     * server success only connects the main device to the gateway, and the bind's outcome is left
     * to waitBindResult. That runs on the same worker thread for up to 60,000 ms, while a timer
     * watches for sub-devices.
     */
    final void afterBind(final uSDKDevice device) {
        Logger.e("uSDKBindingBindDeviceMap==>" + device.toString(), new Object[0]);
        uSDKBindingBindDeviceMap.put(device.getDeviceId(), device);

        // Non-complex devices are bound on the server as soon as their properties are connected,
        // and that bind ends the config.
        if (!isComplexTypeDevice(device.getUplusId())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    commonRestClient.bindDeviceForSingle(device, new RestClientCallback() {
                        @Override
                        public void success(HaierBaseResultBean ro) {
                            configSuccess();
                        }

                        @Override
                        public void fail(HaierRestClientException e) {
                            configFail();
                        }
                    });
                }
            }).start();
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    commonRestClient.bindDeviceForSingle(device, new RestClientCallback() {
                        @Override
                        public void success(HaierBaseResultBean ro) {
                            Logger.t(TAG).d("Complex main dev binding success");

                            List<uSDKDeviceInfo> infos = new ArrayList<>();
                            infos.add(new uSDKDeviceInfo(device.getDeviceId(), device.getUplusId(), true));
                            // Only the bound main device is sent to the gateway; the result is
                            // only logged and does not end the bind.
                            mDeviceManager.connectToGateway(pref.accessToken().get(), LibConst.REMOTE_DOMAIN, LibConst.REMOTE_PORT, infos, new IuSDKCallback() {
                                @Override
                                public void onCallback(uSDKErrorConst e) {
                                    if (e == uSDKErrorConst.RET_USDK_OK) {
                                        Logger.t(TAG).d("Complex main dev connecting to gateway success");
                                    } else {
                                        Logger.t(TAG).e("Complex main dev connecting to gateway fail " + e.getErrorId());
                                    }
                                }
                            });

                        }

                        @Override
                        public void fail(HaierRestClientException e) {
                            Logger.t(TAG).e("Complex main dev binding fail");
                            // Wakes the waiting worker early; it then decides failure, because the
                            // main device still has no sub-devices.
                            notifyBindWaiter("complex main dev binding fail");
                        }
                    });

                    // Runs after the server call returns and blocks this worker thread, not the
                    // caller of afterBind.
                    waitBindResult(mComplexConfigWaitTimeout);

                }
            }).start();

            mBindResultCheckTimer = new Timer();

            final AtomicInteger checkCount = new AtomicInteger(0);
            // Checks from 0 ms and then every 3000 ms. If sub-devices appear 7 s in, the check at
            // 9 s, the fourth one, finds them, wakes the waiter and cancels. Once the bind has
            // ended, the next check just cancels.
            mBindResultCheckTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Logger.t(TAG).d("--------------timer-------check----------" + checkCount.incrementAndGet() + "-times");
                    if (isInBinding()) {
                        List<uSDKDevice> mainDevices = getBindingDeviceList();
                        if (!mainDevices.isEmpty()) {
                            // Only the first bound device is checked; the map holds one device for
                            // a single bind.
                            ArrayList<uSDKDevice> subDevices = mainDevices.get(0).getSubDeviceList();
                            Logger.i("subList size:" + (subDevices != null ? subDevices.size() : "null"), new Object[0]);
                            if (null != subDevices && !subDevices.isEmpty()) {
                                notifyBindWaiter("Bind result timer check");
                                mBindResultCheckTimer.cancel();
                            }
                        }
                    } else {
                        mBindResultCheckTimer.cancel();
                    }
                }
            }, 0, 3000);
        }
    }

    private void deviceFound() {
        // Removal, bind and cloud-state events are only logged, and an unbind posts what code 6
        // with the device id. Added devices may finish a soft AP bind and are then offered to
        // deviceConnect.
        mDeviceManager.setDeviceManagerListener(new IuSDKDeviceManagerListener() {
            @Override
            public void onDevicesRemove(List<uSDKDevice> list) {
                Logger.t(TAG).d(">>deviceFound:onDevicesRemove" + list);
            }

            @Override
            public void onCloudConnectionStateChange(uSDKCloudConnectionState uSDKCloudConnectionState) {
                Logger.t(TAG).d(">>deviceFound:onCloudConnectionStateChange: " + uSDKCloudConnectionState );
            }

            @Override
            public void onDeviceBind(String deviceId) {
                Logger.t(TAG).d(">>deviceFound:onDeviceBind: " + deviceId);

            }

            @Override
            public void onDeviceUnBind(String deviceId) {
                Logger.t(TAG).d(">>deviceFound:onDeviceBind: " + deviceId);
                sendMessage(6, deviceId);
            }

            @Override
            public void onDevicesAdd(List<uSDKDevice> list) {
                Logger.t(TAG).d(">>deviceFound:onDevicesAdd: " + list);
                if (null != list && !list.isEmpty()) {
                    for (final uSDKDevice device : list) {
                        if (null != device) {
                            if (isInBinding()) {
                                // Only the soft AP target finishes a bind here, because
                                // mSoftApTargetDeviceMac is null during smart config. Setting its
                                // listener here also makes deviceConnect below return early for
                                // it.
                                if (device.getDeviceId().equals(mSoftApTargetDeviceMac)) {
                                    device.setDeviceListener(mUSDKDeviceListener);

                                    device.connectNeedProperties(new IuSDKCallback() {
                                        @Override
                                        public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                            if (uSDKErrorConst == uSDKErrorConst.RET_USDK_OK) {
                                                afterBind(device);
                                            } else {
                                                Logger.t(TAG).e("device connect fail");
                                                configFail();
                                            }
                                        }
                                    });
                                }
                            }

                            // Same test as isUsdkMainDevice: only main devices, complex or not,
                            // are connected, and their sub-devices are reached through the main
                            // device's sub-device list.
                            if ((device.isComplexDevice() || !isComplexTypeDevice(device.getUplusId()))) {
                                deviceConnect(device);
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * A set listener counts as already connected, so each device is connected at most once until
     * disconnectDevice clears the listener. Devices missing from the user's list and a null device
     * are ignored. Sub-devices the SDK already holds are replayed through onSubDeviceListChange
     * before connect, so orphan checks and what code 3 still happen.
     */
    final void deviceConnect(uSDKDevice device) {
        if (null != device) {
            if (device.getDeviceListener() != null) {
                Logger.t(TAG).w("device has been connected");
                return;
            }

            if (isUserDevice(device.getDeviceId(), userDevices)) {
                Logger.t(TAG).w("device connect with deviceId: " + device.getDeviceId());
                device.setDeviceListener(mUSDKDeviceListener);
                // Sub-devices the SDK already knew before this connect are taken up as if their
                // list came now (a change that came while no listener was set went unheard).
                ArrayList<uSDKDevice> subs = device.getSubDeviceList();
                if (subs != null && !subs.isEmpty()) {
                    mUSDKDeviceListener.onSubDeviceListChange(device, subs);
                }
                device.connect(new IuSDKCallback() {
                    @Override
                    public void onCallback(uSDKErrorConst e) {
                        if (e == uSDKErrorConst.RET_USDK_OK) {
                            Logger.t(TAG).d("device connect success");
                        } else {
                            Logger.t(TAG).e("device connect fail : " + e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Drops the devices of the bind in progress and then stops the SDK; only a successful stop is
     * logged.
     */
    public void stopSdk() {
        clearBindingDeviceList();
        mUSDKManager.stopSDK(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst e) {
                if (e == uSDKErrorConst.RET_USDK_OK) {
                    Logger.t(TAG).d("uSDK stop ok");
                }
            }
        });
    }

    /**
     * Asks a device that came online for its state. isStarBoxProtocolDevice accepts exactly the
     * three ids in the switch, so args always holds one argument. Those types run operation
     * "000001" at 0, 1, 2 and 5 s. Types that isAcProtocolDevice accepts get one attribute write,
     * and any other type gets no query. What code 2 is posted in every case.
     */
    final void doOnDeviceOnlineStatusChange(final uSDKDevice device) {
        final List<uSDKArgument> args = new ArrayList<>();

        if (isStarBoxProtocolDevice(device.getUplusId())) {
            switch (device.getUplusId()) {
                case "111c1200240008100d8101504018000000000000000000000000000000000000":
                case "111c1200240008100d8101504018004500000000000000000000000000000000":
                    args.add(new uSDKArgument("2000ZZ", "2000ZZ"));
                    break;

                case "111c1200240008100d8101504018030000000000000000000000000000000000":
                    args.add(new uSDKArgument("2000ZZ", ""));
                    break;
            }

            final Runnable queryTask = new Runnable() {

                @Override
                public void run() {
                    device.execOperation("000001", args, new IuSDKCallback() {
                        @Override
                        public void onCallback(uSDKErrorConst e) {
                            if (e != uSDKErrorConst.RET_USDK_OK) {
                                Logger.t(TAG).e("Query attr fail " + e.name());
                            } else {
                                Logger.t(TAG).d("Query attr success " + e.name());
                            }
                        }
                    });
                }

            };

            // A new pool for each call; shutdown still lets the four already scheduled queries
            // run, since delayed tasks survive shutdown by default, and then the threads end.
            ScheduledExecutorService scheduleExecutor = Executors.newScheduledThreadPool(3);
            scheduleExecutor.schedule(queryTask, 0, TimeUnit.SECONDS);
            scheduleExecutor.schedule(queryTask, 1, TimeUnit.SECONDS);
            scheduleExecutor.schedule(queryTask, 2, TimeUnit.SECONDS);
            scheduleExecutor.schedule(queryTask, 5, TimeUnit.SECONDS);
            scheduleExecutor.shutdown();
        } else if(isAcProtocolDevice(device.getUplusId())) {
            device.writeAttribute("2000ZZ", "", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst uSDKErrorConst) {
                    if (uSDKErrorConst != uSDKErrorConst.RET_USDK_OK) {
                        Logger.t(TAG).e("Ac Query attr fail " + uSDKErrorConst.getErrorId());
                    } else {
                        Logger.t(TAG).d("Ac Query attr success ");
                    }
                }
            });
        }

        messageExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                sendMessage(2, device);
            }
        });
    }

    /**
     * One listener is shared by every main device and sub-device, so each callback has to tell
     * complex main devices and sub-devices apart itself.
     */
    IuSDKDeviceListener mUSDKDeviceListener = new IuSDKDeviceListener() {
        @Override
        public void onDeviceAlarm(final uSDKDevice device, final List<uSDKDeviceAlarm> list) {

            // A complex main device's alarms are only logged. Its sub-devices' alarms arrive
            // through their own callbacks and are stored.
            if (device.isComplexDevice()) {
                for (uSDKDeviceAlarm alarm : list) {
                    Logger.t(TAG).d("complex type device alarm upload: " + alarm.getAlarmMessage());
                }
            } else {
                messageExecutorService.submit(new Runnable() {
                    @Override
                    public void run() {

                        for (uSDKDeviceAlarm alarm : list) {
                            DeviceWarnInfo warnInfo = new DeviceWarnInfo();

                            // A sub-device gets the main id plus "_1-" plus the number the user
                            // sees, the same form convert2Device uses for mac. Star-box types
                            // subtract 8, so SDK sub 10 gives "<id>_1-2".
                            if (isComplexTypeDevice(device.getUplusId()) && !device.isComplexDevice()) {
                                int subCount = isStarBoxProtocolDevice(device.getUplusId())
                                        ? device.getSubDeviceId() - 8 : device.getSubDeviceId();

                                warnInfo.deviceId = device.getDeviceId() + "_1-" + subCount;
                            } else {
                                warnInfo.deviceId = device.getDeviceId();
                            }

                            warnInfo.warnCode = alarm.getAlarmMessage();
                            warnInfo.timeStamp = alarm.getAlarmTimestamp();

                            // The warn code is looked up as the string resource "w_<code>".
                            // getIdentifier returns 0 when none exists, and such alarms are not
                            // stored.
                            int resId = mContext.getResources().getIdentifier(
                                    "w_" + warnInfo.warnCode, "string", mContext.getPackageName());

                            Logger.t(TAG).d("Device alarm warnCode:" + warnInfo.warnCode);
                            Logger.t(TAG).d("Device alarm timeStamp:" + warnInfo.timeStamp);

                            if (resId > 0) {
                                warnInfo.warnMsg = mContext.getResources().getString(resId);
                                Logger.t(TAG).d("Device alarm msg:" + warnInfo.warnMsg);

                                // A resource whose text is "alarm_reset" deletes every stored
                                // warning of that device id. Any other alarm is stored unless a
                                // warning with the same code and device id already exists.
                                if ("alarm_reset".equals(warnInfo.warnMsg)) {
                                    List<DeviceWarnInfo> warnInfos = deviceWarnInfoDao.queryForEq("deviceId", warnInfo.deviceId);
                                    deviceWarnInfoDao.delete(warnInfos);
                                } else {

                                    Map<String, Object> duplicatCondition = new HashMap<>();
                                    duplicatCondition.put("warnCode", warnInfo.warnCode);
                                    duplicatCondition.put("deviceId", warnInfo.deviceId);

                                    if (deviceWarnInfoDao.queryForFieldValues(duplicatCondition).isEmpty()) {
                                        deviceWarnInfoDao.create(warnInfo);
                                    }
                                }
                            }
                        }

                        // Posts what code 0 once per batch, even when nothing was stored.
                        sendMessage(0, device);
                    }
                });
            }
        }

        @Override
        public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> list) {
            // A complex main device's attribute changes are dropped; every other device posts what
            // code 1.
            if (!device.isComplexDevice()) {
                Logger.t(TAG).d("Device attribute chang: ["
                        + device.getDeviceId() + "#" +
                        device.getSubDeviceId() + "] data:" + list);
                sendMessage(1, device);
            }
        }

        @Override
        public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst uSDKDeviceStatusConst, int i) {
            Logger.t(TAG).d("Device online status chang: ["
                    + device.getDeviceId() + "#" +
                    device.getSubDeviceId() + "data:" + uSDKDeviceStatusConst);

            // 复杂类型设备的wifiSoftwareVersion以e_1开头时，设备上线后查询3次
            // 其它设备上线后只查询1次
            if (uSDKDeviceStatusConst == uSDKDeviceStatusConst.STATUS_CONNECTED && isUsdkMainDevice(device)) {
                doOnDeviceOnlineStatusChange(device);
                final String wifiVersion = device.getSmartLinkSoftwareVersion();

                if (null != wifiVersion && wifiVersion.startsWith("e_1") && device.isComplexDevice()) {
                    Logger.t(TAG).d("Old Complex three query-all");
                    final Runnable query = new Runnable() {
                        @Override
                        public void run() {
                            doOnDeviceOnlineStatusChange(device);
                        }
                    };
                    ScheduledExecutorService scheduled2 = Executors.newSingleThreadScheduledExecutor();
                    scheduled2.schedule(query, 3, TimeUnit.SECONDS);
                    scheduled2.schedule(query, 7, TimeUnit.SECONDS);
                    scheduled2.shutdown();
                } else {
                    Logger.t(TAG).d("Only one query wifiSoftwareVersion: "
                            + wifiVersion + " isComplexDevice: " + device.isComplexDevice());
                }
            }
        }

        @Override
        public void onDeviceBaseInfoChange(uSDKDevice device) {
            Logger.t(TAG).d("Device base info chang: ["
                    + device.getDeviceId() + "#" +
                    device.getSubDeviceId() + "]");
        }

        @Override
        public void onSubDeviceListChange(final uSDKDevice device, ArrayList<uSDKDevice> list) {
            for (uSDKDevice d : list) {
                Logger.t(TAG).d("Sub device list chang: ["
                        + d.getDeviceId() + "#" +
                        d.getSubDeviceId() + "] data:" + list);
                d.setDeviceListener(mUSDKDeviceListener);
            }

            checkOrphanSubDev(list);

            messageExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    sendMessage(3, device);
                }
            });
        }
    };

    /**
     * Must run before the SDK config call, so that isInBinding is already true when onDevicesAdd,
     * afterBind's timer and waitBindResult look at it. It also drops devices left from a previous
     * bind and restarts the config-info wait budget.
     */
    private void bindConfigPre(uSDKDeviceConfigModeConst configModeConst, ConfigCallback callback) {
        mBindType = configModeConst;

        mBindConfigCallBack = callback;
        clearBindingDeviceList();

        startConfigTime = System.currentTimeMillis();
        mBindSoftApGetConfigInfoTimeConsumed = 0;
    }

    /**
     * Refuses a second bind as smartConfig does. The SDK's soft AP info is filled with the home
     * Wi-Fi credentials and its MAC is remembered before the device is configured. After a
     * successful config, the phone rejoins the named Wi-Fi. That success does not end the bind; it
     * ends when onDevicesAdd sees the target MAC and afterBind runs.
     */
    public void softAP(final String wifiName, final String wifiPassword, ConfigCallback confCall) {
        if (isInBinding()) {
            Logger.t(TAG).e(" softAP config process has not been finished！ ");
            confCall.configFail();
        } else {
            bindConfigPre(uSDKDeviceConfigModeConst.CONFIG_MODE_SOFTAP, confCall);

            mDeviceManager.getSoftApDeviceConfigInfo(new IuSDKSoftApDeviceConfigInfoCallback() {

                @Override
                public void onSoftApDeviceConfigInfoCallback(uSDKErrorConst e, uSDKDeviceConfigInfo info) {
                    if (uSDKErrorConst.RET_USDK_OK == e) {
                        info.setApSid(wifiName);
                        info.setApPassword(wifiPassword);

                        mSoftApTargetDeviceMac = info.getMac();

                        mDeviceManager.configDeviceBySoftAp(info, new IuSDKCallback() {

                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                if (uSDKErrorConst != uSDKErrorConst.RET_USDK_OK) {
                                    Logger.t(TAG).e("soft ap config fail because with " + uSDKErrorConst.getErrorId());
                                    configFail();
                                } else {
                                    // Needs an access point whose SSID equals wifiName exactly in
                                    // the latest scan results.
                                    final ScanResult apInfo = getChooseAp(wifiName);

                                    if (!connectWifi(mContext, apInfo)){
                                        Logger.t(TAG).e("soft ap config fail because re-connect original wifi fail ");
                                        configFail();
                                    }
                                }
                            }
                        });
                    } else {
                        Logger.t(TAG).e("soft ap config fail because getSoftApDeviceConfigInfo fail" + e);
                        configFail();
                    }
                }
            });
        }
    }

    /**
     * Without waiting, this is a single read. With waiting, it retries through recursion after
     * each 4000 ms wait until it gets info or has waited 20,000 ms in this bind. If info appears
     * at 9 s, the reads at 0, 4 and 8 s find nothing and the read at 12 s returns it. The budget
     * is not reset here, so a later call in the same bind has less left.
     */
    public uSDKDeviceConfigInfo getDeviceConfigInfo(boolean needWaitConfigInfo) {

        uSDKDeviceConfigInfo configInfo = mDeviceManager.getDeviceConfigInfo();

        if (needWaitConfigInfo) {

            int smartLinkTransportTimeDuration = mBindSoftApWaitDuration * 5;

            if (configInfo == null
                    && mBindSoftApGetConfigInfoTimeConsumed < smartLinkTransportTimeDuration) {
                waitMoment();
                configInfo = getDeviceConfigInfo(true);
            }

            // When the budget is spent this only logs, and the last read, null, is returned.
            if (mBindSoftApGetConfigInfoTimeConsumed >= smartLinkTransportTimeDuration) {
                Logger.t(TAG).e("Get Ap info time out");
            }
        }

        return configInfo;
    }

    /**
     * A timed wait used as a sleep. The counter grows only after a full wait, so an interrupted
     * step is not counted.
     */
    private void waitMoment() {
        try {
            synchronized (softApWaitLock) {
                softApWaitLock.wait(mBindSoftApWaitDuration);
            }

            mBindSoftApGetConfigInfoTimeConsumed += mBindSoftApWaitDuration;

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects to the scanned access point using the security type read from the scan. A saved
     * configuration is connected through WifiAdmin before Android M, and from M on through
     * enableNetwork with attemptConnect true, which also disables the other networks. Otherwise a
     * new network is added, keeping the number of saved open networks from the system setting, or
     * 20 where the setting is missing or the platform predates it.
     */
    final boolean connectWifi(Context context, ScanResult result) {

        final String security = WifiAdmin.ConfigSec.getScanResultSecurity(result);

        boolean netWorking;
        WifiConfiguration wifiConfiguration = mWifiAdmin.getWifiConfiguration(result, security);
        if (wifiConfiguration != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                netWorking = mWifiAdmin.connectToConfiguredNetwork(wifiConfiguration, false);
            } else {
                WifiManager manager = mWifiAdmin.getWifiManager();
                netWorking = manager.enableNetwork(wifiConfiguration.networkId, true);
            }
        } else {
            final int savedNetworkCount;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                savedNetworkCount = android.provider.Settings.Secure.getInt(context.getContentResolver(), "wifi_num_open_networks_kept", 20);
            } else {
                savedNetworkCount = 20;
            }
            netWorking = mWifiAdmin.connectToNewNetwork(result, null, savedNetworkCount);
        }
        return netWorking;
    }

    /**
     * The scan is started and results are read at once; startScan is asynchronous, so the results
     * may come from an earlier scan. One name needs an exact SSID match; several names return the
     * first result containing any of them. Returns null for no names, no results or no match.
     */
    final ScanResult getChooseAp(final String... wifiNames) {
        if (null != wifiNames && wifiNames.length > 0) {
            mWifiAdmin.startScan();
            final List<ScanResult> results = mWifiAdmin.getScanResult();
            if (results != null && !results.isEmpty()) {
                for (final ScanResult result : results) {
                    if (result.SSID != null) {
                        if (wifiNames.length == 1) {
                            if (result.SSID.equals(wifiNames[0])) {
                                return result;
                            }
                        } else {
                            for (String ssid : wifiNames) {
                                if (result.SSID.contains(ssid)) {
                                    return result;
                                }
                            }
                        }
                    }
                } //end for
            } //end if
        }
        return null;
    }

    /**
     * Blocks the calling worker until it is woken or the timeout passes, then decides the bind's
     * outcome. A negative timeout fails at once, while 0 would wait until notified. A complex-type
     * device without sub-devices is unbound on the server, and the bind fails whether or not that
     * works. Sub-devices present, or a non-complex type, mean success. If the bind already ended,
     * or no device was recorded, configFail is called; after a reset that only resets again.
     */
    final void waitBindResult(long timeoutMs) {
        Logger.t(TAG).d("Binding time " + timeoutMs + "ms left");
        if (timeoutMs < 0) {
            configFail();
        } else {
            try {
                // Cleared before the wait starts, so a configReset arriving during the wait knows
                // to wake this thread.
                mWaitHasFinished = false;
                synchronized (waiter) {
                    waiter.wait(timeoutMs);
                }

                Logger.t(TAG).d("Bind waiting finished.");

                mWaitHasFinished = true;

                final List<uSDKDevice> mainDevices = getBindingDeviceList();
                if (isInBinding() && !mainDevices.isEmpty()) {

                    final uSDKDevice mainDevice = mainDevices.get(0);

                    if (isComplexTypeDevice(mainDevice.getUplusId())) {
                        if (null == mainDevice.getSubDeviceList() || mainDevice.getSubDeviceList().isEmpty()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    commonRestClient.unbindDevice(mainDevice.getDeviceId(), Device.NONE_SUB_NO, new RestClientCallback() {
                                        @Override
                                        public void success(HaierBaseResultBean ro) {
                                            Logger.t(TAG).d("main device has been unbind ");
                                            configFail();
                                        }

                                        @Override
                                        public void fail(HaierRestClientException exception) {
                                            Logger.t(TAG).e("main device has not been unbind");
                                            configFail();
                                        }
                                    });
                                }
                            }).start();
                        } else {
                            configSuccess();
                        }
                    } else {
                        configSuccess();
                    }
                } else {
                    configFail();
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
                mWaitHasFinished = true;
                configFail();
            }
        }
    }

    @UiThread
    void configSuccess() {
        Logger.t(TAG).d("Config success");
        if (null != mBindConfigCallBack) {
            mBindConfigCallBack.configSuccess();
        }
        configReset();
    }

    @UiThread
    void configFail() {
        Logger.t(TAG).d("Config fail");
        if (null != mBindConfigCallBack) {
            mBindConfigCallBack.configFail();
        }
        configReset();
    }

    /**
     * 配置流程结束后的复位
     */
    public void configReset() {
        // Only a smart config bind needs the SDK's smart link stopped; the callback logs whatever
        // result it gets.
        if (mBindType == uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG) {
            mDeviceManager.stopSmartLinkConfig(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst e) {
                    Logger.t(TAG).w("config reset fail with error " + e.getErrorId());
                }
            });
        }

        startConfigTime = 0;
        // Clearing the mode ends the bind for isInBinding, which stops the timer checks and makes
        // a waking waitBindResult fail.
        mBindType = null;
        mBindConfigCallBack = null;
        mSoftApTargetDeviceMac = null;

        // Wakes waitBindResult only when it is still blocked; a notify with no waiter is not
        // remembered.
        if (!mWaitHasFinished) {
            notifyBindWaiter("config reset");
        }

        if (null != mBindResultCheckTimer) {
            mBindResultCheckTimer.cancel();
        }
    }

    /**
     * True from bindConfigPre until configReset.
     */
    final boolean isInBinding() {
        return null != mBindType;
    }

    /**
     * Returns a copy, so callers can iterate while SDK callbacks change the map; HashMap gives no
     * order.
     */
    public List<uSDKDevice> getBindingDeviceList() {
        List<uSDKDevice> list = new ArrayList<>();
        list.addAll(uSDKBindingBindDeviceMap.values());
        return list;
    }

    private void clearBindingDeviceList() {
        uSDKBindingBindDeviceMap.clear();
    }

    /**
     * Four fixed type ids: the three that isStarBoxProtocolDevice accepts, plus one that
     * isAcProtocolDevice also accepts.
     */
    public boolean isComplexTypeDevice(String uplusId) {

        return "111c1200240008100d8101504018030000000000000000000000000000000000".equals(uplusId)
                || "111c1200240008100d8101504018000000000000000000000000000000000000".equals(uplusId)
                || "111c1200240008100d8101504018004500000000000000000000000000000000".equals(uplusId)
                || "01c12002400081034080000000100000".equals(uplusId);
    }

    public boolean isStarBoxProtocolDevice(String uplusId) {
        return "111c1200240008100d8101504018030000000000000000000000000000000000".equals(uplusId)
                || "111c1200240008100d8101504018000000000000000000000000000000000000".equals(uplusId)
                || "111c1200240008100d8101504018004500000000000000000000000000000000".equals(uplusId);
    }

    /**
     * One of the two ids is also a complex type, so that type is queried by attribute write yet
     * handled as complex everywhere else.
     */
    private boolean isAcProtocolDevice(String uplusId) {
        return "00000000000000008080000000041410".equals(uplusId)
                ||"01c12002400081034080000000100000".equals(uplusId);
    }

    /**
     * A null or empty list is ignored, so the list cannot be emptied this way. The main-device
     * change is measured before the list is replaced. With the SDK running, each main device is
     * offered to deviceConnect, which skips SDK-unknown and already-connected ones. The gateway
     * login is repeated when the main devices changed or no login has succeeded yet.
     */
    public void updateUserDevices(List<Device> suppliedDevices) {

        if (suppliedDevices != null && !suppliedDevices.isEmpty()) {
            boolean isMainChange = isMainChange(this.userDevices, suppliedDevices);
            Logger.t(TAG).d("User main device change : " + isMainChange);

            this.userDevices = suppliedDevices;

            if (isSdkStarted()) {
                for (Device device: userDevices) {
                    if (!device.isSubDev()) {
                        deviceConnect(getUSDKDevice(device.getMac()));
                    }
                }

                if (isMainChange) {
                    sdkDeviceRemoteLogin();
                } else {
                    if (!hasRemoteLogin) {
                        sdkDeviceRemoteLogin();
                    }
                }
            }
        } else {
            Logger.t(TAG).w("updateUserDevices method param is empty or null" + suppliedDevices);
        }

    }

    /**
     * Appends the device unless an equal one is already listed, then re-runs the update. Old and
     * new lists are then the same object, so isMainChange finds no change and a login happens only
     * if none has succeeded.
     */
    public void cacheDevice(Device newDevice) {
        if (null != newDevice) {

            if (userDevices.indexOf(newDevice) < 0) {
                userDevices.add(newDevice);
            }

            updateUserDevices(userDevices);
        }
    }

    /**
     * Compares the MACs of main devices only. An empty or null old list counts as a change
     * whenever the new one has devices. Old [A, B] against new [A, C] has the same size, but B is
     * not found, so the result is true. Duplicates are not counted: old [A, A] against new [A, B]
     * gives false.
     */
    private boolean isMainChange(List<Device> oldList, List<Device> newList) {

        if (oldList == null || oldList.isEmpty()) {
            return !newList.isEmpty();
        }

        List<Device> oldMainList = getMainDeviceList(oldList);
        List<Device> newMainList = getMainDeviceList(newList);

        if (oldMainList.size() != newMainList.size()) {
            return true;
        } else {
            for (Device d1 : oldMainList) {
                boolean hasFound = false;
                for (Device d2 : newMainList) {
                    if (d1.getMac().equals(d2.getMac())) {
                        hasFound = true;
                        break;
                    }
                }
                if (!hasFound) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps list order and drops every sub-device.
     */
    private List<Device> getMainDeviceList(List<Device> source) {
        List<Device> mainList = new ArrayList<>();
        for (Device d : source) {
            if (!d.isSubDev()) {
                mainList.add(d);
            }
        }

        return mainList;
    }

    /**
     * Returns the room of the first device whose mac equals the id exactly, or null when there is
     * no list or no match.
     */
    public String getRoomIdByDeviceId(String deviceId) {
        if (null != userDevices && !userDevices.isEmpty()) {
            for (Device device : userDevices) {
                if (device.mac.equals(deviceId)) {
                    return device.getRoomId();
                }
            }
        }

        return null;
    }

    /**
     * The listener is cleared first, so a later deviceConnect treats the device as unconnected and
     * connects it again.
     */
    public void disconnectDevice(final String macId) {
        uSDKDevice device = getUSDKDevice(macId);
        if (null != device) {
            device.setDeviceListener(null);
            device.disconnect(new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst e) {
                    Logger.t(TAG).d("Disconnect  device:" + macId + " result:" + e);
                }
            });

        }
    }

    /**
     * Only main devices go to the gateway, each with its MAC and type id; a null list gives an
     * empty list.
     */
    private List<uSDKDeviceInfo> generateRemoteEntity(List<Device> input) {
        List<uSDKDeviceInfo> result = new ArrayList<>();

        if (null != input) {
            for (Device device : input) {
                if (!device.isSubDev()) {
                    result.add(new uSDKDeviceInfo(device.getMac(), device.getTypeId(), true));
                }
            }
        }

        return result;
    }

    /**
     * Only the started state counts; starting or stopped return false.
     */
    private boolean isSdkStarted() {
        return uSDKState.STATE_STARTED == uSDKManager.getSingleInstance().getSDKState();
    }

    /**
     * Exact, case-sensitive MAC match; false for a null or empty list.
     */
    private boolean isUserDevice(String deviceId, List<Device> devices) {

        if (null != devices && !devices.isEmpty()) {
            for (Device device : devices) {
               if (device.getMac().equals(deviceId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * For star-box types, SDK sub numbers up to 8 count as outer. For the other complex type, only
     * 0 or below does. Every other type is never outer.
     */
    public boolean isOuterDevice(uSDKDevice device) {
        if (isStarBoxProtocolDevice(device.getUplusId())) {
            return device.getSubDeviceId() <= 8;
        } else if ("01c12002400081034080000000100000".equals(device.getUplusId())){
            return device.getSubDeviceId() <= 0;
        }

        return false;
    }

    /**
     * True for a complex main device and for any device whose type is not complex, which means
     * false only for sub-devices of complex types.
     */
    public boolean isUsdkMainDevice(uSDKDevice device) {
        return device.isComplexDevice() || !isComplexTypeDevice(device.getUplusId());
    }

    /**
     * Two main devices match by MAC. Any other pair matches on sub numbers alone, with star-box
     * user numbers shifted by 8, so user sub 1 matches SDK sub 9. The MAC is not compared in that
     * case, so callers compare it themselves.
     */
    public boolean isDeviceEqual(uSDKDevice uDev, Device userDev) {
        if (uDev == null || userDev == null) {
            return false;
        } else if (isUsdkMainDevice(uDev) && !userDev.isSubDev()
                && uDev.getDeviceId().equals(userDev.getMac())) {
            return true;
        } else {
            int uDevSubDevNo = uDev.getSubDeviceId();
            int userDevSubDevNo = userDev.getSubNo();
            int userDevview2Usdk = isStarBoxProtocolDevice(userDev.getTypeId()) ? userDevSubDevNo + 8 : userDevSubDevNo;

            return uDevSubDevNo == userDevview2Usdk;
        }
    }

    /**
     * SDK sub numbers of star-box types are 8 higher than the user's: SDK 9 shows as 1, while
     * other types keep the SDK number.
     */
    public int getViewSubNo(uSDKDevice uDev) {
        int sdkSubDevNo = uDev.getSubDeviceId();
        return isStarBoxProtocolDevice(uDev.getUplusId()) ? sdkSubDevNo - 8 : sdkSubDevNo;
    }

    /**
     * Adopts complex-type sub-devices whose main MAC the user owns, which are not outer, and which
     * no user device with that MAC matches by sub number. Each sub-device is marked by "mac#SDK
     * sub id" before being queued, and nothing in this class removes marks, so each one is adopted
     * at most once per process.
     */
    final void checkOrphanSubDev(List<uSDKDevice> subDevices) {
        if (isUnbinding || subDevices == null || subDevices.isEmpty()) {
            return;
        }

        for (final uSDKDevice sub : subDevices) {
            if (isComplexTypeDevice(sub.getUplusId())) {

                boolean bindByUser = isUserDevice(sub.getDeviceId(), userDevices);
                boolean isOuterDevice = isOuterDevice(sub);

                if (bindByUser && !isOuterDevice) {

                    boolean hasFound = false;
                    for (Device d : userDevices) {
                        if (sub.getDeviceId().equals(d.getMac()) && isDeviceEqual(sub, d)) {
                            hasFound = true;
                            break;
                        }
                    }

                    //否则，处理不删除的子设备
                    // The mark is set before the task is queued, so repeated sub-list events for
                    // the same sub-device do not bind and store it twice.
                    if (!hasFound && mIsBindingSubDevices.add(sub.getDeviceId() + "#" + sub.getSubDeviceId())) {

                        Logger.t(TAG).d("Found orphan sub dev:" + sub.getDeviceId() + ":#" + sub.getSubDeviceId());
                        messageExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<RoomInfoEntity> roomInfos = new ArrayList<>(1);

                                String mainMac = sub.getDeviceId();
                                String userViewSubDevNo = getViewSubNo(sub) + "";
                                // The room gets id "<mac>_1-<user number>", a name made of the
                                // fixed prefix, the MAC's last four characters, a dash and the
                                // user number, and the sub-device's type id. A MAC ending in 1A2B
                                // with user number 2 gets "...1A2B_1-2" and a name ending in
                                // "1A2B-2".
                                roomInfos.add(new RoomInfoEntity(mainMac + "_1-" + userViewSubDevNo,
                                        "房间" + mainMac.substring(mainMac.length() - 4) + "-" + userViewSubDevNo,
                                        sub.getUplusId()));

                                Logger.e("=============convert==============:" + sub.toString(), new Object[0]);
                                Device device = convert2Device(sub);
                                // Stored before the room bind, whose success sets its room and
                                // reloads the device list from the database.
                                deviceDao.create(device);
                                // No callback is passed, so the room bind's result is not handled
                                // here.
                                bizRestClient.bindRoom(roomInfos, null);
                                // Adds the new device to the user list and re-runs
                                // updateUserDevices, which connects main devices and may log in
                                // again.
                                cacheDevice(device);
                            }
                        });
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
        }
    }

    /**
     * Builds the local record of an adopted sub-device. id is the main MAC, mac uses the user
     * number, and roomId uses the MAC's last four characters with the SDK sub number, so the id
     * needs at least four characters. The status is built with true and the owner is the stored
     * user id.
     */
    final Device convert2Device(uSDKDevice uSDKSubDevice) {
        Device device = new Device();

        device.id = uSDKSubDevice.getDeviceId();
        // The number the user sees, as in the room bind: SDK sub 9 of a star-box type gives "<id>_1-1".
        device.mac = uSDKSubDevice.getDeviceId() + "_1-" + getViewSubNo(uSDKSubDevice);
        device.roomId = "房间" + uSDKSubDevice.getDeviceId().substring
                (uSDKSubDevice.getDeviceId().length() - 4) + "-" + uSDKSubDevice.getSubDeviceId();
        device.status = new DeviceStatus(true);
        device.type = new DeviceType();
        device.type.typeIdentifier = uSDKSubDevice.getUplusId();
        device.username = pref.userId().get();

        return device;
    }

    /**
     * Wakes every thread waiting on waiter; it has no effect when nobody is waiting.
     */
    final void notifyBindWaiter(String callerHint) {
        Logger.t(TAG).d("notify bind waiter because: " + callerHint);
        synchronized (waiter) {
            waiter.notifyAll();
        }
    }

    final void sendMessage(int what, Object obj) {
        // Messages come from the platform pool and are posted on the default EventBus: 0 alarm, 1
        // attribute change, 2 online query, 3 sub-device list, 4 session expiry, 5 command result,
        // 6 unbind, with the device, error or id as obj.
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        EventBus.getDefault().post(m);
    }

    /**
     * Receives a bind's outcome, on the main thread through configSuccess and configFail. A
     * refused second bind calls configFail on the caller's thread instead.
     */
    public interface ConfigCallback {
        void configSuccess();

        void configFail();
    }
}
