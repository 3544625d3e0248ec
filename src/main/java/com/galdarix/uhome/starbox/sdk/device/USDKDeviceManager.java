/*
 * Keeps an app-side list of Device wrappers for a given set of MAC addresses, pairs each with its
 * matching online SDK device, and passes SDK notifications and commands through. initDevices
 * rebuilds the list, carrying each MAC's sub-device map over from the previous list. It then
 * subscribes the SDK notification center to those MACs on the shared USDKHandler's handler,
 * connects devices that are not online and registers one status listener per MAC. Status callbacks
 * update the matching Device in place and hand it to a single state listener. Commands and state
 * refreshes run one at a time on a lazily created single-thread executor and report the SDK result
 * code to an optional completion listener.
 */
package com.galdarix.uhome.starbox.sdk.device;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.USDKHandler;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceOnlineStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnDeviceStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnStateChangeListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceListChangeListenr;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceOnlineStatusChangedListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceReceiveAlarmListener;
import com.galdarix.uhome.starbox.sdk.listener.OnSubDeviceStatusChangeListener;
import com.galdarix.uhome.starbox.sdk.listener.OnUSDKDeviceListChangedListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton reached only through getInstance; the methods that read or rebuild the device list are
 * synchronized on the instance, so a rebuild and a lookup do not interleave.
 */
public class USDKDeviceManager {

    /**
     * Completion callback for the queued order methods; it is invoked on the executor's worker
     * thread, not the caller's thread.
     */
    public interface OnExcuteOrderCompletedListener {
        void onExcuteSuccess();

        void onExcuteFailed(uSDKErrorConst errorCode);
    }

    private static final String TAG = USDKDeviceManager.class.getSimpleName();
    /**
     * Set together with the two static fields below on the first getInstance call.
     */
    private static USDKDeviceManager mInstance;
    private static uSDKDeviceManager mUSDKDeviceManager;
    private static USDKHandler mUSDKHandler;
    /**
     * Used both for the list-change subscriptions and as the type filter in getDevices.
     */
    public static final uSDKDeviceTypeConst DeviceTypeConst = uSDKDeviceTypeConst.COMMERCIAL_AIRCONDITION;
    /**
     * Created by whichever order method runs first; every order and refresh task shares this one
     * thread, so tasks execute in submission order.
     */
    private ExecutorService mOrderExecutor;
    /**
     * Each call on the list is synchronized by the wrapper, while the loops in this class rely on
     * holding the instance lock instead.
     */
    private List<Device> mDeviceList = Collections.synchronizedList(new ArrayList<Device>());
    private OnStateChangeListener onStateChangeListener;
    /**
     * Snapshot of the previous list, read only while initDevices rebuilds so sub-device maps
     * survive, then emptied.
     */
    private List<Device> mTmpDeviceList;

    private USDKDeviceManager() {

    }

    /**
     * The first call also subscribes the shared handler to device-list changes for
     * DeviceTypeConst; later calls just return the instance.
     */
    public static synchronized USDKDeviceManager getInstance() {
        if (mInstance == null) {
            mInstance = new USDKDeviceManager();
            mUSDKDeviceManager = uSDKDeviceManager.getSingleInstance();
            mUSDKHandler = USDKHandler.getInstance();
            uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(mUSDKHandler.getHandler(), DeviceTypeConst);
        }
        return mInstance;
    }


    /**
     * A null list is ignored entirely. An empty list clears the devices and the handler's status
     * listeners but subscribes to nothing and connects nothing.
     */
    public synchronized void initDevices(List<String> deviceMacList) {

        if (deviceMacList != null) {
            Log.i(TAG, "initDevices =" + deviceMacList.toString());
            // The snapshot must be taken before clear(), because initDeviceListByUsdkDeviceList
            // copies sub-device maps out of it.
            if (mDeviceList != null && mDeviceList.size() > 0) {
                mTmpDeviceList = new ArrayList<Device>();
                mTmpDeviceList.addAll(mDeviceList);
            }
            mDeviceList.clear();
            initDeviceListByUsdkDeviceList(deviceMacList);
            Log.i(TAG, "initDeviceListByUsdkDeviceList mac list =" + deviceMacList.toString());
            if (deviceMacList.size() > 0) {
                uSDKNotificationCenter.defaultCenter().subscribeDevice(mUSDKHandler.getHandler(), deviceMacList);
                uSDKNotificationCenter.defaultCenter().subscribeSDKMessage(mUSDKHandler.getHandler());
                uSDKNotificationCenter.defaultCenter().subscribeBusissnessMessage(mUSDKHandler.getHandler());
                // Runs after the rebuild because connectDevices walks mDeviceList.
                connectDevices();
            }

            Log.i("remote", "handler is = " + mUSDKHandler.getHandler());
            // Registrations held by the handler are cleared first, then the one shared listener is
            // registered again for each MAC in the new list.
            mUSDKHandler.clearDeviceStatusChangedListener();
            for (String deviceMac : deviceMacList) {
                mUSDKHandler.registerDeviceStatusChangedListener(deviceMac, ON_DEVICE_STATUS_CHANGED_LISTENER);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers that iterate it see later rebuilds and should
     * synchronize on it.
     */
    public synchronized List<Device> getDeviceList() {
        return mDeviceList;
    }

    /**
     * An index out of range yields null after the stack trace is printed; for example, index 3 on
     * a two-device list returns null.
     */
    public synchronized Device getDeviceByIndex(int index) {
        Device d = null;
        try {
            d = mDeviceList.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Exact, case-sensitive MAC comparison; returns the first matching position, or -1 for a null
     * MAC or when nothing matches.
     */
    public synchronized int getDeviceIndex(String mac) {
        if (mac != null) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                if (mDeviceList.get(i).getMac().equals(mac)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as getDeviceIndex, but returns the Device itself or null.
     */
    public synchronized Device getDeviceByMac(String mac) {

        if (mac != null) {
            for (int i = 0; i < mDeviceList.size(); i++) {
                if (mDeviceList.get(i).getMac().equals(mac)) {
                    return mDeviceList.get(i);
                }
            }
        }

        return null;
    }


    /**
     * One instance serves every registered MAC. It does nothing unless a state listener is set,
     * and it updates the Device's attributes in place before passing it on, so any holder of that
     * Device sees the new values.
     */
    public final OnDeviceStatusChangedListener ON_DEVICE_STATUS_CHANGED_LISTENER = new OnDeviceStatusChangedListener() {
        @Override
        public void onDeviceStatusChanged(String mac, HashMap<String, uSDKDeviceAttribute> attrMap) {
            //update the device's attributes and notify the state listener
            if (onStateChangeListener != null) {
                Device dev = getDeviceByMac(mac);
                dev.convertAttrMapToDevice(attrMap);
                onStateChangeListener.onStateChange(dev);
            }
        }
    };

    /**
     * Only one listener is kept; registering another replaces it.
     */
    public void registerStateChangeListener(OnStateChangeListener listener) {
        this.onStateChangeListener = listener;
    }

    public void removeStateChangeListener() {
        this.onStateChangeListener = null;
    }

    /**
     * 注册设备在线状态改变回调
     */
    public void registerDeviceOnlineStatusChangedListener(OnDeviceOnlineStatusChangedListener listener) {
        USDKHandler.getInstance().registerDeviceOnlineStatusChangedListener(listener);
    }

    public void removeDeviceOnlineStatusChangedListener() {
        USDKHandler.getInstance().unregisterDeviceOnlineStatusChangedListener();
    }

    /**
     * 注册USDK设备列表改变回调
     */
    public void registerDeviceListChangeListener(OnUSDKDeviceListChangedListener listener) {
        // Besides registering with the handler, this subscribes the shared handler to list changes
        // for DeviceTypeConst again.
        USDKHandler.getInstance().registerUSDKDeviceListChangedListener(listener);
        Handler handler = USDKHandler.getInstance().getHandler();
        uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(handler, DeviceTypeConst);
    }

    public void removeDeviceListChangeListener() {
        USDKHandler.getInstance().unregisterUSDKDeviceListChangedListener();
    }

    /**
     * Builds the MAC list from the current devices, skipping null entries and null MACs. An
     * exception in that step is printed and does not stop the two unsubscriptions that follow.
     */
    public void unregisterUSDKListener() {
        try {
            List<Device> deviceList = getDeviceList();
            ArrayList<String> macList = new ArrayList<>();
            for (Device device : deviceList) {
                if (device != null && device.getMac() != null) {
                    macList.add(device.getMac());
                }
            }
            uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        uSDKNotificationCenter.defaultCenter().unSubscribeDeviceListChanged();
        uSDKNotificationCenter.defaultCenter().unSubscribeBusissnessMessage();
    }

    public void registerSubDeviceListChangeListener(OnSubDeviceListChangeListenr mSubDeviceListChangeListenr) {
        USDKHandler.getInstance().registerSubDeviceListChangeListenr(mSubDeviceListChangeListenr);
    }

    public void removeSubDeviceListChangeListener() {
        USDKHandler.getInstance().unregisterSubDeviceListChangeListenr();
    }

    public void registerSubDeviceOnlineStatusChangeListenr(OnSubDeviceOnlineStatusChangedListener deviceOnlineStatusChangedListener) {
        USDKHandler.getInstance().registerSubDeviceOnlineStatusChangeListenr(deviceOnlineStatusChangedListener);
    }

    public void removeSubDeviceOnlineStatusChangeListenr() {
        USDKHandler.getInstance().unregisterSubDeviceOnlineStatusChangeListenr();
    }

    public void registerSubDeviceStatusChangeListener(OnSubDeviceStatusChangeListener mSubDeviceStatusChangeListener) {
        USDKHandler.getInstance().registerSubDeviceStatusChangeListener(mSubDeviceStatusChangeListener);
    }

    public void removeSubDeviceStatusChangeListener() {
        USDKHandler.getInstance().unregisterSubDeviceStatusChangeListener();
    }

    public void registerSubDeviceReceiveAlarmListener(OnSubDeviceReceiveAlarmListener mSUbDeviceReceiveAlarmListener) {
        USDKHandler.getInstance().registerSubDeviceReceiveAlarmListener(mSUbDeviceReceiveAlarmListener);
    }

    public void removeSubDeviceReceiveAlarmListener() {
        USDKHandler.getInstance().unregisterSubDeviceReceiveAlarmListener();
    }

    /**
     * Returns silently, without calling the listener, when the executor is shut down. Otherwise
     * the task is queued; if device is null the task does nothing and the listener is not called.
     * RET_USDK_OK maps to onExcuteSuccess, any other code to onExcuteFailed with that code.
     */
    public void sendDeviceOrder(final Device device, final ArrayList<uSDKDeviceAttribute> attrlist,
                                final OnExcuteOrderCompletedListener listener) {
        if (mOrderExecutor == null) {
            mOrderExecutor = Executors.newSingleThreadExecutor();
        }

        if (mOrderExecutor.isShutdown() || mOrderExecutor.isTerminated()) {
            return;
        }

        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    uSDKErrorConst result = USDKDeviceHandler.getInstance().sendDeviceOrder(device.getuDevice(), attrlist);
                    if (listener != null) {
                        if (result != uSDKErrorConst.RET_USDK_OK) {
                            listener.onExcuteFailed(result);
                        } else {
                            listener.onExcuteSuccess();
                        }
                    }
                }

            }
        });
    }

    /**
     * Same flow as sendDeviceOrder, but cmdName is passed through to the handler's group order and
     * the numeric result is logged.
     */
    public void sendDeviceGroupOrder(final Device device, final ArrayList<uSDKDeviceAttribute> attrlist,
                                     final OnExcuteOrderCompletedListener listener, final String cmdName) {
        if (mOrderExecutor == null) {
            mOrderExecutor = Executors.newSingleThreadExecutor();
        }

        if (mOrderExecutor.isShutdown() || mOrderExecutor.isTerminated()) {
            return;
        }

        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    uSDKErrorConst result = USDKDeviceHandler.getInstance().sendDeviceGroupOrder(device.getuDevice(), attrlist, cmdName);
                    Log.e(TAG, "sendDeviceGroupOrder" + result.getValue());
                    if (listener != null) {
                        if (result != uSDKErrorConst.RET_USDK_OK) {
                            listener.onExcuteFailed(result);
                        } else {
                            listener.onExcuteSuccess();
                        }
                    }
                }

            }
        });
    }


    /**
     * Asks the handler for the sub-device state of the wrapped SDK device and reports the returned
     * code the same way the order methods do.
     */
    public void refreshDeviceState(final Device device, final OnExcuteOrderCompletedListener listener) {
        if (mOrderExecutor == null) {
            mOrderExecutor = Executors.newSingleThreadExecutor();
        }

        if (mOrderExecutor.isShutdown() || mOrderExecutor.isTerminated()) {
            return;
        }

        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    uSDKErrorConst result = USDKDeviceHandler.getInstance().getSubDeviceState((uSDKDevice) device.getuDevice());
                    if (listener != null) {
                        if (result != uSDKErrorConst.RET_USDK_OK) {
                            listener.onExcuteFailed(result);
                        } else {
                            listener.onExcuteSuccess();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the ComplexDevice's SDK object with cmdName on the shared executor; the result is
     * reported to the listener like the other orders.
     */
    public void sendSubDeviceGroupOrder(final ComplexDevice device, final ArrayList<uSDKDeviceAttribute> attrlist,
                                        final OnExcuteOrderCompletedListener listener, final String cmdName) {
        if (mOrderExecutor == null) {
            mOrderExecutor = Executors.newSingleThreadExecutor();
        }

        if (mOrderExecutor.isShutdown() || mOrderExecutor.isTerminated()) {
            return;
        }
        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uSDKErrorConst result = USDKDeviceHandler.getInstance().sendSubDeviceGroupOrder(device.getComplexDevice(), attrlist, cmdName);
                if (listener != null) {
                    if (result != uSDKErrorConst.RET_USDK_OK) {
                        listener.onExcuteFailed(result);
                    } else {
                        listener.onExcuteSuccess();
                    }
                }
            }
        });
    }

    /**
     * Builds a full attribute list for the first sub-device of the current StartBox device. It
     * keeps every attribute whose name starts with "20d", puts cmd in place of the attribute with
     * the same name, and fills empty values with "30d000". The list is sent with cmdName "3" only
     * when exactly 45 attributes were gathered. With no current device or sub-device, it fails at
     * once with ERR_DEVICE_OFFLINE on the caller's thread.
     */
    public void setSubDeviceSettingComd(uSDKDeviceAttribute cmd, OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener) {
        ComplexDevice device = null;
        if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null)
            device = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
        if (device != null) {
            ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
            HashMap<String, uSDKDeviceAttribute> attr = device.getComplexDevice().getAttributeMap();
            // Raw Iterator with a cast per entry; iteration order follows the map, so the order of
            // the sent list depends on the map's own ordering.
            Iterator iter = attr.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, uSDKDeviceAttribute> entry = (Map.Entry) iter.next();
                String key = entry.getKey();
                uSDKDeviceAttribute val = entry.getValue();
                if (key.startsWith("20d")) {
                    // cmd is added in place of the matching entry, so the count stays the same; a
                    // cmd whose name matches no "20d" key is not added at all.
                    if (key.equals(cmd.getAttrname())) {
                        list.add(cmd);
                    } else {
                        if (TextUtils.isEmpty(val.getAttrvalue())) {
                            // The value is set on the attribute object taken from the device's
                            // map, not on a copy made here.
                            val.setAttrvalue("30d000");
                        }
                        list.add(val);
                    }
                }
            }
            Log.i(TAG, "sendSubDeviceSettingCmd cmdsize = " + list.size() + cmd.getAttrname() + "--" + cmd.getAttrvalue());
            // For example, if only 44 keys start with "20d" and cmd matches one of them, nothing
            // is sent and the listener is never called.
            if (list.size() == 45) {
                USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device, list, mOnExcuteOrderCompletedListener, "3");
            }

        } else {
            Log.e(TAG, "Device is null");
            if (mOnExcuteOrderCompletedListener != null) {
                mOnExcuteOrderCompletedListener.onExcuteFailed(uSDKErrorConst.ERR_DEVICE_OFFLINE);
            }
        }

    }

    /**
     * The queued task itself calls sendSubDeviceGroupOrder, which queues a second task on the same
     * single thread. The actual order therefore runs after anything submitted in between. A null
     * device makes the first task do nothing.
     */
    public void refreshSubDeviceState(final ComplexDevice device, final OnExcuteOrderCompletedListener listener) {
        if (mOrderExecutor == null) {
            mOrderExecutor = Executors.newSingleThreadExecutor();
        }

        if (mOrderExecutor.isShutdown() || mOrderExecutor.isTerminated()) {
            return;
        }

        mOrderExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (device != null) {
                    ArrayList<uSDKDeviceAttribute> attributes = new ArrayList<uSDKDeviceAttribute>();
                    // One attribute named "000001" with a null value, sent with cmdName "1".
                    attributes.add(new uSDKDeviceAttribute("000001", null));
                    USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(device, attributes, listener, "1");
                }
            }
        });
    }


    /**
     * Returns a new list, which is empty when the SDK list is null or empty. A device is kept when
     * its type equals DeviceTypeConst and its type identifier equals the fixed string exactly.
     * When onlyOnline is true, its status must also be STATUS_ONLINE or STATUS_READY. Finally the
     * optional filter must accept it.
     */
    public List<uSDKDevice> getDevices(boolean onlyOnline, DeviceSearchFilter filter) {
        List<uSDKDevice> filteredDevices = new ArrayList<uSDKDevice>();
        List<uSDKDevice> oriDevices = mUSDKDeviceManager.getDeviceList();
        Log.i(TAG, "getDevices oriDevices = " + (oriDevices == null ? 0 : oriDevices.size()) + "  " + oriDevices + "||DeviceTypeConst=" + DeviceTypeConst.ordinal());
        if (oriDevices != null && oriDevices.size() > 0) {
            for (uSDKDevice dev : oriDevices) {
                // The online clause reduces to: onlyOnline is false, or the status is ONLINE or
                // READY; an identifier that differs in any character excludes the device.
                if (dev.getType() == DeviceTypeConst
                        && dev.getTypeIdentifier() != null
                        && dev.getTypeIdentifier().equals("111c1200240008100d8101504018030000000000000000000000000000000000")
                        && (!onlyOnline ||
                        (onlyOnline
                                && (
                                dev.getStatus() == uSDKDeviceStatusConst.STATUS_ONLINE
                                        || dev.getStatus() == uSDKDeviceStatusConst.STATUS_READY
                        )))) {

                    // A null filter accepts every device that passed the checks above.
                    if (filter == null || (filter != null && filter.accept(dev))) {
                        filteredDevices.add(dev);
                    }

                }
            }
            return filteredDevices;
        } else {
            return filteredDevices;
        }
    }

    /**
     * Connects the subscribed devices that the SDK knows (found on the network or logged in
     * through the gateway) and that are not connected yet, so that their state and changes come.
     */
    public synchronized void connectDevices() {
        // MACs the SDK manager does not know are skipped. A null status counts as not online, so
        // such a device is connected too.
        for (Device d : mDeviceList) {
            uSDKDevice device = mUSDKDeviceManager.getDevice(d.getMac());
            if (device != null && (device.getStatus() == null || !device.getStatus().isOnline())) {
                device.connectNeedProperties(null);
            }
        }
    }

    /**
     * For each MAC this builds a fresh Device with the room name from StartBoxDeviceManager. Its
     * sub-device map is copied from snapshot entries with the same MAC, and its SDK device and
     * attributes come from a matching online SDK device. Without an online match, the SDK device
     * and attributes stay unset.
     */
    private void initDeviceListByUsdkDeviceList(List<String> deviceMacList) {
        Log.i(TAG, "initDeviceListByUsdkDeviceList mac list =" + deviceMacList.toString());
        for (String mac : deviceMacList) {
            Device mDevice = new Device();
            mDevice.setMac(mac);
            mDevice.setRoomName(StartBoxDeviceManager.getInstance().getDeviceRoomNameByMac(mac));
            // A new map per Device, so the rebuilt Device does not share the snapshot's map
            // object; the ComplexDevice values themselves are the same objects.
            ConcurrentHashMap<String, ComplexDevice> map = new ConcurrentHashMap<>();

            if (mTmpDeviceList != null) {
                for (Device d : mTmpDeviceList) {
                    // If the snapshot held the same MAC twice, entries from later copies overwrite
                    // earlier ones with equal keys.
                    if (d.getMac().equals(mac)) {
                        if (d.getmSubDevicesMap() != null) {
                            map.putAll(d.getmSubDevicesMap());
                        }
                    }
                }
            }

            mDevice.setmSubDevicesMap(map);

            // getDevices is called once per MAC, so each MAC rescans the full SDK list; if several
            // online devices share a MAC, the last one wins.
            for (uSDKDevice usdkDevice : getDevices(true, null)) {
                if (mac.equals(usdkDevice.getDeviceMac())) {
                    mDevice.setuDevice(usdkDevice);
                    mDevice.convertAttrMapToDevice(usdkDevice.getAttributeMap());
                }
            }
            mDeviceList.add(mDevice);
        }

        // The snapshot is emptied but stays allocated; the next initDevices replaces it only when
        // the current list is non-empty.
        if (mTmpDeviceList != null) {
            mTmpDeviceList.clear();
        }
    }

    /**
     * Connects devices that are not online first, then rebinds each Device to its matching online
     * SDK device and reloads its attributes. Devices with no online match keep whatever SDK device
     * and attributes they had before.
     */
    public synchronized void refreshDeviceListOnUsdkListChanged() {
        connectDevices();

        for (Device device : mDeviceList) {
            for (uSDKDevice usdkDevice : getDevices(true, null)) {
                if (device.getMac().equals(usdkDevice.getDeviceMac())) {
                    device.setuDevice(usdkDevice);
                    device.convertAttrMapToDevice(usdkDevice.getAttributeMap());
                }
            }
        }

    }
}
