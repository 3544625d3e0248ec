package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;

import java.util.ArrayList;

/**
 * The SDK's connection policy: the local path first (fastest, works without the internet), then
 * the cloud, then the noumenon path; within that the connection state counts (see
 * ControlDevicePrioritizer). While the app is in the background with the screen off, EPP
 * devices keep only their cloud path unless keep-local-online is set.
 */
class ConnectionPolicy extends ControlDevicePrioritizer {

    ConnectionPolicy() {
        super(false, true);
    }

    @Override
    public ArrayList<ControlDevice> selectControlDevices(uSDKDevice device, ArrayList<ControlDevice> paths) {
        // every path is a candidate; one that is not ready yet only ranks low (getPriority)
        ArrayList<ControlDevice> sorted = sortByPriority(device, paths);
        return sorted == null ? new ArrayList<ControlDevice>() : sorted;
    }

    /**
     * A path is kept connected so that it can become ready: one that is not ready yet stays (it
     * only ranks low when a control path is chosen, see getPriority). Dropping it would cut
     * every fresh connection before its device reports READY.
     */
    @Override
    protected void removeNotReadyDevices(ArrayList<ControlDevice> controlDeviceList) {
    }

    @Override
    protected int getBasePriority(uSDKDevice device, ControlDevice controlDevice) {
        if (controlDevice instanceof CloudDevice) {
            return 200;
        }
        if (controlDevice instanceof NoumenonDevice) {
            return 100;
        }
        return 300;
    }

    @Override
    protected void traceList(uSDKDevice device, String action, ArrayList<ControlDevice> controlDeviceList) {
        Logger.debug("device<%s> %s: %s", device.getDeviceId(), action, controlDeviceList);
    }
}
