/*
 * Presents one appliance to the app over up to three control paths: a LocalDevice, a CloudDevice
 * and a NoumenonDevice. The device manager reports path changes through updateControlDevice, which
 * builds, merges or drops the matching path and then calls electControlDevice, where the
 * connection policy picks the path to use. setControlDevice then moves the listeners, recomputes
 * the net type and sub-device maps, and emits status, alarm and attribute events through
 * SdkEventDispatcher. The mIsCare flag, set by connect and cleared by disconnect, decides which
 * paths refreshConnection keeps online and how OFFLINE and UNCONNECT reach the app. App requests
 * check that the SDK is started and that the control device has a uplusId, then go to
 * mControlDevice; early failures are posted through MainThreadQueue.
 */
package com.galdarix.uhome.usdk.api;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.galdarix.library.common.log.LogUtil;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.json.JsonBuilder;
import com.galdarix.uhome.base.annotation.PublicApi;
import com.galdarix.uhome.base.api.AppProtocolType;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ListenerManager;
import com.galdarix.uhome.base.api.ProtocolType;
import com.galdarix.uhome.base.api.StateListener;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.control.base.device.DeviceCloudClient;
import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.AuthCallback;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.ControlCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceListener;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import com.galdarix.uhome.control.base.model.NetQuality;
import com.galdarix.uhome.control.base.model.NetQualityCallback;
import com.galdarix.uhome.control.base.model.SendCallback;
import com.galdarix.uhome.control.base.subdevice.SubDeviceManager;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudManager;
import com.galdarix.uhome.control.local.bind.BindInfoRequester;
import com.galdarix.uhome.control.local.bind.IGetDeviceBindInfoCallback;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.api.DeviceInfo;
import com.galdarix.uhome.search.api.DeviceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.core.Trace;
import com.galdarix.uhome.trace.core.TraceManager;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceDelListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

public class uSDKDevice extends uSDKDeviceInfo {

    private static final long serialVersionUID = -7919399627544268516L;

    /**
     * Set only by the public (deviceID, ip, port) constructor and read by tryGetDeviceBindINfo;
     * that constructor leaves mControlDevice and the other state unset.
     */
    String mBindInfoDeviceId;// for get deviceBindInfo

    String mBindInfoIp;// for get deviceBindInfo

    int mBindInfoPort;// for get deviceBindInfo

    /**
     * Set only by the one-argument constructor; authToDeviceInvalid sends it to DeviceCloudClient
     * when no control device exists.
     */
    private String mAuthInvalidDeviceId;// for authorizeInvalidDevice

    /**
     * Last value given to setToken, kept even when no local path exists; getDeviceNetQuality
     * passes it on and lostUser resets it to null.
     */
    private String mToken;

    /**
     * Which kind of path the control device is. refreshNetType sets it for main devices, and
     * refreshSubDeviceMap sets it for each sub device. getSubDevMap uses it to choose which
     * sub-device map to return, and it stays null until first set.
     */
    private uSDKDeviceNetTypeConst mNetTypeConst;

    // this is the current control device to operation
    ControlDevice mControlDevice;

    // all the control devices may it be the same device
    LocalDevice mLocalDevice;

    /**
     * Cloud path, built through the CloudManager in makeCloudDevice; null while no cloud path is
     * known.
     */
    private CloudDevice mCloudDevice;

    /**
     * Noumenon path, built in makeNoumenonDevice with the config's security version; null while
     * none is known.
     */
    private NoumenonDevice mNoumenonDevice;

    private IuSDKDeviceListener deviceListener;

    /**
     * The three maps below hold sub-device wrappers, one map per path. Each is keyed by the
     * decimal string of the inner device's getSubDeviceCount() value and is created lazily the
     * first time that path returns a sub-device list.
     */
    private ConcurrentHashMap<String, uSDKDevice> mSubDevMapCloud;

    private ConcurrentHashMap<String, uSDKDevice> mSubDevMapLocal;

    private ConcurrentHashMap<String, uSDKDevice> mSubDevMapNoumenon;

    /**
     * Put on every path that is not the control device, and on a READY control device whose
     * uplusId is empty; it only logs, so those events never reach the app.
     */
    private DeviceListener mGrabControlListener;

    /**
     * Put on mControlDevice only; it turns that path's status, attribute, alarm and sub-device
     * callbacks into app events.
     */
    private DeviceListener mControlDeviceListener;

    /**
     * Built once and reused, so that unRegisterSystemListener removes the same object that was
     * added.
     */
    private StateListener mSystemListener;

    /**
     * Given this device's id in destroy.
     */
    private IDeviceDelListener mDeviceDelListener;

    /**
     * Version strings copied from the DeviceManager's DeviceInfo in init; the getters turn a
     * missing key into "".
     */
    private ConcurrentHashMap<String, String> mBaseInfoMap;

    /**
     * Set to true by connectNeedProperties and to false by connect and disconnect. It is passed to
     * setOnlineState and decides getHighestStatus.
     */
    private AtomicBoolean mNeedProperty;

    /**
     * Set to true while the app asks for the device to be connected and to false after disconnect.
     * setCare changes it only for main devices. It steers refreshConnection, what
     * electControlDevice does with no candidate, careIntoStatus and the extra disconnects in
     * doMergeCase and lostUser.
     */
    private AtomicBoolean mIsCare;

    /**
     * Last known value per attribute name; mergeInAttrMap updates it so that only differences are
     * sent to the app.
     */
    ConcurrentHashMap<String, AttrInfo> mAttrMap;

    /**
     * Error id stored when the control path goes offline, with 0 meaning none. While it is nonzero
     * and the device is cared, electControlDevice keeps the current path instead of choosing
     * again.
     */
    private int mOffLineReason;

    /**
     * Starts as DEV_PROT_STD; setProtocolType runs the election again only when the value changes.
     */
    private ProtocolType mProtocolType;

    /**
     * Last status sent to the app, after careIntoStatus has mapped it. It starts as UNCONNECT,
     * notifyStatusChange uses it to drop repeats, and getStatus reports it.
     */
    DeviceStatus2 mDeviceStatus;

    /**
     * Owner of this wrapper when it is a sub device, and null for a main device. refreshNetType
     * returns early when it is set, and a TOKEN_INVALID error is forwarded to it.
     */
    private uSDKDevice mMainDevice;

    // init from control device create
    protected uSDKDevice(ControlDevice device) {
        this(null, device);
    }

    protected uSDKDevice(uSDKDevice mainDevice, ControlDevice device) {
        super();
        mNeedProperty = new AtomicBoolean(false);
        mIsCare = new AtomicBoolean(false);
        mAttrMap = new ConcurrentHashMap<>();
        mDeviceStatus = DeviceStatus2.STATUS_UNCONNECT;
        // Both listeners must exist before pushControlDevice runs, because the push attaches
        // mControlDeviceListener directly, or through the election and setControlDeviceListener.
        initControlDeviceListener();
        mProtocolType = ProtocolType.DEV_PROT_STD;
        // The push must leave a control device selected, because the next two lines and init read
        // mControlDevice.
        pushControlDevice(device);
        setUplusId(mControlDevice.getUplusId());
        setDeviceId(mControlDevice.getDeviceId());
        // Assigned after the push, so the refreshNetType call made inside the push still derives a
        // net type from the class. For a sub device, refreshSubDeviceMap then overwrites that with
        // its map's net type.
        if (mainDevice != null)
            mMainDevice = mainDevice;
        // init reads mControlDevice's device id to fill the base info map, so it has to run after
        // the push.
        init();
    }

    /**
     * Holds only the device id, ip and port used by getDeviceBindInfo. Listeners, the attribute
     * map, the flags and the base info map are never created here.
     */
    public uSDKDevice(String deviceID, String ip, int port) {
        super();
        this.mBindInfoDeviceId = deviceID;
        this.mBindInfoIp = ip;
        this.mBindInfoPort = port;
    }

    /**
     * Used by newRemoteDeviceInstance: only the base device id, uplusId and online flag are filled
     * in.
     */
    private uSDKDevice(String deviceId, String upLusId, boolean isOnline) {
        super(deviceId, upLusId, isOnline);
    }

    /**
     * The same id is passed to the superclass and kept for authToDeviceInvalid, which uses it
     * while mControlDevice is null.
     */
    public uSDKDevice(String authInvalidDeviceId) {
        super(authInvalidDeviceId, null, false);
        this.mAuthInvalidDeviceId = authInvalidDeviceId;
    }

    private void init() {
        clearOfflineReason();
        // init runs from the control-device constructor only, so the map is normally absent here;
        // the check keeps an existing map's contents.
        if (mBaseInfoMap == null)
            mBaseInfoMap = new ConcurrentHashMap<>();
        refreshBaseInfoMap();
        registerSystemListener();
    }

    private void registerSystemListener() {
        if (mSystemListener == null) {
            mSystemListener = new StateListener() {
                @Override
                public void onSystemError(ErrorConst error) {
                    LogUtil.info("uSDKDevice<%s> SystemListener process error %s", getDeviceId(), error);
                }

                @Override
                public void onSystemRunning() {
                    // nothing to refresh while the system keeps running
                }
            };
        }
        // Added on every call; init is the only caller shown, and destroy removes it again.
        ListenerManager.getInstance().addStateListener(mSystemListener);
    }

    private void unRegisterSystemListener() {
        if (mSystemListener == null) {
            LogUtil.error("unRegisterSystemListener with a null SystemListener object");
        } else {
            ListenerManager.getInstance().removeStateListener(mSystemListener);
        }
    }

    private void initControlDeviceListener() {
        // Events from paths that are not in use land here and are only logged.
        mGrabControlListener = new DeviceListener() {
            @Override
            public void onDeviceStatusChanged(ControlDevice controlDevice, DeviceStatus2 status, ErrorConst err) {
                LogUtil.info("subscriber<%s> device<%s> on %s", controlDevice, getDeviceId(), status);
            }
        };
        mControlDeviceListener = new DeviceListener() {
            @Override
            public void onDeviceStatusChanged(ControlDevice controlDevice, DeviceStatus2 status, ErrorConst err) {
                LogUtil.debug("device<%s> on %s", getDeviceId(), status);
                // A path that reaches READY becomes the control device only if it has a uplusId,
                // even when the election chose another path. A path without one gets the log-only
                // listener, so it no longer feeds app events.
                if (status == DeviceStatus2.STATUS_READY) {
                    if (controlDevice.getUplusId().equals("")) {
                        controlDevice.setListener(mGrabControlListener);
                        LogUtil.info("control device<%s> without id to set grab listener", controlDevice);
                    } else {
                        clearOfflineReason();
                        // The offline reason is cleared first, so that the election
                        // setControlDevice triggers is not held back by an old reason.
                        // setControlDevice returns early when this path already is the control
                        // device, and READY is then reported on its own.
                        refreshConnection();
                        setControlDevice(controlDevice);
                        notifyStatusChange(status, err.getErrorId());
                    }
                } else if (controlDevice.equals(mControlDevice)) {
                    // Offline reports that arrive while the SDK is stopped are dropped, so the app
                    // sees no status change during shutdown.
                    if (!uSDKManager.getSingleInstance().isStarted()) {
                        LogUtil.info("cancel turn offline notify when uSDK is not running error<%s>", err);
                        return;
                    }
                    // An invalid token causes no status event. A sub device hands it to its main
                    // device's lostUser, which clears the token and, when the device is cared,
                    // disconnects the local path.
                    if (err == ErrorConst.TOKEN_INVALID) {
                        if (isSubDevice())
                            mMainDevice.lostUser();
                        else
                            lostUser();
                        return;
                    }
                    // Marks the local path busy even when the failing path is another one.
                    // connectControlDevice then answers DEVICE_AVALIABLE_BUSY, and
                    // getStatusChangeErrorNo can turn a success code into the busy error.
                    if (err == ErrorConst.DEVICE_BUSY && mLocalDevice != null) {
                        LogUtil.debug("set busy true when try turn offline device<%s> error DEVICE_BUSY %s", controlDevice, err);
                        mLocalDevice.setBusy(true);
                    }
                    // Care is applied first: for a device nobody cares about, OFFLINE maps to
                    // UNCONNECT. Other states are reported as they are; OFFLINE goes on below.
                    status = careIntoStatus(status);
                    if (status != DeviceStatus2.STATUS_OFFLINE) {
                        notifyStatusChange(status, err.getErrorId());
                        return;
                    }
                    // Example: the cared local control path goes OFFLINE with error E while busy.
                    // E becomes DEVICE_BUSY, mOffLineReason takes that id, and the next election
                    // keeps the path through keepConnectionAll instead of switching.
                    if (controlDevice.isBusy())
                        err = ErrorConst.DEVICE_BUSY;
                    setOffLineReason(err.getErrorId());
                    notifyStatusChange(status, err.getErrorId());
                }
            }

            // Reports of the path in use reach the app; those of the other paths are dropped.
            @Override
            public void onAttributesChanged(HashMap<String, AttrInfo> changed) {
                // A null map is dropped, because notifyAttributeChange reads its values.
                if (changed != null) {
                    notifyAttributeChange(changed);
                }
            }

            @Override
            public void onAlarmsChanged(List<AlarmInfo> alarms) {
                // A null alarm list is sent as an empty list, so the app always receives a list.
                notifyAlarmChange(alarms == null ? new ArrayList<AlarmInfo>() : alarms);
            }

            @Override
            public void onSubDevicesChanged(ArrayList<ControlDevice> subDevices) {
                // The maps are refreshed first, so the list sent holds wrappers for the sub
                // devices that were just reported.
                refreshSubDeviceMap();
                SdkEventDispatcher.getInstance().notifySubDeviceListChange(uSDKDevice.this, getSubDeviceList());
            }
        };
    }

    @Override
    protected void setUplusId(String uplusId) {
        // The id is copied to every existing path, so whichever path the next election picks
        // carries the current id.
        super.setUplusId(uplusId);
        if (mLocalDevice != null) {
            mLocalDevice.setUplusId(uplusId);
        }
        if (mCloudDevice != null) {
            mCloudDevice.setUplusId(uplusId);
        }
        if (mNoumenonDevice != null) {
            mNoumenonDevice.setUplusId(uplusId);
        }
    }

    /**
     * This setter and the three below act on the local path only and do nothing while there is
     * none.
     */
    private void setIp(String ip) {
        if (mLocalDevice != null) {
            mLocalDevice.setIp(ip);
        }
    }

    private void setPort(int port) {
        if (mLocalDevice != null) {
            mLocalDevice.setPort(port);
        }
    }

    private void setSecurityVer(int securityVer) {
        if (mLocalDevice != null) {
            mLocalDevice.setSecurityVersion(securityVer);
        }
    }

    private void setReadyToBind(boolean readyToBind) {
        if (mLocalDevice != null) {
            mLocalDevice.setReadyToBind(readyToBind);
        }
    }

    //distribute control device to inner three control devices
    private void distributeControlDevice(ControlDevice device) {
        // Fills the slot that matches the runtime class and replaces any object already there
        // without releasing it. A device of any other class only updates the device id.
        if (device == null) {
            LogUtil.error("distribute a null control device");
            return;
        }
        setDeviceId(device.getDeviceId());
        if (device instanceof LocalDevice) {
            mLocalDevice = (LocalDevice) device;
            return;
        }
        if (device instanceof CloudDevice) {
            mCloudDevice = (CloudDevice) device;
            return;
        }
        if (device instanceof NoumenonDevice) {
            mNoumenonDevice = (NoumenonDevice) device;
            return;
        }
    }

    private void pushControlDevice(ControlDevice controlDevice) {
        this.distributeControlDevice(controlDevice);
        // A null device, or one whose hasSubDevices() is false, goes through the policy election.
        // A device with hasSubDevices() true, which isSubDevice treats as a sub device, is bound
        // directly as the control device below.
        if (controlDevice == null || !controlDevice.hasSubDevices()) {
            this.electControlDevice();
            return;
        }
        // Re-pushing the same sub device does nothing; a new one takes its status and the
        // forwarding listener, and the net type is recomputed.
        if (mControlDevice == null || !mControlDevice.equals(controlDevice)) {
            mControlDevice = controlDevice;
            mDeviceStatus = mControlDevice.getStatus();
            mControlDevice.setListener(mControlDeviceListener);
            refreshNetType();
        }
    }

    /**
     * Returns true only when the local path was dropped.
     */
    final boolean checkDelLocal() {
        boolean ret = false;
        // Keeps the local path (returns false) when there is none, or when it is neither OFFLINE
        // nor UNCONNECT, the offline reason is not 65537, and the device is cared. Any of those
        // failing leads to the check below.
        if (mLocalDevice == null || (mLocalDevice.getStatus() != DeviceStatus2.STATUS_OFFLINE && getOffLineReason() != 65537 && mLocalDevice.getStatus() != DeviceStatus2.STATUS_UNCONNECT && mIsCare.get()))
            return ret;
        // Reason 65537 is cleared here so that electControlDevice is not held back by it.
        if (getOffLineReason() == 65537) {
            clearOfflineReason();
        }
        // The path is dropped only once the DeviceManager no longer lists the device.
        if (DeviceManager.getInstance().getDevice(getDeviceId()) == null) {
            LogUtil.debug("makeLocalDevice <%s> to null", getDeviceId());
            // When local is the current net type, the object is the control device and is not
            // released here. setControlDevice releases it after the election, once no path of its
            // class remains.
            if (getNetType() != uSDKDeviceNetTypeConst.NET_LOCAL)
                mLocalDevice.release();
            mLocalDevice = null;
            electControlDevice();
            ret = true;
        }
        return ret;
    }

    private void makeLocalDevice(DeviceConfig config) {
        // Unlike the cloud and noumenon cases, a null config does not remove the path outright;
        // checkDelLocal decides.
        if (config == null) {
            this.checkDelLocal();
            return;
        }
        // An existing local path is updated in place; doMergeCase returns true for any non-null
        // device, so a path is never rebuilt while one exists.
        if (doMergeCase(mLocalDevice, config)) {
            LogUtil.debug("makeLocalDevice<%s> device del merge situation", getDeviceId());
            return;
        }
        // The new path is only a candidate; updateControlDevice runs the election right after this
        // returns.
        mLocalDevice = new LocalDevice(SessionInfo.getInstance().getContext(), getDeviceId(), getUplusId(), config.ip, config.port, config.token, config.protocolType);
        mLocalDevice.setSubDeviceId(config.subDeviceId);
        mLocalDevice.setSecurityVersion(config.securityVersion);
        mLocalDevice.setBusy(config.busy);
        mLocalDevice.setReadyToBind(config.readyToBind);
        setControlDeviceListener();
        // The new local path starts with no offline reason, so isSpecialLocalOfflineCase does not
        // pin the old path.
        clearOfflineReason();
    }

    //device known network changed to remote sign
    private void makeCloudDevice(DeviceConfig config) {
        if (config == null) {
            LogUtil.debug("makeCloudDevice<%s> to null", getDeviceId());
            if (mCloudDevice != null) {
                // As for the local path, the cloud object is released here only when it is not the
                // current net type.
                if (getNetType() != uSDKDeviceNetTypeConst.NET_REMOTE)
                    mCloudDevice.release();
                mCloudDevice = null;
            }
            return;
        }
        if (doMergeCase(mCloudDevice, config)) {
            LogUtil.debug("makeCloudDevice<%s> device del merge situation", getDeviceId());
            return;
        }
        CloudManager cloudManager = uSDKDeviceManager.getSingleInstance().getCloudManager();
        // With no CloudManager, no cloud path is created and the existing slot is left as it was.
        if (cloudManager == null) {
            LogUtil.error("updateControlDevice create cloud device with null user");
            return;
        }
        mCloudDevice = cloudManager.createDevice(getDeviceId(), getUplusId());
        setControlDeviceListener();
    }

    //device known network changed to noumenon sign
    private void makeNoumenonDevice(DeviceConfig config) {
        if (config == null) {
            LogUtil.debug("makeNoumenonDevice<%s> to null", getDeviceId());
            if (mNoumenonDevice != null) {
                if (getNetType() != uSDKDeviceNetTypeConst.NET_NOUMENON)
                    mNoumenonDevice.release();
                mNoumenonDevice = null;
            }
            return;
        }
        if (doMergeCase(mNoumenonDevice, config)) {
            LogUtil.debug("makeNoumenonDevice<%s> device del merge situation", getDeviceId());
            return;
        }
        // Built from the current ids; only the security version is taken from the config.
        mNoumenonDevice = new NoumenonDevice(getDeviceId(), getUplusId());
        mNoumenonDevice.setSecurityVersion(config.securityVersion);
    }

    //device known network state change by devicemanager
    protected void updateControlDevice(DeviceConfig config, uSDKDeviceNetTypeConst net) {
        LogUtil.debug("updateControlDevice<%s> net type<%s>", getDeviceId(), net.getValue());
        // Only the slot for the given net type changes. The election runs afterwards in every
        // case, the default branch included.
        switch (net) {
            case NET_LOCAL:
                makeLocalDevice(config);
                break;
            case NET_REMOTE:
                makeCloudDevice(config);
                break;
            case NET_NOUMENON:
                makeNoumenonDevice(config);
                break;
            default:
                break;
        }
        electControlDevice();
    }

    protected void onCloudStateChange() {
        // Sub devices skip the election and keep the control device they were pushed.
        if (isSubDevice())
            return;//maindevice not subdevice
        electControlDevice();
    }

    private boolean isSpecialLocalOfflineCase() {
        // True when a control device exists, an offline reason is recorded and the device is
        // cared.
        return mControlDevice != null && getOffLineReason() != 0 && mIsCare.get();
    }

    final void electControlDevice() {
        if (isSpecialLocalOfflineCase()) {
            LogUtil.debug("electControlDevice<%s> local offline reason = %d", getDeviceId(), getOffLineReason());
            // The current path is kept, and only the paths whose isPendingSync() is true are
            // touched by keepConnection.
            keepConnectionAll();
            return;
        }
        // Connections are adjusted first, around the current control device, before the policy is
        // asked for candidates.
        refreshConnection();
        // The policy receives the paths in cloud, local, noumenon order, as getRealDeviceList
        // builds them, and its first result wins. Example: a result of [local, cloud] makes the
        // local path the control device.
        ArrayList<ControlDevice> devices = uSDKDeviceManager.getSingleInstance().getConnectionPolicy().selectControlDevices(this, getRealDeviceList());
        if (CollectionUtil.isEmpty(devices)) {
            // With no candidate, a cared device keeps its current path. An uncared device is
            // released and reported as removed to the app.
            if (mIsCare.get()) {
                keepConnection(mControlDevice);
            } else {
                destroy();
                notifyDel();
            }
            return;
        }
        setControlDevice(devices.get(0));
        return;
    }

    // updates the connection info of an existing control device from the given config
    private boolean doMergeCase(ControlDevice device, DeviceConfig config) {
        // Returns false only for a missing path; for any existing path it applies the config and
        // returns true, so callers do not build a new one.
        if (device == null)
            return false;
        boolean change = false;
        // The two values differ when exactly one is null, or when both are non-null and unequal.
        // Example: a stored null and a config "u1" count as a change.
        if (device.getUplusId() != null ? !device.getUplusId().equals(config.uplusId) : config.uplusId != null) {
            setUplusId(config.uplusId);
            // A cared device with a cloud path has that path's disconnect called after the id
            // changes.
            if (mIsCare.get() && mCloudDevice != null)
                mCloudDevice.disconnect(new ErrorCallback() {
                    @Override
                    public void callback(ErrorConst err) {
                        if (err != ErrorConst.RET_USDK_OK)
                            LogUtil.error("device change uplusId connect cloud fail top");
                    }
                });
            change = true;
        }
        if (device instanceof LocalDevice) {
            // Changes to ip, port, security version and ready-to-bind count toward the final
            // notification; token and protocol type are applied without counting.
            if (device.getIp() != null ? !device.getIp().equals(config.ip) : config.ip != null) {
                setIp(config.ip);
                change = true;
            }
            if (device.getPort() != config.port) {
                setPort(config.port);
                change = true;
            }
            if (device.getSecurityVersion() != config.securityVersion) {
                setSecurityVer(config.securityVersion);
                change = true;
            }
            if (device.isReadyToBind() != config.readyToBind) {
                setReadyToBind(config.readyToBind);
                change = true;
            }
            LocalDevice localDevice = (LocalDevice) device;
            // A token change goes through setToken, which also stores mToken and runs
            // refreshConnection.
            if (localDevice.getToken() != null ?
                    !localDevice.getToken().equals(config.token) : config.token != null) {
                setToken(config.token);
            }
            // Protocol types are compared by identity, as enum constants.
            if (localDevice.getProtocolType() != null ? localDevice.getProtocolType() != config.protocolType :
                    config.protocolType != null) {
                setDevProtocolType(config.protocolType);
            }
            // A busy flip re-runs refreshConnection at once and tells the app about base info when
            // the local path is the control device.
            if (localDevice.isBusy() != config.busy) {
                setBusy(config.busy);
                refreshConnection();
                if (device == mControlDevice)
                    notifyBaseInfoChange();
            }
        }
        // After a counted change, the app hears of new base info if this path is the control
        // device, and a cared device's local path has disconnect called.
        if (change) {
            if (device == mControlDevice)
                notifyBaseInfoChange();
            if (mIsCare.get() && mLocalDevice != null)
                mLocalDevice.disconnect(new ErrorCallback() {
                    @Override
                    public void callback(ErrorConst err) {
                        if (err != ErrorConst.RET_USDK_OK)
                            LogUtil.info("device change local info connect local fail <%s>", err);
                    }
                });
        }
        return true;
    }

    private int getStatusChangeErrorNo(int err) {
        // Only a success code is rewritten, and only when the local path is the busy control
        // device and the last status was OFFLINE. Example: under those conditions RET_USDK_OK
        // becomes ERR_USDK_DEVICE_IS_BUSY; any other code passes through unchanged.
        if (err == ErrorConst.RET_USDK_OK.getErrorId() && mLocalDevice != null && mLocalDevice.isBusy() && mLocalDevice == mControlDevice && mDeviceStatus == DeviceStatus2.STATUS_OFFLINE)
            return uSDKErrorConst.ERR_USDK_DEVICE_IS_BUSY.getErrorId();
        return err;
    }

    /**
     * Maps a status by care. Examples: a cared device turns UNCONNECT into OFFLINE; an uncared one
     * turns OFFLINE into UNCONNECT; READY passes through either way.
     */
    private DeviceStatus2 careIntoStatus(DeviceStatus2 status) {
        if (mIsCare.get()) {
            if (status == DeviceStatus2.STATUS_UNCONNECT)
                status = DeviceStatus2.STATUS_OFFLINE;
        } else {
            if (status == DeviceStatus2.STATUS_OFFLINE)
                status = DeviceStatus2.STATUS_UNCONNECT;
        }
        return status;
    }

    private void keepConnection(ControlDevice device) {
        // Acts only on a non-null device whose isPendingSync() is true, calling its disconnect and
        // logging the result.
        if (device == null)
            return;
        if (!device.isPendingSync())
            return;
        device.disconnect(new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                LogUtil.debug("active control device end err is<%s>", err);
            }
        });
    }

    private void keepConnectionAll() {
        ArrayList<ControlDevice> devices = getRealDeviceList();
        for (ControlDevice item : devices)
            keepConnection(item);
        // The control device is handled again after the list, which also covers a sub device's
        // control device that is in no slot.
        keepConnection(mControlDevice);
    }

    /**
     * The return value tells connect whether to run refreshConnection; the callback carries the
     * outcome on its own.
     */
    private boolean connectControlDevice(final ErrorCallback callback) {
        // The checks run in a fixed order: SDK started, control device present, uplusId set, not a
        // sub device, not busy, at least one path. Failures are posted to MainThreadQueue, so the
        // callback never runs inside this call.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("connectControlDevice<%s> error uSDK is not in one of Start* state", getDeviceId());
                    callback.callback(ErrorConst.ERROR_USDK_UNSTARTED);
                    return;
                }
            });
            return false;
        }
        if (mControlDevice == null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("connectControlDevice<%s> error mControlDevice is null", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_OVERLOAD);
                }
            });
            return false;
        }

        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("connectControlDevice<%s> error uplusId is null", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_NULL_USERID);
                }
            });
            return false;
        }
        if (mControlDevice.hasSubDevices()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("connectControlDevice<%s> error with a subdevice", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_OPER_NOT_SUPPORT);
                }
            });
            return false;
        }
        // A busy device still returns true, so the caller refreshes connections even though the
        // callback reports DEVICE_AVALIABLE_BUSY.
        if (mControlDevice.isBusy()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("connect device<%s> error with busy status", getDeviceId());
                    callback.callback(ErrorConst.DEVICE_AVALIABLE_BUSY);
                }
            });
            return true;
        }
        boolean all = true;
        // True only when every slot is empty, which happens when the control device came from
        // somewhere other than the three slots.
        for (ControlDevice item : getRealDeviceList())
            if (item != null) {
                all = false;
                break;
            }
        if (all) {
            LogUtil.info("try connect a dead device<%s> so return", getDeviceId());
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("connectControlDevice<%s> error all devices are null", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_OVERLOAD);
                }
            });
            return false;
        }
        LogUtil.info("connect device<%s> with needProperty = <%s>", getDeviceId(), mNeedProperty.get());
        // Brings the control path online, asking for properties when mNeedProperty is set; the
        // callback receives the result.
        mControlDevice.setOnlineState(mNeedProperty.get(), callback);
        return true;
    }

    /**
     * Uses the same guards and order as connectControlDevice, without the busy and empty-path
     * checks; true means disconnect was called on the control path.
     */
    private boolean disConnectControlDevice(final ErrorCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("disconnectControlDevice<%s> error uSDK is not in STARTED state", getDeviceId());
                    callback.callback(ErrorConst.ERROR_USDK_UNSTARTED);
                }
            });
            return false;
        }
        if (mControlDevice == null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("disconnectControlDevice<%s> error mControlDevice is null", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_OVERLOAD);
                }
            });
            return false;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("disconnectControlDevice<%s> error uplusId is null", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_NULL_USERID);
                }
            });
            return false;
        }
        if (mControlDevice.hasSubDevices()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("disconnectControlDevice<%s> error with a subdevice", getDeviceId());
                    callback.callback(ErrorConst.ERROR_COMMON_OPER_NOT_SUPPORT);
                }
            });
            return false;
        }
        LogUtil.info("disconnect device<%s>", getDeviceId());
        mControlDevice.disconnect(callback);
        return true;
    }

    private void setControlDevice(ControlDevice device) {
        if (device == null) {
            LogUtil.error("setControlDevice<%s> with a null object!! ", getDeviceId());
            return;
        }
        if (mControlDevice != null && mControlDevice.equals(device)) {
            LogUtil.debug("setControlDevice<%s> device no change so return", getDeviceId());
            return;
        }
        // The old sub-device list and, below, the old alarms are captured before the swap, so
        // notifyDeviceChange can compare against them.
        ArrayList<uSDKDevice> oldSubDevices = getSubDeviceList();
        ControlDevice oldDevice = mControlDevice;
        mControlDevice = device;
        ArrayList<AlarmInfo> oldAlarms = null;
        if (oldDevice != null) {
            // The old path is released only when the new path has another class and no remaining
            // path shares the old one's class.
            if (!oldDevice.getClass().equals(mControlDevice.getClass()))
                if (isDeadControlDevice(oldDevice))
                    oldDevice.release();
            oldAlarms = oldDevice.getPendingTasks();
        }
        LogUtil.debug("setControlDevice<%s> success", getDeviceId());
        // The order matters here. The offline reason is cleared before refreshConnection so the
        // new path is not pinned, and listeners move before the net type is recomputed. The
        // sub-device maps are rebuilt before notifyDeviceChange reads them.
        clearOfflineReason();
        refreshConnection();
        setControlDeviceListener();
        refreshNetType();
        // Base info is announced only when a path is replaced, not when the first path is set.
        if (oldDevice != null)
            notifyBaseInfoChange();
        refreshSubDeviceMap();
        if (notifyDeviceChange(mControlDevice, oldSubDevices, oldAlarms)) {
            LogUtil.debug("setControlDevice<%s> notifyDeviceChange ok", getDeviceId());
        }
    }

    private boolean notifyDeviceChange(ControlDevice controlDevice, ArrayList<uSDKDevice> oldSubDevices, ArrayList<AlarmInfo> oldAlarms) {
        // Returns true if the status, sub-device list, alarms or attributes differ; the status
        // event itself is queued.
        if (controlDevice == null)
            return false;
        boolean change = false;
        DeviceStatus2 newStatus = controlDevice.getStatus();
        // compared where it is applied: a status of the control device before this one can still
        // be on the queue (an offline one would otherwise stay the last word)
        final DeviceStatus2 dstatus = newStatus;
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                notifyStatusChange(dstatus, ErrorConst.RET_USDK_OK.getErrorId());
            }
        });
        // mDeviceStatus still holds the last reported value here, because the queued notify has
        // not run yet.
        if (mDeviceStatus != newStatus) {
            change = true;
        }
        ArrayList<uSDKDevice> newSubDevices = getSubDeviceList();
        // The sub-device list is sent whenever the new list or the old one is non-empty.
        if (!CollectionUtil.isEmpty(newSubDevices) || (CollectionUtil.isEmpty(newSubDevices) && !CollectionUtil.isEmpty(oldSubDevices))) {
            SdkEventDispatcher.getInstance().notifySubDeviceListChange(this, getSubDeviceList());
            LogUtil.debug("notifyDeviceChange<%s> subDevList change", getDeviceId());
            change = true;
        }
        // Alarms from the new path are sent only when the old path had none.
        if (needAlarmNotify(oldAlarms, controlDevice.getPendingTasks())) {
            notifyAlarmChange(controlDevice.getPendingTasks());
            LogUtil.debug("notifyDeviceChange<%s> alarm change", getDeviceId());
            change = true;
        }
        // Attributes of the new path are merged into mAttrMap, and only the values that differ are
        // sent.
        if (notifyAttributeChange(controlDevice.getAttributes())) {
            change = true;
            LogUtil.debug("notifyDeviceChange<%s> attr change", getDeviceId());
        }
        return change;
    }

    private boolean needAlarmNotify(List<AlarmInfo> srcList, List<AlarmInfo> dstList) {
        // Example: old [] and new [A] give true; old [A] and new [B] give false, as do two empty
        // lists.
        if (CollectionUtil.isEmpty(srcList) && !CollectionUtil.isEmpty(dstList))
            return true;
        return false;
    }

    // a device is dead when none of the real devices has its class
    private boolean isDeadControlDevice(ControlDevice oldDevice) {
        if (oldDevice == null) {
            LogUtil.info("try to check is dead to a null abs device");
            return false;
        }
        boolean ret = true;
        // Example: with local and cloud paths present and an old CloudDevice, the result is false;
        // with only a local path left, it is true.
        for (ControlDevice item : getRealDeviceList())
            if (item != null)
                ret = item.getClass().equals(oldDevice.getClass()) ? false : ret;
        if (ret)
            LogUtil.info("device<%s> is dead device type %s", getDeviceId(), oldDevice.getClass());
        return ret;
    }

    final void refreshConnection() {
        // With no paths, nothing changes.
        ArrayList<ControlDevice> devices = getRealDeviceList();
        if (CollectionUtil.isEmpty(devices))
            return;
        // The policy returns the paths that should be connected around the current control device;
        // a null answer means none.
        ArrayList<ControlDevice> newDevices = uSDKDeviceManager.getSingleInstance().getConnectionPolicy().selectConnectDevices(this, devices, mControlDevice);
        if (newDevices == null)
            newDevices = new ArrayList<>();
        final ArrayList<ControlDevice> useDevs = newDevices;
        ErrorCallback onlineError = new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                // SERVICE_UNREACH from either direction makes a main device choose its path again.
                if (err == ErrorConst.SERVICE_UNREACH)
                    onCloudStateChange();
            }
        };
        ErrorCallback offlineError = new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                if (err == ErrorConst.SERVICE_UNREACH)
                    onCloudStateChange();
            }
        };
        // For each path: one selected, not pending and cared is brought online; one selected,
        // pending and uncared is disconnected; one not selected and pending is disconnected.
        // Example: a cared device with [local] selected and the cloud pending calls setOnlineState
        // on local if it is not pending and disconnects the cloud.
        for (ControlDevice item : devices) {
            if (useDevs.contains(item)) {
                if (!item.isPendingSync() && mIsCare.get()) {
                    item.setOnlineState(mNeedProperty.get(), onlineError);
                    continue;
                }
                if (item.isPendingSync() && !mIsCare.get()) {
                    item.disconnect(offlineError);
                    continue;
                }
                continue;
            }
            if (item.isPendingSync()) {
                item.disconnect(offlineError);
            }
        }
    }

    // sub device only for main
    private void refreshNetType() {
        // Sub devices keep the net type their map gave them.
        if (mControlDevice == null || mMainDevice != null)
            return;
        uSDKDeviceNetTypeConst netType;
        if (mControlDevice instanceof LocalDevice)
            netType = uSDKDeviceNetTypeConst.NET_LOCAL;
        else if (mControlDevice instanceof CloudDevice)
            netType = uSDKDeviceNetTypeConst.NET_REMOTE;
        else if (mControlDevice instanceof NoumenonDevice)
            netType = uSDKDeviceNetTypeConst.NET_NOUMENON;
        else
            netType = uSDKDeviceNetTypeConst.NET_LOCAL;
        if (getNetType() != netType) {
            setNetTypeConst(netType);
            LogUtil.debug("device<%s> net type : %s", getDeviceId(), mNetTypeConst.getValue());
        }
    }

    private ArrayList<ControlDevice> getRealDeviceList() {
        // The order is cloud, local, noumenon, which is the order the policy receives.
        ArrayList<ControlDevice> devices = new ArrayList<>();
        if (mCloudDevice != null)
            devices.add(mCloudDevice);
        if (mLocalDevice != null)
            devices.add(mLocalDevice);
        if (mNoumenonDevice != null)
            devices.add(mNoumenonDevice);
        return devices;
    }

    private void refreshBaseInfoMap() {
        // Needs mControlDevice; nothing changes when the DeviceManager does not know the device.
        DeviceInfo devInfo = DeviceManager.getInstance().getDevice(mControlDevice.getDeviceId());
        if (devInfo != null) {
            refreshBaseInfo("smartLinkSoftwareVersion", devInfo.getSmartLinkSoftwareVersion());
            refreshBaseInfo("smartLinkHardwareVersion", devInfo.getSmartLinkHardwareVersion());
            refreshBaseInfo("smartLinkDevfileVersion", devInfo.getSmartLinkDevfileVersion());
            refreshBaseInfo("SoftwareType", devInfo.getSoftwareType());
            refreshBaseInfo("eProtocolVersion", devInfo.getEProtocolVersion());
        }
    }

    void refreshBaseInfo(String key, String value) {
        // Empty keys or values are skipped, so an older stored value stays instead of being
        // cleared.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            mBaseInfoMap.put(key, value);
    }

    /************************ uSDKDeviceInfo ************************/

    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        // Converts a snapshot of mAttrMap, so later merges do not change the returned map.
        return CollectionUtil.transformMap(new HashMap<>(mAttrMap), new Function<AttrInfo, uSDKDeviceAttribute>() {
            @Override
            public uSDKDeviceAttribute apply(AttrInfo input) {
                return new uSDKDeviceAttribute(input.getName(), input.getValue());
            }
        });
    }

    public ArrayList<uSDKDeviceAlarm> getAlarmList() {
        // Returns null without a control device, otherwise the control path's pending tasks
        // converted by name.
        return mControlDevice == null ?
                null : CollectionUtil.transformList(new ArrayList<>(mControlDevice.getPendingTasks()), new Function<AlarmInfo, uSDKDeviceAlarm>() {
                    @Override
                    public uSDKDeviceAlarm apply(AlarmInfo input) {
                        return new uSDKDeviceAlarm(input.getName());
                    }
                });
    }

    public uSDKDeviceNetTypeConst getNetType() {
        return mNetTypeConst;
    }

    protected void setNetTypeConst(uSDKDeviceNetTypeConst netTypeConst) {
        mNetTypeConst = netTypeConst;
    }

    public String getIp() {
        String ip = null;
        if (mControlDevice == null) {
            LogUtil.warn("getIp with null mControlDevice");
            return ip;
        }
        ip = mControlDevice.getIp();
        return ip;
    }

    protected int getPort() {
        // Without a control device this returns 0.
        int port = 0;
        if (mControlDevice == null) {
            LogUtil.warn("getPort with null mControlDevice");
            return port;
        }
        port = mControlDevice.getPort();
        return port;
    }

    @Deprecated
    public String getSmartlinkPlatform() {
        return getSoftwareType();
    }

    @Override
    public String getSoftwareType() {
        // The result selects the auth flow in authToDevice, authToDeviceInvalid and
        // getDeviceAuthState.
        String str = mBaseInfoMap.get("SoftwareType");
        return str == null ? "" : str;
    }

    private ConcurrentHashMap<String, uSDKDevice> getSubDevMap() {
        // The maps are refreshed before one is chosen. The result is null when the net type is
        // unset or the chosen path never reported sub devices. Example: NET_LOCAL returns
        // mSubDevMapLocal.
        refreshSubDeviceMap();
        ConcurrentHashMap<String, uSDKDevice> choseSubDevMap;
        choseSubDevMap = getNetType() == uSDKDeviceNetTypeConst.NET_REMOTE ? mSubDevMapCloud : getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL ? mSubDevMapLocal : getNetType() == uSDKDeviceNetTypeConst.NET_NOUMENON?mSubDevMapNoumenon:null;
        return choseSubDevMap;
    }


    public IuSDKDeviceListener getDeviceListener() {
        return deviceListener;
    }

    public void setDeviceListener(IuSDKDeviceListener deviceListener) {
        // A sub device logs its sub-device key, a main device its device id.
        LogUtil.debug("<%s> setDeviceListener <%s>", isSubDevice() ? mControlDevice.getSubDeviceKey() : getDeviceId(), deviceListener);
        this.deviceListener = deviceListener;
    }

    private void setControlDeviceListener() {
        if (mControlDevice == null) {
            LogUtil.error("<%s>no mControlDevice to set listener", getDeviceId());
            return;
        }
        // Paths of another class than the control device only log; the control path forwards to
        // the app.
        for (ControlDevice item : getRealDeviceList())//always set grab listener
            if (item != null && !item.getClass().equals(mControlDevice.getClass()))
                item.setListener(mGrabControlListener);
        mControlDevice.setListener(mControlDeviceListener);
    }

    private void clearOfflineReason() {
        setOffLineReason(0);
    }

    protected int getOffLineReason() {
        return mOffLineReason;
    }

    protected void setOffLineReason(int offLineReason) {
        mOffLineReason = offLineReason;
    }

    /************************ uSDKDevice ************************/
    @PublicApi
    public uSDKErrorInfo execDeviceOperation(List<uSDKDeviceAttribute> listAttribute, int operationId, int subDeviceId) {
        // Main devices and sub devices are refused before any other check.
        uSDKErrorInfo errorInfo = new uSDKErrorInfo();
        if (isComplexDevice() || isSubDevice()) {
            LogUtil.error("maindevice and subdevice not support exec!");
            errorInfo.errorConst = uSDKErrorConst.ERR_USDK_NOT_SUPPORT;
            return errorInfo;
        }
        // A subDeviceId of -1 means none and is passed as "", which takes the single-attribute
        // branch; 3 is passed as "3".
        uSDKErrorConst errorConst = execDeviceOperation(listAttribute, operationId, subDeviceId != -1 ? String.valueOf(subDeviceId) : "");
        errorInfo.error_info_id = errorConst.getSecondErrorId();
        errorInfo.errorConst = errorConst;
        return errorInfo;
    }

    // blocks for up to 7 seconds waiting for the device result
    @PublicApi
    public uSDKErrorConst execDeviceOperation(final List<uSDKDeviceAttribute> listAttribute, final int operationId, final String subDevId) {
        uSDKErrorConst ret;
        // The result reaches the caller only after the device answers or the wait ends, so this
        // call must not run where blocking is unsafe.
        if (!uSDKManager.getSingleInstance().isStarted())
            return uSDKErrorConst.ERR_USDK_UNSTARTED;
        if (isComplexDevice() || isSubDevice()) {
            LogUtil.error("maindevice and subdevice not support exec!");
            return uSDKErrorConst.ERR_USDK_NOT_SUPPORT;
        }
        // With no sub-device id, exactly one non-null attribute is sent through sendSimpleCommand.
        // With one, the whole list goes to execOperation, with subDevId passed as its operation
        // id.
        if (TextUtils.isEmpty(subDevId)) {
            if (listAttribute == null || listAttribute.size() != 1) {
                LogUtil.warn("execDeviceOperation Operation but attr list is %s", listAttribute);
                return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
            }
            uSDKDeviceAttribute deviceAttribute = listAttribute.get(0);
            if (deviceAttribute == null) {
                LogUtil.warn("execDeviceOperation Operation but attr list is %s", listAttribute);
                return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
            }
            String key = deviceAttribute.getName();
            String value = deviceAttribute.getValue();
            final Object lock = new Object();
            // The result starts as ERR_USDK_TIMEOUT and is what returns if no answer comes within
            // 7000 ms.
            final uSDKErrorConst[] result = new uSDKErrorConst[]{uSDKErrorConst.ERR_USDK_TIMEOUT};// lock timeout
            // The done flag covers a callback that fires before this thread starts waiting, so the
            // wait is skipped in that case.
            final boolean[] done = new boolean[]{false};
            mControlDevice.sendSimpleCommand(key, value, new ErrorCallback() {
                @Override
                public void callback(ErrorConst err) {
                    LogUtil.info("device<%s> exec return <%s>", getDeviceId(), err);
                    synchronized (lock) {
                        result[0] = uSDKErrorConst.getInstance(err.getErrorId());
                        done[0] = true;
                        lock.notify();
                    }
                }
            });
            try {
                synchronized (lock) {
                    if (!done[0])
                        lock.wait(7000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = result[0];
        } else {
            if (listAttribute == null || listAttribute.size() == 0) {
                LogUtil.warn("tryExecOperation the args is %s", listAttribute);
                return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
            }
            Function<uSDKDeviceAttribute, uSDKArgument> argFunc = new Function<uSDKDeviceAttribute, uSDKArgument>() {
                @Override
                public uSDKArgument apply(uSDKDeviceAttribute input) {
                    uSDKArgument arg = new uSDKArgument();
                    arg.setName(input.getName());
                    arg.setValue(input.getValue());
                    return arg;
                }
            };
            final Object lock = new Object();
            final uSDKErrorConst[] result = new uSDKErrorConst[]{uSDKErrorConst.ERR_USDK_TIMEOUT};// lock timeout
            execOperation(subDevId, CollectionUtil.transformList(listAttribute, argFunc), new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst errorCode) {
                    result[0] = errorCode;
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            });
            try {
                synchronized (lock) {
                    lock.wait(7000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ret = result[0];
        }
        return ret;
    }

    public uSDKDevice getParentDevice() {
        // Only a sub device has a parent, looked up in the device manager under this device's id.
        return isSubDevice() ? uSDKDeviceManager.getSingleInstance().getDevice(getDeviceId()) : null;
    }

    public ArrayList<uSDKDevice> getSubDeviceList() {
        // Returns a fresh list each call, or null when getSubDevMap has no map.
        ConcurrentHashMap<String, uSDKDevice> subDevMap = getSubDevMap();
        if (subDevMap == null) {
            LogUtil.info("getSubDeviceList return null");
            return null;
        }
        return new ArrayList<>(subDevMap.values());
    }

    //refresh for current has devs
    private void refreshSubDeviceMap(ArrayList<ControlDevice> devices, ConcurrentHashMap<String, uSDKDevice> subDevmap, uSDKDeviceNetTypeConst net) {
        // Locks the map while it is filled, so two refreshes of the same path do not create two
        // wrappers for one key.
        synchronized (subDevmap) {
            for (ControlDevice innerDevice : devices) {
                int id = innerDevice.getSubDeviceCount();
                // Inner devices reporting 0 are skipped. Entries are only added or re-pushed here,
                // never removed.
                if (id == 0)
                    continue;
                String key = String.valueOf(id);
                uSDKDevice device = subDevmap.get(key);
                if (device != null) {
                    device.pushControlDevice(innerDevice);
                    continue;
                }
                // New wrappers record this device as their main device and take this path's net
                // type.
                device = new uSDKDevice(this, innerDevice);
                device.setNetTypeConst(net);
                subDevmap.put(key, device);
            }
        }
    }

    final void refreshSubDeviceMap() {
        ArrayList<ControlDevice> innerSubDevs;
        if (mCloudDevice != null) {
            // Each path's map is built lazily, and only when that path returns a non-null
            // sub-device list.
            innerSubDevs = mCloudDevice.getSubDeviceList();
            if (innerSubDevs != null) {
                if (mSubDevMapCloud == null)
                    mSubDevMapCloud = new ConcurrentHashMap<>();
                refreshSubDeviceMap(innerSubDevs, mSubDevMapCloud, uSDKDeviceNetTypeConst.NET_REMOTE);
            }
        }
        if (mLocalDevice != null) {
            innerSubDevs = mLocalDevice.getSubDeviceList();
            if (innerSubDevs != null) {
                if (mSubDevMapLocal == null)
                    mSubDevMapLocal = new ConcurrentHashMap<>();
                refreshSubDeviceMap(innerSubDevs, mSubDevMapLocal, uSDKDeviceNetTypeConst.NET_LOCAL);
            }
        }
        if (mNoumenonDevice != null) {
            innerSubDevs = mNoumenonDevice.getSubDeviceList();
            if (innerSubDevs != null) {
                if (mSubDevMapNoumenon == null)
                    mSubDevMapNoumenon = new ConcurrentHashMap<>();
                refreshSubDeviceMap(innerSubDevs, mSubDevMapNoumenon, uSDKDeviceNetTypeConst.NET_NOUMENON);
            }
        }
    }

    public uSDKDevice getSubDeviceById(int subDeviceId) {
        // Only main devices answer, looking up the map of the current net type by decimal key.
        // Example: 2 looks up "2".
        if (!isComplexDevice()) {
            LogUtil.info("call getSubDeviceByKey with a device not main");
            return null;
        }
        ConcurrentHashMap<String, uSDKDevice> subDevmap = getSubDevMap();
        if (subDevmap == null || 0 == subDevmap.size())
            return null;
        return subDevmap.get(String.valueOf(subDeviceId));
    }

    public int getSubDeviceId() {
        // Returns 0 without a control device or without sub-device info.
        int ret = 0;
        if (mControlDevice == null) {
            LogUtil.warn("call getSubId with null mControlDevice");
            return ret;
        }
        SubDeviceManager subDeviceInfo = mControlDevice.getSubDevices();
        if (subDeviceInfo == null) {
            LogUtil.warn("call getSubId with subDeviceInfo is null");
            return ret;
        }
        ret = subDeviceInfo.getSubId();
        return ret;
    }

    public boolean isComplexDevice() {
        boolean ret = false;
        if (mControlDevice == null) {
            LogUtil.warn("call isComplexDevice with null mControlDevice");
            return ret;
        }
        // Main-device status comes from the control path's isMainDevice; isSubDevice below uses
        // hasSubDevices instead.
        ret = mControlDevice.isMainDevice();
        return ret;
    }

    final boolean isSubDevice() {
        boolean ret = false;
        if (mControlDevice == null) {
            LogUtil.warn("call isSubDevice with null mControlDevice");
            return ret;
        }
        ret = mControlDevice.hasSubDevices();
        return ret;
    }

    private void execOperation(String operationId, List<uSDKArgument> listAttribute, ArrayList<uSDKSubDevInfo> listSubdeviceInfo, IuSDKCallback callback) {
        // -1 takes the 15-second fallback in the full overload.
        execOperation(operationId, listAttribute, listSubdeviceInfo, -1, callback);
    }

    public void execOperation(String operationId, List<uSDKArgument> listAttribute, IuSDKCallback callback) {
        execOperation(operationId, listAttribute, -1, callback);
    }

    // a negative timeout falls back to 15 seconds
    public void execOperation(String operationId, List<uSDKArgument> listAttribute, int timeoutSecs, final IuSDKCallback callback) {
        // Same order as the other requests: the SDK must be started and the control path must have
        // a uplusId, and failures are posted to the main thread.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("execOperation<%s> error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    return;
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("execOperation<%s> error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }

        Function<uSDKArgument, Argument> argFunc = new Function<uSDKArgument, Argument>() {
            @Override
            public Argument apply(uSDKArgument input) {
                return new Argument(input.getName(), input.getValue());
            }
        };
        ControlCallback callbackWrapper = new ControlCallback() {
            @Override
            public void callback(ErrorConst err) {
                // The control-layer error is passed on under the same numeric id as a
                // uSDKErrorConst.
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        };
        // The timeout is in seconds: -1 becomes 15, 30 stays 30, and 0 is passed through as 0.
        mControlDevice.sendParamsWithIndex(operationId, CollectionUtil.transformList(listAttribute, argFunc), timeoutSecs < 0 ? 15 : timeoutSecs, callbackWrapper);
    }

    private void execOperation(String operationId, List<uSDKArgument> listAttribute, ArrayList<uSDKSubDevInfo> listSubdeviceInfo, int timeoutSecs, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("execOperation<%s> subdev error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    return;
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("execOperation<%s> subdev error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }

        Function<uSDKArgument, Argument> argFunc = new Function<uSDKArgument, Argument>() {
            @Override
            public Argument apply(uSDKArgument input) {
                return new Argument(input.getName(), input.getValue());
            }
        };
        ControlCallback callbackWrapper = new ControlCallback() {
            @Override
            public void callback(ErrorConst err) {
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        };
        // The ids come from getSubdeviceList, which gives null for a null info list.
        mControlDevice.sendParamsWithSubs(operationId, CollectionUtil.transformList(listAttribute, argFunc), getSubdeviceList(listSubdeviceInfo), timeoutSecs < 0 ? 15 : timeoutSecs, callbackWrapper);
    }

    public void readAttribute(String attrName, final IuSDKReadAttributeCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("readAttribute<%s> error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED, null);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("readAttribute<%s> error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED, null);
                }
            });
            return;
        }
        // Uses the control path's default timeout; the overload below passes one.
        mControlDevice.readAttribute(attrName, new SendCallback() {
            @Override
            public void callback(ErrorConst err, List<Argument> list) {
                LogUtil.info("readAttribute<%s> cb<%s> args<%s>", getDeviceId(), err, list);
                // DEVICE_RESPONED_EXCEPTION still delivers any returned arguments; every other
                // error delivers null.
                if (err != ErrorConst.RET_USDK_OK && err != ErrorConst.DEVICE_RESPONED_EXCEPTION) {
                    callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()), null);
                    return;
                }
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()), list == null ?
                        null : uSDKArgumentConverter.uSDKargumentListFromArgumentList(list));
            }
        });
    }

    public void readAttribute(String attrName, int timeoutSecs, final IuSDKReadAttributeCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("readAttribute<%s> with timeout error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED, null);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("readAttribute<%s> with timeout error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED, null);
                }
            });
            return;
        }
        // Same handling as the overload above, with the caller's timeout passed through.
        mControlDevice.readAttribute(attrName, timeoutSecs, new SendCallback() {
            @Override
            public void callback(ErrorConst err, List<Argument> list) {
                LogUtil.info("readAttribute<%s> cb<%s> args<%s>", getDeviceId(), err, list);
                if (err != ErrorConst.RET_USDK_OK && err != ErrorConst.DEVICE_RESPONED_EXCEPTION) {
                    callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()), null);
                    return;
                }
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()), list == null ?
                        null : uSDKArgumentConverter.uSDKargumentListFromArgumentList(list));
            }
        });
    }

    public void writeAttribute(String attrName, String attrValue, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }
        // Writes one name/value pair through sendSimpleCommand; the error id is mapped one to one.
        mControlDevice.sendSimpleCommand(attrName, attrValue, new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                LogUtil.info("writeAttribute<%s> cb<%s>", getDeviceId(), err);
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        });
    }

    private void writeAttribute(String attrName, String attrValue, ArrayList<uSDKSubDevInfo> listSubdeviceInfo, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> subdev error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> subdev error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }
        // Sends to the listed sub devices with a fixed 15-second timeout.
        mControlDevice.sendCommandWithSubs(attrName, attrValue, getSubdeviceList(listSubdeviceInfo), 15, new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                LogUtil.info("writeAttribute<%s> subdev cb<%s>", getDeviceId(), err);
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        });
    }

    public void writeAttribute(String attrName, String attrValue, int timeoutSecs, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> with timeout error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> with timeout error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }
        // Unlike the overload above, this goes through controlDevice with the caller's timeout.
        mControlDevice.controlDevice(attrName, attrValue, timeoutSecs, new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                LogUtil.info("writeAttribute<%s> cb<%s>", getDeviceId(), err);
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        });
    }

    private void writeAttribute(String attrName, String attrValue, ArrayList<uSDKSubDevInfo> listSubdeviceInfo, int timeoutSecs, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> subdev with timeout error uSDK is not in STARTED state", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("writeAttribute<%s> subdev with timeout error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }
        mControlDevice.sendCommandWithSubs(attrName, attrValue, getSubdeviceList(listSubdeviceInfo), timeoutSecs, new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                LogUtil.info("writeAttribute<%s> subdev cb<%s> ", getDeviceId(), err);
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        });
    }

    /**
     * Flattens the ids of every info into one list. Example: infos holding [1,2] and [5] give
     * [1,2,5]. A null list gives null, and any exception while collecting also gives null.
     */
    private ArrayList<Integer> getSubdeviceList(ArrayList<uSDKSubDevInfo> listSubdeviceInfo) {
        ArrayList<Integer> ret = null;
        try {
            ArrayList<Integer> subDevIds = new ArrayList<>();
            if (listSubdeviceInfo == null) {
                LogUtil.info("transform uSDKSubDevInfo to SubDev with null subDevInfos");
                return ret;
            }
            for (uSDKSubDevInfo item : listSubdeviceInfo)
                subDevIds.addAll(item.getIds());
            ret = subDevIds;
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    private void setCare(boolean isCare) {
        // Sub devices keep their initial false, so careIntoStatus always turns their OFFLINE into
        // UNCONNECT.
        if (isSubDevice())
            return;
        mIsCare.set(isCare);
    }

    public void connect(final IuSDKCallback callback) {
        // Both flags are set before connecting, because connectControlDevice and refreshConnection
        // read them.
        mNeedProperty.set(false);
        setCare(true);
        // refreshConnection runs when connectControlDevice returned true, busy case included; the
        // callback may be null.
        if (connectControlDevice(new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                if (callback != null)
                    callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        }))
            refreshConnection();
    }

    public void connectNeedProperties(final IuSDKCallback callback) {
        // Same as connect, except that properties are requested, so getHighestStatus becomes
        // READY.
        mNeedProperty.set(true);
        setCare(true);
        if (connectControlDevice(new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                if (callback != null)
                    callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        }))
            refreshConnection();
    }

    public void disconnect(final IuSDKCallback callback) {
        LogUtil.info("disconnect device<%s>", getDeviceId());
        // Clearing care first makes refreshConnection disconnect pending paths and checkDelLocal
        // consider dropping the local path.
        mNeedProperty.set(false);
        setCare(false);
        if (disConnectControlDevice(new ErrorCallback() {
            @Override
            public void callback(ErrorConst err) {
                if (callback != null)
                    callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        })) {
            // Runs only when disconnect was actually called on the control path; a local path the
            // DeviceManager no longer lists is dropped first.
            checkDelLocal();
            refreshConnection();
        }
    }

    /************************ attr ************************/

    public uSDKDeviceTypeConst getType() {
        // Returns null without a control device; otherwise the type is mapped by enum name.
        return mControlDevice == null ? null : uSDKDeviceTypeConst.getInstance(mControlDevice.getType().name());
    }

    public uSDKDeviceStatusConst getStatus() {
        // Reports the last status sent to the app, not the control path's live status.
        return (mControlDevice == null ? null : uSDKDeviceStatusConst.getInstance(mDeviceStatus.name()));
    }

    @PublicApi
    public static uSDKDevice newRemoteDeviceInstance(String deviceId, String uplusId, uSDKDeviceStatusConst status, String modelCode, String name) {
        // Builds a data-only instance from the id, uplusId and the status's online flag. It has no
        // control device, so getType and getStatus return null for it.
        return new uSDKDevice(deviceId, uplusId, status.isOnline());
    }

    @PublicApi
    public String getTypeIdentifier() {
        return this.getUplusId();
    }

    public int getMiddleType() {
        return mControlDevice.getMiddleType();
    }

    public String getSpecialId() {
        return mControlDevice.getSpecialId();
    }

    /**
     * This getter and the next three read the base info map filled at init, with "" for a missing
     * key.
     */
    public String getSmartLinkSoftwareVersion() {
        String str = mBaseInfoMap.get("smartLinkSoftwareVersion");
        return str == null ? "" : str;
    }

    public String getSmartLinkHardwareVersion() {
        String str = mBaseInfoMap.get("smartLinkHardwareVersion");
        return str == null ? "" : str;
    }

    public String getSmartLinkDevfileVersion() {
        String str = mBaseInfoMap.get("smartLinkDevfileVersion");
        return str == null ? "" : str;
    }

    public String getEProtocolVer() {
        String str = mBaseInfoMap.get("eProtocolVersion");
        return str == null ? "" : str;
    }

    public void setDeviceGatewayAndPort(String wifiIp, int port, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("setLocalDeviceGatewayAndPort<%s> error uSDK is not in STARTED state", getDeviceId());
                    if (callback != null)
                        callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    return;
                }
            });
            return;
        }
        // Works on the local path only; a missing local path is reported directly on the calling
        // thread, not queued.
        if (mLocalDevice == null) {
            if (callback != null)
                callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            return;
        }
        if (mLocalDevice.getUplusId() == null || mLocalDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("setLocalDeviceGatewayAndPort<%s> error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
            return;
        }
        mLocalDevice.setGatewayAndPort(wifiIp, port, new ControlCallback() {
            @Override
            public void callback(ErrorConst err) {
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
            }
        });
    }

    @PublicApi
    public void getDeviceBindInfo(String authToken, IuSDKGetDeviceBindInfoCallback callback) {
        this.getDeviceBindInfo(authToken, true, callback);
    }

    public void getDeviceBindInfo(String authToken, boolean findAble, IuSDKGetDeviceBindInfoCallback callback) {
        LogUtil.debug("start getDeviceBindInfo.");
        // The trace node is added only when the device is findable. It carries the device id, the
        // security version when one is known (-1 leaves it null) and the token as JSON; it is
        // dropped when no "bind" trace exists.
        if (findAble) {
            TraceNode traceNode = getBaseTraceNode();
            traceNode.setBusinessName("getDeviceBindInfo");
            traceNode.add("dId", getDeviceId());
            traceNode.add("stype", getSecurityVersion() > -1 ?
                    String.valueOf(getSecurityVersion()) : null);
            traceNode.add("ver", "4.4.01");
            JsonBuilder kvs = new JsonBuilder();
            kvs.put("token", authToken);
            traceNode.add("ipm", kvs.build());
            Trace trace = TraceManager.getInstance().getTrace("bind");
            if (trace != null)
                trace.addNode(traceNode);
        }
        // The request runs on an AsyncTask, so the blocking wait stays off the main thread and the
        // callback arrives in onPostExecute.
        new getBindInfo(authToken, findAble, callback).execute();
    }

    /**
     * Carries the token, the findAble flag and the callback from getDeviceBindInfo into the
     * background call.
     */
    private class getBindInfo extends AsyncTask<Void, Void, BindInfoResult> {

        private String token;
        private boolean findAble;
        private IuSDKGetDeviceBindInfoCallback callback;

        private getBindInfo(String token, boolean findAble, IuSDKGetDeviceBindInfoCallback callback) {
            this.token = token;
            this.findAble = findAble;
            this.callback = callback;
        }

        @Override
        protected BindInfoResult doInBackground(Void... voids) {
            BindInfoResult bindInfoResult = tryGetDeviceBindINfo(token, findAble);
            return bindInfoResult;
        }

        @Override
        protected void onPostExecute(BindInfoResult result) {
            LogUtil.debug("end getDeviceBindInfo.");
            callback.onCallback(result.errorConst, result.bindInfo);
        }
    }

    // waits up to 5200 ms for the bind info result
    final BindInfoResult tryGetDeviceBindINfo(final String authToken, final boolean findAble) {
        BindInfoResult result = new BindInfoResult();
        if (!uSDKManager.getSingleInstance().isStarted()) {
            result.errorConst = uSDKErrorConst.ERR_MODULE_UNSTARTED;
            return result;
        }
        // The result starts as a timeout, and the requester's callback overwrites it before
        // calling exitCallable.
        result.errorConst = uSDKErrorConst.ERR_USDK_TIMEOUT;
        final BindInfoResult pendingResult = result;
        final LinearActuator<BindInfoResult> linearActuator = new LinearActuator<>();
        result = linearActuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                LogUtil.info("tryGetDeviceBindINfo<%s>,<%s>", mBindInfoDeviceId, mBindInfoIp);
                BindInfoRequester.getDeviceBindInfo(authToken, mBindInfoDeviceId, mBindInfoIp, new IGetDeviceBindInfoCallback() {
                    @Override
                    public void getDeviceBindInfo(String bindInfo, ErrorConst err) {
                        LogUtil.debug("tryGetDeviceBindINfo<%s> end", mBindInfoDeviceId);
                        pendingResult.bindInfo = bindInfo;
                        // The error goes through getStatusChangeErrorNo. An instance built only
                        // for bind info has no local path, so the code passes through unchanged.
                        int errorCode = getStatusChangeErrorNo(err.getErrorId());
                        pendingResult.errorConst = uSDKErrorConst.getInstance(errorCode);
                        linearActuator.exitCallable();
                    }
                }, findAble);
            }
        }, pendingResult, 5200L);
        return result;
    }

    public void getDeviceNetQuality(final IuSDKGetDeviceNetQualityCallback callback) {
        // Both early failures report FIRST_UNKOWN_ERROR together with NET_QUALITY_BAD.
        if (mControlDevice == null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("getDeviceNetQuality<%s> error mControlDevice is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.getInstance(uSDKConst.FIRST_UNKOWN_ERROR), uSDKConst.NET_QUALITY_BAD);
                }
            });
            return;
        }
        if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("getDeviceNetQuality<%s> error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.getInstance(uSDKConst.FIRST_UNKOWN_ERROR), uSDKConst.NET_QUALITY_BAD);
                }
            });
            return;
        }
        mControlDevice.getNetQuality(mToken, new NetQualityCallback() {
            @Override
            public void callback(ErrorConst err, NetQuality netQuality) {
                // A null quality is reported as NET_QUALITY_BAD alongside the returned error.
                int level = netQuality == null ? uSDKConst.NET_QUALITY_BAD : netQuality.getLevel();
                callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()), level);
            }
        });
    }

    public void authToDevice(final IuSDKCallback callback) {
        if (null != mControlDevice) {
            String softwareType = getSoftwareType();
            LogUtil.info("softwareType:" + softwareType);
            // Authorization runs only when the software type equals "mqttUGWAuth" exactly, using
            // the session token. Any other type yields ERR_USDK_WRONG_PARAM, and no control device
            // yields ERR_USDK_USER_UNAUTHED.
            if ("mqttUGWAuth".equals(softwareType)) {
                String token = SessionInfo.getInstance().getToken();
                mControlDevice.authorizeDevice(token, new ErrorCallback() {
                    @Override
                    public void callback(ErrorConst err) {
                        callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
                    }
                });
            } else {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info("authToDevice<%s> error softwareType not supported", getDeviceId());
                        callback.onCallback(uSDKErrorConst.ERR_USDK_WRONG_PARAM);
                    }
                });
            }
        } else {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("authToDevice<%s> error mControlDevice is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
        }
    }

    public void authToDeviceInvalid(final IuSDKCallback callback) {
        if (null != mControlDevice) {
            String softwareType = getSoftwareType();
            LogUtil.info("softwareType:" + softwareType);
            // With a control device this follows authToDevice, calling authorizeDeviceByDefault
            // instead.
            if ("mqttUGWAuth".equals(softwareType)) {
                String token = SessionInfo.getInstance().getToken();
                mControlDevice.authorizeDeviceByDefault(token, new ErrorCallback() {
                    @Override
                    public void callback(ErrorConst err) {
                        callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
                    }
                });
            } else {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info("authToDeviceInvalid<%s> error softwareType not supported", getDeviceId());
                        callback.onCallback(uSDKErrorConst.ERR_USDK_WRONG_PARAM);
                    }
                });
            }
        } else if (mControlDevice == null) {
            LogUtil.info("mAuthInvalidDeviceId=" + mAuthInvalidDeviceId);
            DeviceCloudClient.getInstance().authorizeDevice(SessionInfo.getInstance().getContext(),
                    SessionInfo.getInstance().getToken(), mAuthInvalidDeviceId, new AuthCallback() {
                        @Override
                        public void onResult(ErrorConst err, String data) {
                            callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()));
                        }
                    });
        } else {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("authToDeviceInvalid<%s> error uplusId is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED);
                }
            });
        }
    }

    public void getDeviceAuthState(final IuSDKResultCallback<Boolean> callback) {
        if (null != mControlDevice) {
            String softwareType = getSoftwareType();
            LogUtil.info("softwareType:" + softwareType);
            // The same type check as authToDevice; each failure reports false together with its
            // error.
            if ("mqttUGWAuth".equals(softwareType)) {
                String token = SessionInfo.getInstance().getToken();
                mControlDevice.getAuthState(token, new AuthStateCallback() {
                    @Override
                    public void callback(ErrorConst err, boolean authorized) {
                        callback.onCallback(uSDKErrorConst.getInstance(err.getErrorId()), authorized);
                    }
                });
            } else {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.info("getDeviceAuthState<%s> error softwareType not supported", getDeviceId());
                        callback.onCallback(uSDKErrorConst.ERR_USDK_WRONG_PARAM, false);
                    }
                });
            }
        } else {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info("getDeviceAuthState<%s> error mControlDevice is null", getDeviceId());
                    callback.onCallback(uSDKErrorConst.ERR_USDK_USER_UNAUTHED, false);
                }
            });
        }
    }

    /************************ other ************************/
    //just local can set
    protected void setToken(String token) {
        // Only a local path receives the token and has its connections refreshed; mToken is stored
        // in every case.
        if (mLocalDevice != null) {
            mLocalDevice.setToken(token);
            refreshConnection();
        }
        this.mToken = token;
    }

    protected void setDevProtocolType(ProtocolType protocolType) {
        if (mLocalDevice != null) {
            mLocalDevice.setProtocolType(protocolType);
        }
    }

    protected void setBusy(boolean busy) {
        if (mLocalDevice != null) {
            mLocalDevice.setBusy(busy);
        }
    }

    @Override
    public String toString() {
        // Needs a control device, since every field shown is read from it.
        String SNText = mControlDevice.getSubDeviceKey();
        SNText = TextUtils.isEmpty(SNText) ?
                "" : ",SubDeviceKey = " + SNText;
        return "uSDKDevice{" +
                "DevId = " + mControlDevice.getDeviceId() +
                ",NetType = " + getNetType() +
                ",UplusId = " + mControlDevice.getUplusId() +
                ",DeviceStatus = " + mControlDevice.getStatus() + SNText +
                '}';
    }

    protected void destroy() {
        // Only the control path is released here; the other slots stay as they are. The delete
        // listener is told before the system listener is removed.
        if (mControlDevice != null) {
            mControlDevice.release();
        } else {
            LogUtil.error("destroy uSDKDevice with null mControlDevice!!!");
        }
        if (mDeviceDelListener != null)
            mDeviceDelListener.onDeviceDelete(getDeviceId());
        unRegisterSystemListener();
    }

    protected void setDeviceDelListener(IDeviceDelListener deviceDelListener) {
        mDeviceDelListener = deviceDelListener;
    }

    protected void setProtocolType(ProtocolType protocolType) {
        if (protocolType == null) {
            LogUtil.error("setProtocolType<%s> with a null protocol type", getDeviceId());
            return;
        }
        // Equal values are ignored, so the election runs only on a real change.
        if (protocolType == mProtocolType) {
            return;
        }
        mProtocolType = protocolType;
        electControlDevice();
    }

    public ProtocolType getProtocolType() {
        return mProtocolType;
    }

    public AppProtocolType getAppProtocolType() {
        // The app protocol is looked up by the name of the control path's API enum.
        return AppProtocolType.getInstance(mControlDevice.getApi().name());
    }

    /************************ callback ************************/

    /** Business data that the cloud pushed for this device: a message for the app. */
    void notifyDataReceive(ByteBuffer buffer) {
        // Reads all remaining bytes and advances the buffer to its limit. The text is decoded as
        // UTF-8 and passed on without this device.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        SdkEventDispatcher.getInstance().notifyBusinessMessage(new String(bytes, StandardCharsets.UTF_8));
    }

    /** The cloud reported that the device's connection changed: its path is chosen again. */
    void notifyDeviceConnectionUpChange() {
        electControlDevice();
    }

    private void notifyDel() {
        // Sends a one-element list so the dispatcher handles single and batch removals alike.
        ArrayList<uSDKDevice> deviceList = new ArrayList<>(1);
        deviceList.add(this);
        SdkEventDispatcher.getInstance().notifyDevicesRemoved(deviceList);
    }

    private void notifyBaseInfoChange() {
        ArrayList<uSDKDevice> deviceList = new ArrayList<>(1);
        deviceList.add(this);
        SdkEventDispatcher.getInstance().notifyDeviceBaseInfoChanged(deviceList);
    }

    final void notifyStatusChange(DeviceStatus2 status, int err) {
        // A null status is ignored.
        if (status == null)
            return;
        status = careIntoStatus(status);
        // Only a change from the last reported status is sent. mDeviceStatus is updated before the
        // busy mapping, so getStatusChangeErrorNo sees the new status. Example: a cared device
        // whose local path is the busy control device receives UNCONNECT with success; it becomes
        // OFFLINE, and the app gets OFFLINE with ERR_USDK_DEVICE_IS_BUSY.
        if (mDeviceStatus != status) {
            mDeviceStatus = status;
            err = getStatusChangeErrorNo(err);
            SdkEventDispatcher.getInstance().notifyDeviceOnlineStatus(this, uSDKDeviceStatusConst.getInstance(status.name()), err);
        }
    }

    final void notifyAlarmChange(List<AlarmInfo> alarms) {
        // The whole list is sent each time, not a difference against earlier alarms.
        ArrayList<uSDKDeviceAlarm> uSDKAlarms = CollectionUtil.transformList(alarms, new Function<AlarmInfo, uSDKDeviceAlarm>() {
            @Override
            public uSDKDeviceAlarm apply(AlarmInfo input) {
                return new uSDKDeviceAlarm(input.getName());
            }
        });
        SdkEventDispatcher.getInstance().notifyDeviceAlarm(this, uSDKAlarms);
    }

    final boolean notifyAttributeChange(HashMap<String, AttrInfo> attrInfoMap) {
        boolean ret = false;
        HashMap<String, AttrInfo> dstMap = new HashMap<>();
        // attrInfoMap must be non-null. Only attributes that are new or changed reach the app, and
        // true means at least one was sent.
        if (mergeInAttrMap(new ArrayList<>(attrInfoMap.values()), dstMap)) {
            HashMap<String, uSDKDeviceAttribute> uSDKDeviceAttrMap = CollectionUtil.transformMap(dstMap, new Function<AttrInfo, uSDKDeviceAttribute>() {
                @Override
                public uSDKDeviceAttribute apply(AttrInfo input) {
                    return new uSDKDeviceAttribute(input.getName(), input.getValue());
                }
            });
            ret = true;
            SdkEventDispatcher.getInstance().notifyDeviceAttributes(this, new ArrayList<>(uSDKDeviceAttrMap.values()));
        }
        return ret;
    }

    // merges srcMap into mAttrMap, collects the changed attrs in dstMap and tells whether any changed
    private boolean mergeInAttrMap(List<AttrInfo> srcMap, HashMap<String, AttrInfo> dstMap) {
        // Example: with {power:on} stored and input [power:off, mode:cool], both end up in dstMap
        // and mAttrMap is updated. Input [power:on] yields false. Null items and null names are
        // skipped, and stored entries are updated in place.
        boolean ret = false;
        if (srcMap == null || dstMap == null)
            return ret;
        for (AttrInfo item : srcMap) {
            if (item == null)
                continue;
            String key = item.getName();
            if (key == null)
                continue;
            AttrInfo value = mAttrMap.get(key);
            if (value == null) {
                mAttrMap.put(key, new AttrInfo(item.getName(), item.getValue()));
                dstMap.put(key, new AttrInfo(item.getName(), item.getValue()));
                continue;
            }
            if (!value.getValue().equals(item.getValue())) {
                value.setValue(item.getValue());
                dstMap.put(key, new AttrInfo(item.getName(), item.getValue()));
            }
        }
        return dstMap.isEmpty() ? false : true;
    }

    protected DeviceStatus2 getHighestStatus() {
        // READY when properties were requested, otherwise CONNECTED.
        return mNeedProperty.get() ? DeviceStatus2.STATUS_READY : DeviceStatus2.STATUS_CONNECTED;
    }

    /************************ security ************************/

    protected int getSecurityVersion() {
        // -1 means there is no local path.
        return mLocalDevice != null ? mLocalDevice.getSecurityVersion() : -1;
    }

    public uSDKDeviceSecurityConst getSecurity() {
        // Examples: no local path gives UNKNOWN, version 0 gives UNSAFE, and version 2 gives SAFE.
        if (mLocalDevice == null)
            return uSDKDeviceSecurityConst.UNKNOWN;
        return getSecurityVersion() > 0 ? uSDKDeviceSecurityConst.SAFE : uSDKDeviceSecurityConst.UNSAFE;
    }

    protected void lostUser() {
        // Clearing the token also refreshes the local path's connections through setToken.
        setToken(null);
        // The local path's disconnect is called only when the device is cared and the path's
        // security version is nonzero.
        if (mLocalDevice != null && mIsCare.get() && mLocalDevice.getSecurityVersion() != 0) {
            mLocalDevice.disconnect(new ErrorCallback() {
                @Override
                public void callback(ErrorConst err) {
                    if (err != ErrorConst.RET_USDK_OK) {
                        LogUtil.info("lostuser<%s> connect local fail<%s>", getDeviceId(), err);
                    }
                }
            });
        }
    }

    /************************ TraceNode ************************/

    final TraceNode getBaseTraceNode() {
        // Every node gets the "local" protocol plus the session's device id and token;
        // getDeviceBindInfo adds the request details.
        TraceNode traceNode = new TraceNode();
        traceNode.setProtocol("local");
        traceNode.add("aId", SessionInfo.getInstance().getDeviceId());
        traceNode.add("tk", SessionInfo.getInstance().getToken());
        return traceNode;
    }

    /**
     * Filled in by the requester callback in tryGetDeviceBindINfo and read in onPostExecute.
     */
    class BindInfoResult {
        String bindInfo;
        uSDKErrorConst errorConst;

        private BindInfoResult() {
        }
    }

    /**
     * Path settings from the device manager: makeLocalDevice reads all of them for a new local
     * path, and doMergeCase compares them against an existing one. subDeviceId is applied only
     * when the local path is created.
     */
    public static class DeviceConfig {
        public String uplusId;

        public String ip;

        public int port;

        public String token;

        public int subDeviceId;

        public int securityVersion;

        public boolean readyToBind;

        public boolean busy;

        public ProtocolType protocolType;
    }
}
