/*
 * Filters and orders the control channels (cloud, local and others) that can serve one uSDKDevice.
 * selectConnectDevices copies the candidate list and removes channels in a fixed order: channels
 * that need READY but are not ready, the local channel when the switch is off and the app is in
 * the background or the screen is off, a local channel with no address, and optionally the local
 * channel when the cloud can carry the load. sortByPriority ranks channels by a subclass-supplied
 * base priority plus a fixed bonus per status. The offline-ID map lasts across calls, so a cloud
 * outage seen once changes later selections for the same device ID.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.uhome.base.api.ProtocolType;
import com.galdarix.uhome.base.service.AppStateMonitor;
import com.galdarix.uhome.base.service.SystemEventReceiver;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import com.galdarix.uhome.control.cloud.api.CloudConfig;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudManager;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.usdk.api.interfaces.IControlDeviceStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ControlDevicePrioritizer implements IControlDeviceStrategy {

    /**
     * Status bonus added to the base priority, from 10 for STATUS_UNCONNECT up to 50 for
     * STATUS_READY. A status that is not in the map adds nothing. The map is filled once in the
     * constructor and only read afterwards.
     */
    private HashMap<DeviceStatus2, Integer> statusPriorities;
    /**
     * Device IDs whose cloud channel was last seen OFFLINE. While an ID is present,
     * applyCloudStatusReduction keeps the local channel even when the cloud is connected.
     */
    private ConcurrentHashMap<String, Boolean> offlineDeviceIds;
    /**
     * Runtime switch read by reduceLocalControl; while it is true, the local channel is never
     * dropped because of background or screen-off state.
     */
    private AtomicBoolean enabled;
    /**
     * When false, applyCloudStatusReduction is skipped entirely and the offline-ID map is never
     * touched.
     */
    protected final boolean reductionEnabled;

    public ControlDevicePrioritizer(boolean enabled, boolean reductionEnabled) {
        this.enabled = new AtomicBoolean(enabled);
        this.reductionEnabled = reductionEnabled;
        this.offlineDeviceIds = new ConcurrentHashMap<>();
        this.statusPriorities = new HashMap<>();
        this.statusPriorities.put(DeviceStatus2.STATUS_UNCONNECT, 10);
        this.statusPriorities.put(DeviceStatus2.STATUS_OFFLINE, 20);
        this.statusPriorities.put(DeviceStatus2.STATUS_CONNECTING, 30);
        this.statusPriorities.put(DeviceStatus2.STATUS_CONNECTED, 40);
        this.statusPriorities.put(DeviceStatus2.STATUS_READY, 50);
    }

    /**
     * Returns an empty list if the parent or the device is null. Otherwise it returns a filtered
     * copy, so the caller's subDevices list is not changed, and subDevices must then be non-null
     * because it is copied directly. Cloud reduction runs last, so it sees only the channels that
     * survived the earlier filters.
     */
    @Override
    public ArrayList<ControlDevice> selectConnectDevices(
            uSDKDevice device,
            ArrayList<ControlDevice> subDevices,
            ControlDevice parentDevice) {
        ArrayList<ControlDevice> connectDevices;
        if (parentDevice == null) {
            Logger.debug("needConnect with null main device");
            connectDevices = new ArrayList<>();
        } else if (device == null) {
            Logger.debug("needConnect with null device");
            connectDevices = new ArrayList<>();
        } else {
            connectDevices = new ArrayList<>(subDevices);
            removeNotReadyDevices(connectDevices);
            reduceLocalControl(device, connectDevices);
            removeInvalidLocalControl(device, connectDevices);
            if (reductionEnabled) {
                connectDevices = applyCloudStatusReduction(device, connectDevices);
            }
            traceList(device, "need connect", connectDevices);
        }
        return connectDevices;
    }

    /**
     * Mutates the given list and returns it, and does nothing when the list holds no CloudDevice.
     * An OFFLINE cloud marks the device ID. The mark is cleared only when the cloud status equals
     * the device's highest status. Example: the cloud goes OFFLINE, so the ID is marked; it then
     * returns as CONNECTED while the highest status is READY, so the mark stays and the local
     * channel is kept until the cloud also reports READY.
     */
    private ArrayList<ControlDevice> applyCloudStatusReduction(uSDKDevice device, ArrayList<ControlDevice> connectControlDevices) {
        CloudDevice cloudDevice = (CloudDevice) getControlDeviceWithType(CloudDevice.class, connectControlDevices);
        if (cloudDevice != null) {
            if (cloudDevice.getStatus() == DeviceStatus2.STATUS_OFFLINE) {
                offlineDeviceIds.put(device.getDeviceId(), true);
            } else {
                if (cloudDevice.getStatus() == device.getHighestStatus()) {
                    offlineDeviceIds.remove(device.getDeviceId());
                }
                if (isCloudConnected(device)) {
                    // loadReduction to local device
                    LocalDevice localDevice =
                            (LocalDevice) getControlDeviceWithType(LocalDevice.class, connectControlDevices);
                    if (localDevice != null) {
                        if (!offlineDeviceIds.containsKey(device.getDeviceId())) {
                            connectControlDevices.remove(localDevice);
                        }
                        // Logged whenever a local channel exists, including when it was kept
                        // because the device ID is marked offline.
                        Logger.debug("loadReduction to the local control dev status=" + localDevice.getStatus());
                    }
                }
            }
        }
        return connectControlDevices;
    }

    /**
     * Only EPP-protocol devices can count as cloud connected. For any other protocol this returns
     * false, so cloud reduction never drops their local channel. It is also false when no
     * CloudManager is available.
     */
    protected boolean isCloudConnected(uSDKDevice device) {
        boolean isCloudConnected = false;
        if (device.getProtocolType() == ProtocolType.DEV_PROT_EPP) {
            CloudManager cloudManager = uSDKDeviceManager.getSingleInstance().getCloudManager();
            isCloudConnected = cloudManager != null && cloudManager.getConfig() == CloudConfig.CLOUD_CONNECTION_STATE_CONNECTED;
        }
        return isCloudConnected;
    }

    /**
     * Returns null for an empty or null list or a null device, and otherwise a sorted copy. The
     * highest total priority comes first, and because Collections.sort is stable, channels with
     * equal priority keep their input order. Example: two channels with base 100, one READY (150)
     * and one CONNECTED (140); the READY one sorts first.
     */
    @Override
    public ArrayList<ControlDevice> sortByPriority(uSDKDevice device, ArrayList<ControlDevice> controlDeviceList) {
        ArrayList<ControlDevice> sortedControlDeviceList = null;
        if (CollectionUtils.isEmpty(controlDeviceList)) {
            Logger.debug("sortByPriority with null control device list");
        } else if (device == null) {
            Logger.debug("sortByPriority with null device");
        } else {
            sortedControlDeviceList = new ArrayList<>(controlDeviceList);
            if (sortedControlDeviceList.size() == 1) {
                traceList(device, "sort result", sortedControlDeviceList);
            } else {
                Collections.sort(sortedControlDeviceList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return comparePriority((ControlDevice) o1, (ControlDevice) o2);
                    }

                    public int comparePriority(ControlDevice o1, ControlDevice o2) {
                        return getPriority(device, o1) > getPriority(device, o2) ? -1 :
                                getPriority(device, o1) == getPriority(device, o2) ? 0 : 1;
                    }
                });
                traceList(device, "sort result", sortedControlDeviceList);
            }
        }
        return sortedControlDeviceList;
    }

    protected abstract int getBasePriority(uSDKDevice device, ControlDevice controlDevice);

    /**
     * Total equals base priority plus status bonus, and a null channel scores 0. A channel that
     * requires READY but is not ready loses its base and keeps only its bonus. For example, base
     * 200 while CONNECTED scores 40, which ranks below any READY channel with a non-negative base.
     */
    protected int getPriority(uSDKDevice device, ControlDevice controlDevice) {
        int priority = 0;
        if (controlDevice != null) {
            priority = getBasePriority(device, controlDevice);

            // A device that must be ready but is not gets no base priority
            if (controlDevice.isReadyRequired() && !isReady(controlDevice)) {
                priority = 0;
            }

            Integer statusPriority = statusPriorities.get(controlDevice.getStatus());
            if (statusPriority != null) {
                priority = priority + statusPriority;
            }
        }
        return priority;
    }

    protected abstract void traceList(uSDKDevice device, String action, ArrayList<ControlDevice> controlDeviceList);

    /**
     * Only the first LocalDevice in the list is checked. It is removed when its connect type is
     * nonzero, its address is empty, and the device status is not STATUS_UNCONNECT.
     */
    protected void removeInvalidLocalControl(uSDKDevice device, ArrayList<ControlDevice> connectedControlDeviceList) {
        // loadReduction to local device
        LocalDevice localDevice =
                (LocalDevice) getControlDeviceWithType(LocalDevice.class, connectedControlDeviceList);
        if (localDevice != null &&
                localDevice.getConnectType() != 0 &&
                device.getStatus() != uSDKDeviceStatusConst.STATUS_UNCONNECT &&
                TextUtils.isEmpty(localDevice.getAddress())) {
            connectedControlDeviceList.remove(localDevice);
        }
    }

    /**
     * Compares the exact runtime class with equals, so subclasses of classType are not matched.
     * Null entries are skipped and the first match is returned. A null type or list logs a warning
     * and yields null.
     */
    protected ControlDevice getControlDeviceWithType(Class classType, ArrayList<ControlDevice> controlDeviceList) {
        ControlDevice controlDevice = null;
        if (classType == null || controlDeviceList == null) {
            Logger.warn("getControlDeviceWithType with classType=" + classType + " controlDeviceList=" + controlDeviceList);
        } else {
            for (ControlDevice dev : controlDeviceList) {
                if (dev != null && dev.getClass().equals(classType)) {
                    controlDevice = dev;
                    break;
                }
            }
        }
        return controlDevice;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    /**
     * Drops the local channel of an EPP device only when the switch is off and the app is not both
     * in the foreground with the screen on. A null device or list leaves everything unchanged.
     */
    protected void reduceLocalControl(uSDKDevice device, ArrayList<ControlDevice> connectedControlDeviceList) {
        if (device != null &&
                connectedControlDeviceList != null) {

            boolean isSwitchEnabled = enabled.get();
            // app in background or screen off
            if (!isSwitchEnabled &&
                    (!(AppStateMonitor.getInstance().isForeground() && SystemEventReceiver.getInstance().isScreenOn()))) {
                if (device.getProtocolType() == ProtocolType.DEV_PROT_EPP) {
                    // loadReduction to local device
                    ControlDevice localDevice = getControlDeviceWithType(LocalDevice.class, connectedControlDeviceList);
                    if (localDevice != null) {
                        connectedControlDeviceList.remove(localDevice);
                        Logger.debug("loadReduction to the local control dev status=" + localDevice.getStatus());
                    }
                }
            }
        }
    }

    /**
     * Collects the channels first and removes them afterwards, because removing from the same
     * ArrayList while iterating it would throw ConcurrentModificationException. removeAll matches
     * by equals, so any duplicates of a removed channel are removed too.
     */
    protected void removeNotReadyDevices(ArrayList<ControlDevice> controlDeviceList) {
        ArrayList<ControlDevice> toRemoveDeviceList = new ArrayList<>();
        for (ControlDevice device : controlDeviceList) {
            if (device.isReadyRequired() && !isReady(device)) {
                toRemoveDeviceList.add(device);
            }
        }
        controlDeviceList.removeAll(toRemoveDeviceList);
    }

    private boolean isReady(ControlDevice controlDevice) {
        return controlDevice.getStatus() == DeviceStatus2.STATUS_READY ||
                controlDevice.getStatus() == DeviceStatus2.STATUS_READY;
    }

}
