/*
 * Keeps a registry of control devices keyed by mac, applies the status, attribute and alarm
 * reports pushed through NotifyDispatcher to those devices, and forwards reads, writes and
 * operations to them through RequestSender. Every result reaches the caller through the
 * main-thread queue. Reports update the ControlDevice held in the registry, merge reported
 * attributes into its map, create the sub-devices named in a "subdeviceList" entry, and hand
 * sub-devices to OnlineChecker. A device that reaches CONNECTED with no attributes is queued on
 * PropertyFetchQueue, whose background loop runs DevicePropertyFetcher to request "getAllProperty"
 * and, on a device's first request, "getAllAlarm". OnlineChecker runs its own background loop that
 * marks tracked devices OFFLINE after ten minutes without a report. Subclasses supply module
 * state, sub-device creation, native disconnect and the async entry points, and initProfile must
 * run before any call that reads context.
 */
package com.galdarix.uhome.control.base.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.builder.ParamBuilder;
import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskQueue;
import com.galdarix.library.common.util.AppConfigUtil;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.ParseUtil;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.DeviceProtocol;
import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ProfileNative;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.base.core.ThreadManager;
import com.galdarix.uhome.base.storage.SdkDirectory;
import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.AuthCallback;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.core.ControlCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceListener;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import com.galdarix.uhome.control.base.core.TokenInfoCallback;
import com.galdarix.uhome.control.base.json.ControlBaseProtocol;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.model.ReadResult;
import com.galdarix.uhome.control.base.subdevice.SubDeviceManager;
import com.galdarix.uhome.control.base.notify.NotifyDispatcher;
import com.galdarix.uhome.control.base.notify.NotifyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance owns deviceMap, one PropertyFetchQueue and one OnlineChecker. The queue, checker
 * and fetcher are inner classes, so they reach getDevice, mainHandler and propertyQueue of this
 * same instance.
 */
public abstract class BaseControlService {

    /**
     * Stays null until initProfile sets it; checkAppKeys and the cloud client calls all pass this
     * value on.
     */
    public Context context;
    protected TaskQueue helper;
    /**
     * One listener receives the reports for every module. Each handler first drops a report whose
     * module the subclass says is not running, then looks the device up by mac, then drops reports
     * for a device that is not pending sync.
     */
    NotifyListener eventListener = new NotifyListener() {
        @Override
        public void notifyDeviceReport(int moduleType, String mac, DeviceStatus2 status, int errorId) {
            Logger.d("BaseControlService <%s> notifyDevStateChange:%s,%d", mac, status, errorId);
            if (!isModuleRunning(moduleType)) {
                return;
            }

            final ControlDevice device = lookupDevice(mac);
            if (device == null) {
                Logger.i("No this device!!! lost device id = "+mac);
            } else {

                // Reads the pending-sync flag under the device's own lock. An UNCONNECT status
                // passes this check even for a device that is not pending sync, so a disconnect
                // report is not dropped here.
                synchronized (device) {
                    if (!device.isPendingSync() && status != DeviceStatus2.STATUS_UNCONNECT) {
                        Logger.d("BaseControlService <%s> notifyDevStateChange:%s device is no onConnected so give up", mac, status);
                        return;
                    }
                }

                // A repeated status is ignored, so listeners see no update when nothing changed.
                if (device.getStatus() == status) {
                    Logger.e("device:%s does not change online status <%s>", mac, status);
                    return;
                }

                // A CONNECTED report for a device that already holds attributes goes straight to
                // READY, because there is nothing left to fetch. Otherwise the device becomes
                // CONNECTED and handleConnected may queue a property fetch. For example, a
                // reconnect with 12 cached attributes ends in READY, while a first connect with
                // none ends in CONNECTED followed by a fetch.
                if (status == DeviceStatus2.STATUS_CONNECTED) {
                    if(!device.getAttributes().isEmpty()){
                        device.updateStatus(DeviceStatus2.STATUS_READY, errorId);
                    }else {
                        device.updateStatus(status, errorId);
                        handleConnected(mac);
                    }
                } else {
                    device.updateStatus(status, errorId);
                }
            }
        }

        @Override
        public void notifyAttrs(final int moduleType,String mac, final List<AttrInfo> attrList) {


            if(!isModuleRunning(moduleType)){
                return;
            }
            Logger.d("BaseControlService <%s> notifyDevAttrChange:%s",mac,attrList);
            final ControlDevice device = lookupDevice(mac);
            if (device == null) {
                Logger.e("No this device!!!");
                return;
            } else {
                synchronized (device) {
                    // Attribute reports are only accepted while the device is pending sync; unlike
                    // status reports, there is no exception here.
                    if (!device.isPendingSync()) {
                        Logger.d("BaseControlService <%s> notifyDevAttrChange:%s device is no onConnected so give up", mac, attrList);
                        return;
                    }
                }

                // changes collects only the new or changed attributes, and the listener receives a
                // further copy of it.
                final HashMap<String, AttrInfo> changes = new HashMap<>();

                // This is the device's live map. compareAttrMap changes it in place, so later
                // getAttributes calls see the merged values without any put back.
                HashMap<String, AttrInfo> nAttrMap = device.getAttributes();
                boolean isAttrChanged = false;
                // Passing false means the subdeviceList entry itself is merged into the main
                // device like any other attribute.
                isAttrChanged = compareAttrMap(nAttrMap, attrList, changes, false);
                Logger.d("BaseControlService <%s> notifyDevAttrChange: device attr is changed:%s",mac,isAttrChanged);
                if (isAttrChanged) {
                    // The listener is read and called later on the main thread, and it gets a
                    // fresh copy of changes, so it never holds the map built on this thread.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (device != null) {
                                DeviceListener deviceListener = device.getListener();
                                if (deviceListener != null) {
                                    deviceListener.onAttributesChanged(new HashMap<>(changes));
                                }
                            }
                        }
                    });
                }
                // Promotes a CONNECTED, token-checked device to READY as soon as it holds any
                // attributes, whether they came from this report or from an earlier one.
                if(device.getStatus() == DeviceStatus2.STATUS_CONNECTED && device.isTokenChecked() && device.getAttributes()!=null && !device.getAttributes().isEmpty()){
                    device.updateStatus(DeviceStatus2.STATUS_READY,0);
                }
                // Only the first entry named exactly "subdeviceList" counts; its value is the list
                // of sub-device ids.
                String subdeviceList = null;
                for (AttrInfo attr : attrList) {
                    if ("subdeviceList".equals(attr.getName())) {
                        subdeviceList = attr.getValue();
                        break;
                    }
                }
                // If no ids are parsed from the value, the report concerns the main device only
                // and handling ends after the merge above.
                ArrayList<Integer> modelIdList = ParseUtil.toIntegerList(subdeviceList);
                if (!CollectionUtil.isEmpty(modelIdList)) {
                    //reported on behalf of sub device
                    if(attrList.size() == 1){
                        //离线子设备
                        final ArrayList<ControlDevice> subDeviceList = device.getSubDeviceList();
                        // A report whose only entry is subdeviceList is a roster of online
                        // sub-devices. Each known sub-device found in the roster is tracked again
                        // and its id is removed from modelIdList. Each known one missing from the
                        // roster is untracked and marked OFFLINE. The ids left afterwards belong
                        // to new sub-devices, created and tracked below. For example, with known
                        // ids 1 and 2 and a roster of 2 and 3: 1 goes offline, 2 stays tracked,
                        // and 3 is created.
                        if(!CollectionUtil.isEmpty(subDeviceList)){
                            ControlDevice subDevice;
                            for(ControlDevice subDeviceItem : subDeviceList){
                                subDevice = subDeviceItem;
                                SubDeviceManager keys = subDevice.getSubDevices();
                                if(keys!=null){
                                    // The Integer.valueOf call selects List.remove(Object), which
                                    // removes by value. The int overload would remove by index
                                    // instead, dropping the wrong id or throwing.
                                    if (!modelIdList.remove(Integer.valueOf(keys.getSubId()))) {
                                        /**
                                         * 在线子设备列表不包含该子设备，将子设备移出在线检测队列，并更新子设备的状态将其置为离线
                                         */
                                        onlineChecker.untrackDevice(subDevice);
                                        subDevice.updateStatus(DeviceStatus2.STATUS_OFFLINE, 0);
                                    }else {
                                        //该子设备在线，仍然放入在线检测队列
                                        onlineChecker.trackDevice(subDevice);
                                    }
                                }
                            }
                        }

                        // At this point only ids with no existing sub-device remain, and
                        // getOrCreateSubDevice builds each of them.
                        for (Integer modelId : modelIdList) {
                            ControlDevice subDevice = getOrCreateSubDevice(device, modelId);
                            onlineChecker.trackDevice(subDevice);
                        }
                        // A roster-only report carries no attributes for the sub-devices, so there
                        // is nothing to merge into them.
                        return;
                    }
                    // Otherwise every listed sub-device receives all the reported attributes,
                    // merged into its own map with the subdeviceList key filtered out.
                    for (Integer modelId : modelIdList) {
                        final ControlDevice subDevice = getOrCreateSubDevice(device, modelId);
                        if (subDevice == null) {
                            Logger.e("notifyDevAttrChange <%s-%d> getOrCreateSubDevice return null", mac, modelId);
                            continue;
                        }
                        HashMap<String, AttrInfo> subNAttrMap = subDevice.getAttributes();
                        boolean isSubAttrChanged = false;
                        HashMap<String, AttrInfo> subCopy = new HashMap<>();
                        // Passing true skips the subdeviceList key, compared case-insensitively,
                        // so the roster never appears among a sub-device's attributes.
                        isSubAttrChanged = compareAttrMap(subNAttrMap, attrList, subCopy, true);

                        // The listener is captured now, so a listener set on the sub-device after
                        // this point does not get this change.
                        final DeviceListener listener = subDevice.getListener();
                        final boolean attrChanged = isSubAttrChanged;
                        // The copy is made before posting, so a later report that changes
                        // subCopy's contents cannot reach this callback.
                        final HashMap<String, AttrInfo> changedMap = new HashMap<String, AttrInfo>(subCopy);
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (attrChanged && listener != null) {
                                    listener.onAttributesChanged(changedMap);
                                }
                            }
                        });
                        // tracked after the merge: the report that brings its attributes makes it READY
                        onlineChecker.trackDevice(subDevice);
                    }
                }
            }

        }

        @Override
        public void notifyAlarms(int moduleType,String mac, final List<AlarmInfo> alarmList) {

            Logger.d("BaseControlService <%s> notifyDevAlarmChange:%s", mac, alarmList);
            if(!isModuleRunning(moduleType)){
                return;
            }
            ControlDevice device = lookupDevice(mac);
            if (device == null) {
                Logger.d("No this device!!!");
                return;
            } else {
                synchronized (device) {
                    if (!device.isPendingSync()) {
                        Logger.d("BaseControlService <%s> notifyDevAlarmChange:%s device is no onConnected so give up", mac, alarmList);
                        return;
                    }
                }
                // As with attributes, the listener is read before posting and called on the main
                // thread with its own copy.
                final DeviceListener listener = device.getListener();
                // The device's pending task list is replaced wholesale, so an empty report clears
                // it. trackDevice later treats a non-empty list as a reason to mark the device
                // READY rather than CONNECTED.
                ArrayList<AlarmInfo> pendingTaskList = device.getPendingTasks();
                pendingTaskList.clear();
                pendingTaskList.addAll(alarmList);
                final ArrayList<AlarmInfo> listCopy = new ArrayList<>(pendingTaskList);
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAlarmsChanged(listCopy);
                        }
                    }
                });

                // Alarm reports can also speak for sub-devices, marked by the same subdeviceList
                // entry as attribute reports.
                String subdeviceList = null;
                for (AlarmInfo alarm : alarmList) {
                    if ("subdeviceList".equals(alarm.getName())) {
                        subdeviceList = alarm.getValue();
                        break;
                    }
                }
                ArrayList<Integer> modelIdList = ParseUtil.toIntegerList(subdeviceList);
                if (!CollectionUtil.isEmpty(modelIdList)) {
                    //reported on behalf of sub device
                    ArrayList<AlarmInfo> subAlarmList = new ArrayList<>();
                    // The subdeviceList entry is stripped out, so sub-devices only receive the
                    // real alarms.
                    for (AlarmInfo alarm : alarmList) {
                        if(!"subdeviceList".equals(alarm.getName())){
                            subAlarmList.add(alarm);
                        }
                    }
                    // Each sub-device is tracked before its pending list is replaced, so the
                    // CONNECTED or READY status that trackDevice sets reflects the alarms the
                    // sub-device held before this report.
                    for (Integer modelId : modelIdList) {
                        final ControlDevice subDevice = getOrCreateSubDevice(device, modelId);
                        if (subDevice == null) {
                            Logger.e("notifyDevAlarmChange <%s-%d> getOrCreateSubDevice return null", mac, modelId);
                            continue;
                        }
                        onlineChecker.trackDevice(subDevice);

                        ArrayList<AlarmInfo> subPendingTaskList = subDevice.getPendingTasks();
                        subPendingTaskList.clear();
                        subPendingTaskList.addAll(subAlarmList);
                        // Every sub-device's listener receives this same subAlarmList object, not
                        // a separate copy per sub-device.
                        final ArrayList<AlarmInfo> listCopyWith = subAlarmList;
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (subDevice != null) {
                                    DeviceListener subListener = subDevice.getListener();
                                    if (subListener != null) {
                                        subListener.onAlarmsChanged(listCopyWith);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Keyed by device mac. This plain HashMap is only touched after construction inside addDevice,
     * removeDevice and lookupDevice, each of which synchronizes on the map itself.
     */
    HashMap<String, ControlDevice> deviceMap;

    /**
     * Background queue of macs whose full property set still has to be fetched; fed by
     * handleConnected and by the fetcher's own retries.
     */
    PropertyFetchQueue propertyQueue;
    /**
     * Heartbeat tracker for sub-devices; fed by attribute and alarm reports.
     */
    OnlineChecker onlineChecker;
    /**
     * Bound to the main looper; the fetcher posts its delayed retries through it.
     */
    private Handler mainHandler;

    /**
     * Registers the control protocol and subscribes eventListener, so reports can start arriving
     * as soon as the constructor has run.
     */
    public BaseControlService() {
        deviceMap = new HashMap<>();
        ControlBaseProtocol.register();
        NotifyDispatcher.getInstance().addListener(eventListener);

        propertyQueue = new PropertyFetchQueue();
        onlineChecker = new OnlineChecker();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A second device added under the same mac replaces the first one.
     */
    public void addDevice(String deviceMac, ControlDevice device) {
        synchronized (deviceMap) {
            deviceMap.put(deviceMac, device);
        }
    }

    /** Removes the device unless a newer device of the same mac has taken its place. */
    public void removeDevice(String deviceMac, ControlDevice device) {
        synchronized (deviceMap) {
            deviceMap.remove(deviceMac, device);
        }
    }

    /**
     * The map lock is held only for the get, so the returned device may be removed from the map
     * while the caller is still using it.
     */
    private ControlDevice lookupDevice(String deviceMac) {
        synchronized (deviceMap) {
            return deviceMap.get(deviceMac);
        }
    }

    /**
     * Builds a parameter string from profile_path (the SDK directory with a trailing slash) and
     * profile_url, then passes it to ProfileNative.init. The return code is only logged, so a
     * failed init is not reported to the caller. This is also where context is set for the rest of
     * the class.
     */
    public void initProfile(Context context) {
        this.context = context;
        //SDK download or update control profile directory
        String profileDirStr = SdkDirectory.getDir(this.context).getPath();
        ParamBuilder url = new ParamBuilder();
        url.put("profile_path", profileDirStr + "/");
        url.put("profile_url", ProfileNative.getInstance().getProfileUrl());
        String strUrl = url.build();
        Logger.d("ProFileNative init with <%s>", strUrl);
        int ret = ProfileNative.getInstance().init(context, strUrl);
        Logger.d("ProFileNative init with <%s> ret %d", strUrl, ret);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Maps a native state code to a status: 0x00 gives OFFLINE, 0x01 gives CONNECTED, and any
     * other value falls back to OFFLINE (for example, 2 gives OFFLINE).
     */
    private DeviceStatus2 toDeviceStatus(int nState) {
        DeviceStatus2 status = DeviceStatus2.STATUS_OFFLINE;
        switch (nState) {
            case 0x00:
                status = DeviceStatus2.STATUS_OFFLINE;
                break;
            case 0x01:
                status = DeviceStatus2.STATUS_CONNECTED;
                break;
        }
        return status;
    }

    /**
     * Delegates directly to queryNetQuality; unlike controlDevice, it runs no start, key or device
     * checks first.
     */
    public void connectDevice(String mac, final String deviceMac, final ControlCallback listener) {

        DeviceCloudClient.getInstance().queryNetQuality(this.context, mac, deviceMac, listener);
    }

    /**
     * The checks run in a fixed order, and the caller hears only the first one that fails: module
     * not started, app keys missing, device not registered, device neither CONNECTED nor READY,
     * gateway mac empty. Only when all pass is authorizeDevice called.
     */
    public void controlDevice(String mac, final String deviceMac, final AuthCallback listener) {
        if (!isStarted()) {
            notifyError(ErrorConst.ERR_MODULE_UNSTARTED, listener);
            return;
        }

        if (!checkAppKeys()) {
            notifyError(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, listener);
            return;
        }

        final ControlDevice device = lookupDevice(deviceMac);
        if (device == null) {
            notifyError(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, listener);
            return;
        }

        if ((device.getStatus() != DeviceStatus2.STATUS_CONNECTED) && (device.getStatus() != DeviceStatus2.STATUS_READY)) {
            notifyError(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED, listener);
            return;
        }

        if ((mac == null) || mac.equals("")) {
            notifyError(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, listener);
            return;
        }

        DeviceCloudClient.getInstance().authorizeDevice(this.context, mac, deviceMac, listener);
    }

    /**
     * Nothing is posted for a null listener. Otherwise the error is delivered on the main thread,
     * with an empty string as the payload.
     */
    protected void notifyError(final ErrorConst errorId, final AuthCallback listener) {

        if (listener != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onResult(errorId, "");
                    }
                }
            });
        }
    }

    /**
     * Needs no registered device, only a started module, app keys and a non-empty gateway mac,
     * before handing off to invalidateDevice.
     */
    public void bindDevice(String mac, String deviceMac, ResultCallback rsp) {
        if (!isStarted()) {
            notifyError(ErrorConst.ERR_MODULE_UNSTARTED, rsp);
            return;
        }

        if (!checkAppKeys()) {
            notifyError(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, rsp);
            return;
        }

        if ((mac == null) || mac.equals("")) {
            notifyError(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, rsp);
            return;
        }

        DeviceCloudClient.getInstance().invalidateDevice(this.context, mac, deviceMac, rsp);
    }

    /**
     * Runs the same three guards as bindDevice, then asks the cloud client for the token list of
     * the gateway mac.
     */
    public void subscribeDevice(String mac,final TokenInfoCallback callback) {
        if (!isStarted()) {
            notifyError(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }

        if (!checkAppKeys()) {
            notifyError(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, callback);
            return;
        }

        if ((mac == null) || mac.equals("")) {
            notifyError(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, callback);
            return;
        }

        DeviceCloudClient.getInstance().listDeviceTokens(this.context, mac, callback);
    }

    /**
     * Delivers the error with a null token payload, posted on the main thread only when a callback
     * exists.
     */
    protected void notifyError(final ErrorConst errorId, final TokenInfoCallback callback) {

        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(errorId, null);
                    }
                }
            });
        }
    }

    /**
     * Converts a single device into a main device the first time a sub-device is asked of it. A
     * new sub-device starts CONNECTED and is added to the parent. Returns null only when the
     * parent is null; createSubDevice must return non-null, because updateStatus is called on its
     * result directly.
     */
    final ControlDevice getOrCreateSubDevice(ControlDevice device, int subModelId) {
        if (device == null) {
            return null;
        }

        if (device.isSingleDevice()) {
            device.initAsMainDevice();
        }
        ControlDevice subDevice = device.getSubDevice(subModelId);
        if (subDevice == null) {
            Logger.d("build new subDevice mac = %s, id = %d", device.getDeviceId(), subModelId);
            subDevice = createSubDevice(device, subModelId);
            subDevice.updateStatus(DeviceStatus2.STATUS_CONNECTED, 0);
            device.addSubDevice(subDevice);
        }

        return subDevice;
    }

    /**
     * Returns null for a null mac without taking the map lock.
     */
    public ControlDevice getDevice(String devMac) {
        if (devMac == null)
            return null;
        ControlDevice device = lookupDevice(devMac);
        return device;
    }

    /**
     * Main devices are marked token-checked automatically; other devices are only fetched after
     * needProperties sets the flag. The enqueue runs on an AsyncTask2 background thread, and
     * enqueue clears the device's onlineChecked flag so the fetcher does not reject it as already
     * done.
     */
    protected void handleConnected(final String devMac) {
        ControlDevice device = getDevice(devMac);
        if (device != null) {
            if (device.isMainDevice()) {
                device.setTokenChecked(true);
            }

            if(device.isTokenChecked()) {
                new AsyncTask2<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        Logger.d("handleDeviceConnected begin!!");
                        propertyQueue.enqueue(devMac);
                        Logger.d("handleDeviceConnected end!!");
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * A connect that asks for the properties of a device already connected without them: they are
     * fetched now, or when its CONNECTED report comes.
     */
    protected void needProperties(ControlDevice device) {
        // Runs at most once per device while its token flag stays set, so repeated calls do not
        // queue repeated fetches.
        if (!device.isTokenChecked()) {
            device.setTokenChecked(true);
            if (device.getStatus() == DeviceStatus2.STATUS_CONNECTED) {
                handleConnected(device.getDeviceId());
            }
        }
    }

    /**
     * Sends getAllAlarm with no arguments and a null callback, so any reply is not handled here.
     */
    protected void requestAlarms(String devMac) {
        ControlDevice device = getDevice(devMac);
        if (device != null) {
            device.sendParams("getAllAlarm", new ArrayList<Argument>(), null);
        }
    }

    // merges reported attributes into nAttrMap, collecting new or changed ones in copyMap
    private boolean compareAttrMap(HashMap<String, AttrInfo> nAttrMap, List<AttrInfo> attrList,
                                   HashMap<String, AttrInfo> copyMap, boolean isFilterSubDevKey) {
        // Stored AttrInfo objects are updated in place with setValue, and new entries are fresh
        // copies, so the report's own objects are never put into nAttrMap. For example, stored
        // {power=on} with report [power=off, mode=cool] updates power, adds mode, puts both into
        // copyMap and returns true; the same report again returns false.
        boolean isAttrChanged = false;
        if (attrList != null) {
            for (AttrInfo nInfo : attrList) {
                // Null entries and entries without a name are skipped instead of failing the whole
                // merge.
                if (nInfo == null || nInfo.getName() == null) {
                    Logger.w("compareAttrMap error nAttr = %s", nInfo);
                    continue;
                }

                if (isFilterSubDevKey && "subDeviceList".equalsIgnoreCase(nInfo.getName())) {
                    continue;
                }

                AttrInfo cInfo = new AttrInfo(nInfo.getName(), nInfo.getValue());
                AttrInfo mInfo = nAttrMap.get(cInfo.getName());
                if (mInfo == null) {
                    copyMap.put(cInfo.getName(), cInfo);
                    nAttrMap.put(cInfo.getName(), cInfo);
                    isAttrChanged = true;

                } else {
                    String mValue = mInfo.getValue();
                    String cValue = cInfo.getValue();
                    // Values are compared as strings, so "1" and "01" count as a change.
                    if (!mValue.equals(cValue)) {
                        copyMap.put(cInfo.getName(), cInfo);
                        mInfo.setValue(cInfo.getValue());
                        isAttrChanged = true;
                    }
                }
            }
        }
        return isAttrChanged;
    }

    /**
     * Must return a non-null device, because getOrCreateSubDevice calls updateStatus on the result
     * directly.
     */
    protected abstract ControlDevice createSubDevice(ControlDevice parent, int subModeId);

    /**
     * Gates every pushed report; a false return drops the report before any device lookup.
     */
    protected abstract boolean isModuleRunning(int moduleType);

    /**
     * Gates the control, bind, subscribe, read, write and operation calls.
     */
    protected abstract boolean isStarted();

    /**
     * Runs on the ThreadManager handler. The registered device is only told to disconnect when the
     * native call returns RET_USDK_OK, but the callback receives the native result either way,
     * including OK.
     */
    public void disconnectDevice(final String mac, final ResultCallback cb) {
        ThreadManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorConst ret = disconnectNative(mac);
                if (ErrorConst.RET_USDK_OK == ret) {
                    ControlDevice device = lookupDevice(mac);
                    if (null != device) {
                        device.disconnect();
                    }
                }
                if (cb == null) {
                    Logger.w("disConnect callback is null,so give up this callback.");
                } else {
                    notifyError(ret, cb);
                }
            }
        });

    }

    protected abstract ErrorConst disconnectNative(String mac);

    public abstract void connectGateway(String devId, String host, int port, String bindToken, int checksum, DeviceProtocol protocol, boolean isReadyToBindForWiFi, BindInfoCallback bindCallback, BindResultListener resultCallback);

    /***************************************************************************************************
     *                                     readAttr                                                    *
     ***************************************************************************************************
     */
    protected DeviceAttrReadReq createReadReq() {
        // Hook for subclasses to supply their own read request type; the read path below only
        // fills in fields through setters.
        return new DeviceAttrReadReq();
    }

    /**
     * Every outcome reaches the callback on the main thread through the shared ReadResult holder.
     * Unlike writes, a read does not require the device to be registered: an unknown mac skips the
     * commercial-aircon check and is still sent. Reading more than one sub-device of a commercial
     * aircon is refused with NOT_SUPPORT.
     */
    public void readDeviceAttribute(NativeSender sender, final String devMac, final String attr, final ArrayList<Integer> subdeviceList, final int timeout, final AuthStateCallback callback) {

        final ReadResult result = new ReadResult();
        if (!isStarted()) {

            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    result.errorConst = ErrorConst.ERR_MODULE_UNSTARTED;
                    if (callback != null) {
                        callback.onResult(result.errorConst, result.value);
                    } else {
                        Logger.w("readDeviceAttribute callback is null,so give up callback");
                    }
                }
            });
            return;

        }
        ControlDevice device = lookupDevice(devMac);
        if (hasMultipleSubDevices(subdeviceList) && device != null && device.isCommercialAircon()) {
            Logger.e("tryReadDeviceAttribute Commercial air conditioning does not support control multiple subDevice ");
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    result.errorConst = ErrorConst.ERR_USDK_NOT_SUPPORT;
                    if (callback != null) {
                        callback.onResult(result.errorConst, result.value);
                    } else {
                        Logger.w("readDeviceAttribute callback is null,so give up callback");
                    }
                }
            });
            return;
        }
        final DeviceAttrReadReq readReq = createReadReq();
        try {

            readReq.setNativeSender(sender);
            readReq.setDevId(devMac);
            readReq.setName(attr);
            readReq.setSubdeviceList(subdeviceList);
            readReq.setTimeout(timeout);

            // Passes the same timeout both to the request object and to RequestSender.
            RequestSender.getInstance().send(readReq, timeout, new ResponseCallback() {
                @Override
                public void onResponse(BasicResp resp) {
                    // value is only filled on OK. On INVALID_COMMAND, the response's reason is
                    // attached as a second error id, and the callback then receives a null value.
                    result.errorConst = ErrorConst.getErrorConstById(resp.getErrNo());

                    if (result.errorConst == ErrorConst.RET_USDK_OK) {
                        result.value = ((DeviceAttrReadResp) resp).getValue();
                    } else if (result.errorConst == ErrorConst.ERR_USDK_INVALID_COMMAND) {
                        result.errorConst.setSecondErrorId(((DeviceAttrReadResp) resp).getReason());
                    }
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(result.errorConst, result.value);
                            } else {
                                Logger.w("readDeviceAttribute callback is null,so give up callback");
                            }
                        }
                    });

                }
            });
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown by a setter or by send is reported as
            // INVALID_PARAM instead of propagating to the caller.
            Logger.e("tryReadDeviceAttr Error = %s", e.getMessage());
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    result.errorConst = ErrorConst.ERR_USDK_INVALID_PARAM;
                    if (callback != null) {
                        callback.onResult(result.errorConst, result.value);
                    } else {
                        Logger.w("readDeviceAttribute callback is null,so give up callback");
                    }
                }
            });
            return;
        }

    }

    public abstract void readAttributeAsync(String devMac, String attr, ArrayList<Integer> subdeviceList, int timeout, AuthStateCallback callback);


    /***************************************************************************************************
     *                                      writeAttr                                                  *
     ***************************************************************************************************
     */
    public void notifyError(final ErrorConst errorId, final ResultCallback listener) {
        if (listener != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(errorId);
                }
            });

        }
    }

    public abstract void writeAttributeAsync(String devMac, String attr, String value, ArrayList<Integer> subdeviceList, boolean isStrict, int timeout, ResultCallback callback);


    /**
     * Hook for subclasses to supply their own write request type.
     */
    protected DeviceAttrWriteReq createWriteReq() {
        return new DeviceAttrWriteReq();
    }

    /**
     * Checks run in order: module started, device registered, not several sub-devices on a
     * commercial aircon, subdeviceList present. A null list is rejected with INVALID_PARAM when
     * isStrict is set and with NOT_SUPPORT when it is not; an empty list is accepted and sent.
     */
    protected void writeDeviceAttribute(NativeSender sender, final String devMac, String attr, String value, final ArrayList<Integer> subdeviceList, final boolean isStrict, final int timeout, final ResultCallback callback) {

        if (!isStarted()) {
            notifyError(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }

        final ControlDevice device = lookupDevice(devMac);
        if (device == null) {
            Logger.e("writeDeviceAttribute device not found in deviceMap ");
            notifyError(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, callback);
            return;
        }
        if (hasMultipleSubDevices(subdeviceList) && device.isCommercialAircon()) {
            Logger.e("writeDeviceAttribute Commercial air conditioning does not support control multiple subDevice ");
            notifyError(ErrorConst.ERR_USDK_NOT_SUPPORT, callback);
            return;
        }

        if (subdeviceList == null) {
            if (isStrict) {
                Logger.e("writeDeviceAttribute subdeviceList is null");
                notifyError(ErrorConst.ERR_USDK_INVALID_PARAM, callback);
            } else {
                Logger.e("writeDeviceAttribute subdeviceList is null");
                notifyError(ErrorConst.ERR_USDK_NOT_SUPPORT, callback);
            }

            return;
        }

        DeviceAttrWriteReq writeReq = createWriteReq();

        try {
            writeReq.setNativeSender(sender);
            writeReq.setDevId(devMac);
            writeReq.setName(attr);
            writeReq.setValue(value);
            writeReq.setTimeout(timeout);
            writeReq.setSubdeviceList(subdeviceList);

            // The response's error id, including OK, is handed straight to the callback. On
            // INVALID_COMMAND the reason is attached first.
            RequestSender.getInstance().send(writeReq, timeout, new ResponseCallback() {
                @Override
                public void onResponse(BasicResp resp) {
                    int errId = resp.getErrNo();
                    ErrorConst writeErrId = ErrorConst.getErrorConstById(errId);

                    if (writeErrId == ErrorConst.ERR_USDK_INVALID_COMMAND) {
                        writeErrId.setSecondErrorId(((DeviceAttrWriteResp) resp).getReason());
                    }
                    notifyError(writeErrId, callback);
                }
            });
        } catch (IllegalArgumentException e) {
            Logger.e("writeDeviceAttribute Error = %s", e.getMessage());
            notifyError(ErrorConst.ERR_USDK_INVALID_PARAM, callback);
        }
    }

    /**
     * Hook for subclasses to supply their own operation request type.
     */
    protected DeviceOperReq createOperReq() {
        return new DeviceOperReq();
    }


    /**
     * Follows the write path's checks, except that the device need not be registered; an unknown
     * mac just skips the commercial-aircon check.
     */
    public void execDeviceOperation(NativeSender sender, final String devMac, String op, List<Argument> args, final ArrayList<Integer> subdeviceList, boolean isStrict, final int timeout, final ResultCallback callback) {
        if (!isStarted()) {
            notifyError(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }

        final ControlDevice device = lookupDevice(devMac);
        if (hasMultipleSubDevices(subdeviceList) && device != null && device.isCommercialAircon()) {
            Logger.e("execDeviceOperation Commercial air conditioning does not support control multiple subDevice ");
            notifyError(ErrorConst.ERR_USDK_NOT_SUPPORT, callback);
            return;
        }
        if (subdeviceList == null) {
            if (isStrict) {
                Logger.e("execDeviceOperation subdeviceList is null");
                notifyError(ErrorConst.ERR_USDK_INVALID_PARAM, callback);
            } else {
                Logger.e("execDeviceOperation subdeviceList is null");
                notifyError(ErrorConst.ERR_USDK_NOT_SUPPORT, callback);
            }
            return;
        }

        DeviceOperReq operReq = createOperReq();
        try {

            operReq.setNativeSender(sender);
            operReq.setDevId(devMac);
            operReq.setOp(op);
            // Each Argument is copied into the wire-format OperArgs by name and value, keeping the
            // caller's order.
            ArrayList<com.galdarix.uhome.control.base.json.OperArgs> operArgsList = new ArrayList<com.galdarix.uhome.control.base.json.OperArgs>(args.size());
            for (Argument node : args) {
                com.galdarix.uhome.control.base.json.OperArgs operArgs = new com.galdarix.uhome.control.base.json.OperArgs();
                operArgs.setValue(node.getValue());
                operArgs.setName(node.getName());
                operArgsList.add(operArgs);
            }

            operReq.setArgs(operArgsList);
            operReq.setTimeout(timeout);

            RequestSender.getInstance().send(operReq, timeout, new ResponseCallback() {
                @Override
                public void onResponse(BasicResp resp) {
                    int errId = resp.getErrNo();
                    ErrorConst operErrId = ErrorConst.getErrorConstById(errId);

                    if (operErrId == ErrorConst.ERR_USDK_INVALID_COMMAND)
                        operErrId.setSecondErrorId(((DeviceOperResp) resp).getReason());

                    notifyError(operErrId, callback);
                }
            });
        } catch (IllegalArgumentException e) {
            Logger.e("execDeviceOperation Error = %s", e.getMessage());
            notifyError(ErrorConst.ERR_USDK_INVALID_PARAM, callback);
        }
    }

    public abstract void execOperationAsync(String devMac, String op, ArrayList<Argument> args, ArrayList<Integer> subdeviceList, boolean isStrict, int timeout, ResultCallback callback);

    /**
     * True only for two or more ids; null, empty or single-entry lists count as single-device
     * access.
     */
    private boolean hasMultipleSubDevices(final ArrayList<Integer> subdeviceList) {
        return subdeviceList != null && subdeviceList.size() > 1;
    }

    /**************
     * check app_id and app_key
     *******************/
    private boolean checkAppKeys() {
        String appId = AppConfigUtil.getString(this.context, "APP_ID");
        String appKey = AppConfigUtil.getString(this.context, "APP_KEY");
        if ((appId == null) || appId.equals("") || appKey == null || appKey.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Tracks devices by composite id and marks a device OFFLINE once its last-online time is ten
     * minutes old. trackDevice refreshes that time on each report and starts the background loop,
     * which keeps running while any device is tracked.
     */
    public class OnlineChecker {
        /**
         * 心跳十分钟无数据则认为设备离线
         */
        private static final long OFFLINE_TIMEOUT_MS = 600000L;
        /**
         * 设备在线检测循环间隔
         */
        private static final long LOOP_INTERVAL_MS = 30000L;
        /**
         * 检测队列中设备之间的检测间隔
         */
        private static final long CHECK_GAP_MS = 50L;

        /**
         * Concurrent because report threads add and remove entries while the background loop reads
         * snapshots of the values.
         */
        ConcurrentHashMap<String, ControlDevice> trackedDevices = new ConcurrentHashMap<>();
        /**
         * True while a checking loop is active, so at most one loop runs at a time.
         */
        AtomicBoolean checking = new AtomicBoolean(false);

        OnlineChecker() {
        }

        /**
         * Each report counts as a heartbeat. The status is set to CONNECTED when the device has
         * neither pending alarms nor attributes, and to READY otherwise. A device with an empty
         * composite id still gets its status and time updated, but it is never tracked.
         */
        public void trackDevice(ControlDevice device) {
            if (device != null) {
                device.updateLastOnlineTime();
                ArrayList<AlarmInfo> alarms = device.getPendingTasks();
                if (CollectionUtil.isEmpty(alarms) && (device.getAttributes() == null || device.getAttributes().isEmpty())) {
                    device.updateStatus(DeviceStatus2.STATUS_CONNECTED, 0);
                } else {
                    device.updateStatus(DeviceStatus2.STATUS_READY, 0);
                }

                final String compositeId = device.getCompositeId();
                if (!TextUtils.isEmpty(compositeId)) {
                    trackedDevices.put(compositeId, device);
                    startChecking();
                }
            }
        }

        /**
         * Removes the device from tracking only; its status is left as it is.
         */
        final void untrackDevice(ControlDevice device) {
            final String compositeId = device.getCompositeId();
            if (!TextUtils.isEmpty(compositeId)) {
                trackedDevices.remove(compositeId);
            }
        }

        /**
         * Synchronized so that two callers cannot both see the flag as false. The loop returns
         * only when no device is tracked, and onPostExecute restarts it if a device was tracked
         * after the loop's last empty check, since that track call's own startChecking saw the
         * flag still set and returned early.
         */
        final synchronized void startChecking() {
            if (!checking.get()) {
                checking.set(true);
            } else {
                return;
            }
            new AsyncTask2<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    Logger.d("checkOnLine start");
                    checkAllOnline();
                    Logger.d("checkOnLine end");
                    checking.set(false);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (trackedDevices.size() > 0) {
                        startChecking();
                    }
                }
            }.execute();
        }

        /**
         * Each pass works on a snapshot of the tracked devices, skips devices already flagged
         * updating, waits CHECK_GAP_MS after each device that is still online, and sleeps
         * LOOP_INTERVAL_MS between passes. A device last heard at t=0 is therefore found offline
         * on the first pass at or after 600000 ms, up to one interval later.
         */
        final void checkAllOnline() {
            while (true) {
                Logger.d("checkOnLine loop...");

                ArrayList<ControlDevice> devices = new ArrayList<>(trackedDevices.values());
                if (devices.size() == 0) {
                    return;
                }
                for (ControlDevice deviceItem : devices) {
                    final ControlDevice device = deviceItem;
                    if (device != null && !device.isUpdating()) {
                        device.setUpdating(true);
                        if (!isDeviceOnline(device)) {
                            device.setUpdating(false);
                            untrackDevice(device);
                        } else {
                            device.setUpdating(false);
                            try {
                                Thread.sleep(CHECK_GAP_MS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                pause(LOOP_INTERVAL_MS);
            }
        }

        private boolean isDeviceOnline(ControlDevice device) {

            // A device already OFFLINE is dropped from tracking without changing its status again.
            if (device.getStatus() == DeviceStatus2.STATUS_OFFLINE) {
                return false;
            } else {
                final long lastOnLineTime = device.getLastOnlineTime();
                final long now = System.currentTimeMillis();
                Logger.i("checkOnline <%s> <%s>,now is %d, lastOnLineTime: %d.", this.getClass().getName(), device.getCompositeId(), now, lastOnLineTime);
                // With lastOnLineTime 1000 and now 601000, the difference is exactly 600000 ms,
                // which is enough to mark the device offline.
                if ((now - lastOnLineTime) >= OFFLINE_TIMEOUT_MS) {
                    Logger.i("checkOnline OFFLINE <%s>", device.getCompositeId());
                    device.updateStatus(DeviceStatus2.STATUS_OFFLINE, 0);
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * A mac can be queued more than once, because add does not check for duplicates, and each
     * dequeue removes only one occurrence.
     */
    protected class PropertyFetchQueue {
        /**
         * Sleep between passes over the queue, and the shorter gap between two devices within one
         * pass.
         */
        private static final long LOOP_IDLE_MS = 1000L;
        private static final long DEVICE_GAP_MS = 10L;
        ArrayList<String> pendingDevIds;
        AtomicBoolean running;

        PropertyFetchQueue() {
            pendingDevIds = new ArrayList<>();
            running = new AtomicBoolean(false);
        }

        protected void enqueue(String devMac) {
            enqueueDevice(devMac,true);
        }

        /**
         * updateOnlineTime true clears onlineChecked, so a fresh connect is not rejected as
         * already done. The fetcher's own retries pass false, so once a fetch has finished and set
         * onlineChecked, a pending retry fails at once instead of sending again.
         */
        protected void enqueueDevice(String devMac,boolean updateOnlineTime) {
            synchronized (pendingDevIds) {
                pendingDevIds.add(devMac);
            }
            if(updateOnlineTime){
                ControlDevice device = getDevice(devMac);
                if(device!=null){
                    device.setOnlineChecked(false);
                }
            }

            startLoop();
        }

        final void dequeue(String devMac) {
            synchronized (pendingDevIds) {
                pendingDevIds.remove(devMac);
            }
        }

        /**
         * Uses the same single-loop pattern as startChecking: the flag is set under this object's
         * lock, and onPostExecute restarts the loop if macs were queued after the loop ended.
         */
        final synchronized void startLoop() {
            if (!running.get()) {
                running.set(true);
            } else {
                return;
            }

            new AsyncTask2<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    Logger.d("get all property start");
                    processQueue();
                    Logger.d("get all property end");
                    running.set(false);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (pendingDevIds.size() > 0) {
                        startLoop();
                    }
                }
            }.execute();
        }

        /**
         * Both outcomes just dequeue the mac. The fetcher reports success or failure only when it
         * finishes without scheduling a retry, or when getAllProperty returns one of the two error
         * ids checked in fetchProperties.
         */
        final void processQueue() {
            FetchCallback callback = new FetchCallback() {

                @Override
                public void onSuccess(String devMac) {
                    Logger.d("getAllProperty success devId<%s>", devMac);
                    dequeue(devMac);
                }

                @Override
                public void onFailure(String devMac) {
                    Logger.d("getAllProperty fail devId<%s>", devMac);
                    dequeue(devMac);
                }
            };

            while (true) {
                Logger.d("getAllProperty loop...");
                // Works from a snapshot, so macs queued during a pass wait for the next pass.
                ArrayList<String> pendings = new ArrayList<>(pendingDevIds);
                if (pendings.size() == 0) {
                    Logger.d("getAllProperty loop end");
                    return;
                }
                for (String devMac : pendings) {
                    ControlDevice device = getDevice(devMac);
                    // A mac whose device is no longer registered is simply dropped from the queue.
                    if (device == null) {
                        Logger.i("getAllProperty null device<%s>", (devMac == null ? "" : devMac));
                        dequeue(devMac);
                        continue;
                    }

                    DevicePropertyFetcher fetcher = new DevicePropertyFetcher(device, callback);
                    // The mac is dequeued before the fetch, so a fetch that schedules a retry does
                    // not stay in the list; the retry queues it again 15 seconds later.
                    dequeue(devMac);
                    fetcher.fetchProperties();
                    Logger.d("getAllProperty devId<%s>", device.getDeviceId());
                    pause(DEVICE_GAP_MS);
                }
                pause(LOOP_IDLE_MS);
            }
        }
    }

    /**
     * The background loops wait in real time. (SystemClock.sleep would do the same on a device,
     * but where the clock is simulated it moves the clock instead, so every tracked device would
     * look silent for ten minutes at once and request timeouts would fire early.)
     */
    static void pause(long ms) {
        // Restores the interrupt flag instead of discarding it; the calling loops still carry on
        // with their next step.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Receives the device id when a fetch ends, whether it ends as success or as failure.
     */
    protected interface FetchCallback {
        void onSuccess(String devId);

        void onFailure(String devId);
    }

    /**
     * Created once per queued mac per pass. It decides whether a full property fetch is still
     * needed and, if so, sends getAllProperty and schedules a re-check.
     */
    protected class DevicePropertyFetcher {
        /**
         * Used both as the getAllProperty timeout and as the delay before the re-check.
         */
        private static final int RETRY_TIMEOUT_SEC = 15;

        ControlDevice device;
        FetchCallback callback;

        DevicePropertyFetcher(ControlDevice device, FetchCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        /**
         * Ready when the device has attributes or is already READY; in that case a CONNECTED
         * device is promoted to READY. An attribute-less main device also counts as ready when any
         * of its sub-devices is not OFFLINE. For example, an empty main device with sub-devices
         * OFFLINE and CONNECTED is ready, while one with both OFFLINE is not.
         */
        private boolean checkReady() {
            if (device.getAttributes().isEmpty() && (device.getStatus() != DeviceStatus2.STATUS_READY)) {

                if (device.isMainDevice()) {
                    ArrayList<ControlDevice> subDevices = device.getSubDeviceList();
                    if (subDevices != null && subDevices.size() > 0) {
                        for (ControlDevice subDevice : subDevices) {
                            Logger.i("DeviceOperResp getAllProperty exit, subDeviceList is not empty & at least one " + "is not offline");
                            if (subDevice.getStatus() != DeviceStatus2.STATUS_OFFLINE) {
                                return true;
                            }
                        }
                    }
                }

                return false;
            } else {
                Logger.i("DeviceOperResp getAllProperty exit, AttributeMap is not empty ");
                if (device.getStatus() == DeviceStatus2.STATUS_CONNECTED) {
                    device.updateStatus(DeviceStatus2.STATUS_READY, 0);
                }
                return true;
            }
        }

        /**
         * The fetch cannot go on if the device is no longer pending sync, has already finished a
         * fetch (onlineChecked), or is UNCONNECT, OFFLINE or CONNECTING.
         */
        private boolean isUnavailable() {
            return !device.isPendingSync() || device.isOnlineChecked() || device.getStatus() == DeviceStatus2.STATUS_UNCONNECT || device.getStatus() == DeviceStatus2.STATUS_OFFLINE || device.getStatus() == DeviceStatus2.STATUS_CONNECTING;
        }

        /**
         * Clears the authorized flag set at the start of fetchProperties, and marks the fetch as
         * finished so that later retries fail through isUnavailable.
         */
        final void resetFlags() {
            device.setAuthorized(false);
            device.setOnlineChecked(true);
        }

        /**
         * The order is: mark authorized, fail if unavailable, succeed if already ready, otherwise
         * schedule a re-check and send the request. The re-check queues the device again without
         * clearing onlineChecked, so it runs this method again and usually ends in success once an
         * attribute report has filled the map.
         */
        protected void fetchProperties() {
            device.setAuthorized(true);
            if (isUnavailable()) {
                resetFlags();
                callback.onFailure(device.getDeviceId());
                return;
            }

            if (checkReady()) {
                resetFlags();
                callback.onSuccess(device.getDeviceId());
                return;
            }

            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    propertyQueue.enqueueDevice(device.getDeviceId(),false);
                }
            }, RETRY_TIMEOUT_SEC * 1000L);

            device.sendParamsWithIndex("getAllProperty", new ArrayList<Argument>(), RETRY_TIMEOUT_SEC, new ErrorCallback() {
                @Override
                public void callback(ErrorConst errorConst) {
                    int errId = errorConst.getErrorId();
                    Logger.d("DeviceOperResp getAllProperty:%s ", errorConst);
                    // These two error ids end the fetch as a failure and record the id on the
                    // device under its current status. Other non-OK results only record the id and
                    // leave the scheduled re-check to decide, and OK does nothing here.
                    if (errId == -1001 || errId == -1002) {
                        Logger.i("device not support getAllProperty:%s", errId);
                        device.updateStatus(device.getStatus(), errId);

                        resetFlags();
                        callback.onFailure(device.getDeviceId());
                    } else if (ErrorConst.RET_USDK_OK != errorConst) {
                        device.updateStatus(device.getStatus(), errId);
                    }
                }
            });
            // The counter persists on the device across fetches, so getAllAlarm is requested only
            // on the first getAllProperty sent for a device.
            device.incrementRequestCount();
            if (device.getRequestCount() == 1) {
                requestAlarms(device.getDeviceId());
            }
        }
    }

}
