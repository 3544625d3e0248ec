/*
 * Runnable that hands a DeviceStatus, captured when it was built, to the device's
 * notifyStatusChange with 0 as the second argument, then logs the change with the device id.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.Logger;
import com.galdarix.uhome.control.base.api.DeviceStatus;

class uSDKDevice$9 implements Runnable {
    final  uSDKDevice device;
    final  DeviceStatus status;

    uSDKDevice$9(final uSDKDevice device, final DeviceStatus status) {
        super();
        this.device = device;
        this.status = status;
    }

    @Override
    public void run() {
        // The status is not re-read when the runnable runs, so the one delivered is the status as
        // it was when this object was queued.
        device.notifyStatusChange(status, 0);
        Logger.info("notifyDeviceChange<%s> status change", device.getDeviceId());
    }
}
