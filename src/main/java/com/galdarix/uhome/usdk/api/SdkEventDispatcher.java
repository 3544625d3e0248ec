/*
 * Singleton fan-out point: SDK code calls a notify method, which, while holding this object's
 * lock, calls the matching callback on every registered SdkEventListener in the order the
 * listeners were added. Add and remove events are first narrowed to the device types the
 * uSDKDeviceManager singleton reports as interested. Sub-device and base-info events with null or
 * empty lists are not forwarded. A MainThreadEventRelay listener only enqueues tasks, so callbacks
 * return quickly under the lock. release() tells each listener to release and then forgets them
 * all.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.SdkEventListener;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能 :  事件派发类
 */
public class SdkEventDispatcher {
    /**
     * Guarded by this object's monitor, since each method that reads or changes it is
     * synchronized. A callback must not call addListener or release on the same thread, because
     * the lock is re-entrant and the list would change during iteration.
     */
    private ArrayList<SdkEventListener> listeners = new ArrayList<SdkEventListener>();

    private SdkEventDispatcher() {
    }

    /**
     * Null is ignored. Duplicates are not checked, so adding the same listener twice makes it
     * receive every event twice.
     */
    protected synchronized void addListener(SdkEventListener sdkEventListener) {
        if (sdkEventListener == null) {
            return;
        }
        listeners.add(sdkEventListener);
    }

    public static SdkEventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization runs that creation once.
     */
    public static class InstanceHolder {
        public static SdkEventDispatcher instance = new SdkEventDispatcher();
    }

    public synchronized void notifyDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> alarmList) {
        for (SdkEventListener listener : listeners) {
            listener.onDeviceAlarm(device, alarmList);
        }

    }

    public synchronized void notifyDeviceAttributes(uSDKDevice sdkDevice, List<uSDKDeviceAttribute> list) {
        for (SdkEventListener listener : listeners) {
            listener.onDeviceAttributeChange(sdkDevice, list);
        }
    }

    public synchronized void notifyDeviceOnlineStatus(uSDKDevice sdkDevice, uSDKDeviceStatusConst newStatus, int newStatusCode) {
        for (SdkEventListener listener : listeners) {
            listener.onDeviceOnlineStatusChange(sdkDevice, newStatus, newStatusCode);
        }
    }

    /**
     * A null or empty sub-device list is dropped silently, with no log line, unlike the base-info
     * path, which logs an error.
     */
    protected synchronized void notifySubDeviceListChange(uSDKDevice sdkDevice, ArrayList<uSDKDevice> subDevList) {
        if (subDevList == null || subDevList.size() == 0) {
            return;
        }
        Logger.debug("notifySubDevListChange---" + subDevList.size());
        for (SdkEventListener listener : listeners) {
            listener.onSubDeviceListChange(sdkDevice, subDevList);
        }
    }

    public synchronized void notifyDevicesAdded(ArrayList<uSDKDevice> deviceList, uSDKDeviceTypeConst... types) {
        //do filter
        ArrayList<uSDKDeviceTypeConst> deviceTypes = uSDKDeviceManager.getSingleInstance().getInterestedDeviceTypes();
        deviceList = DeviceFilter.filterByTypes(deviceList, deviceTypes);
        if (deviceList != null && !deviceList.isEmpty()) {
            //notify listeners
            for (SdkEventListener listener : listeners) {
                listener.onDevicesAdd(deviceList);
            }
        } else {
            Logger.error("try to notify device add,but no suitable devices for %s", deviceTypes);
        }
    }

    public synchronized void notifyDevicesRemoved(ArrayList<uSDKDevice> deviceList, uSDKDeviceTypeConst... types) {
        //do filter
        ArrayList<uSDKDeviceTypeConst> deviceTypes = uSDKDeviceManager.getSingleInstance().getInterestedDeviceTypes();
        // Uses the same type filtering and empty-result handling as notifyDevicesAdded; for
        // example, if no removed device matches an interested type, only the error line is
        // written.
        deviceList = DeviceFilter.filterByTypes(deviceList, deviceTypes);
        if (deviceList != null && !deviceList.isEmpty()) {
            //notify listeners
            for (SdkEventListener listener : listeners) {
                listener.onDevicesRemove(deviceList);
            }
        } else {
            Logger.error("try to notify device remove,but no suitable devices for %s", deviceTypes);
        }
    }

    public synchronized void notifyDeviceBaseInfoChanged(List<uSDKDevice> list) {
        // The list is delivered unfiltered. Only a null or empty list is refused, and the error
        // log prints it as null or [].
        if (list != null && !list.isEmpty()) {
            for (SdkEventListener listener : listeners) {
                listener.onDeviceBaseInfoChange(list);
            }
        } else {
            Logger.error("try to notify device base info change,but device list is:%s ", list);
        }
    }

    public synchronized void notifyDeviceBound(String family, String devId) {
        for (SdkEventListener listener : listeners) {
            listener.onDeviceBind(family, devId);
        }
    }

    public synchronized void notifyDeviceUnbound(String family, String devId) {
        for (SdkEventListener listener : listeners) {
            listener.onDeviceUnBind(family, devId);
        }
    }

    public synchronized void notifySessionException(String token) {
        for (SdkEventListener listener : listeners) {
            listener.onSessionException(token);
        }
    }

    public synchronized void notifyBusinessMessage(String msg) {
        for (SdkEventListener listener : listeners) {
            listener.onBusinessMessage(msg);
        }
    }

    public synchronized void notifyCloudConnectionState(uSDKCloudConnectionState changeTo) {
        for (SdkEventListener listener : listeners) {
            listener.onCloudConnectionStateChange(changeTo);
        }
    }

    /**
     * The cloud service (of the noumenon path) came up or went down: reported as the cloud
     * connection state. count is the number of users it serves.
     */
    public void notifyOnCloudServer(boolean service, int count) {
        // true is reported as CLOUD_CONNECTION_STATE_CONNECTED and false as
        // CLOUD_CONNECTION_STATE_CONNECT_FAILED. This method is not synchronized itself; the lock
        // is taken inside notifyCloudConnectionState.
        notifyCloudConnectionState(service ? uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED
                : uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECT_FAILED);
    }

    /**
     * Each listener's release() runs before the list is cleared. Afterwards, notify calls reach
     * nobody until addListener registers a listener again.
     */
    public synchronized void release() {
        for (SdkEventListener listener : listeners) {
            listener.release();
        }
        listeners.clear();
    }
}
