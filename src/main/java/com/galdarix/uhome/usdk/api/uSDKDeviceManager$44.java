/*
 * Sends an unbind for the device's id with the captured timeout through the DeviceBindHelper
 * singleton. The companion callback sets actuator with the final error code, so whoever waits on
 * actuator receives that code.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class uSDKDeviceManager$44 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ uSDKDevice device;
    final /* synthetic */ int timeout;
    final /* synthetic */ LinearActuator actuator;

    uSDKDeviceManager$44(uSDKDeviceManager manager, uSDKDevice device, int timeout, LinearActuator actuator) {
        this.manager = manager;
        this.device = device;
        this.timeout = timeout;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        // device must be non-null, because its id is read here.
        uSDKDeviceManager.DeviceBindHelper.getInstance().unbindDevice(this.device.getDeviceId(), this.timeout, new uSDKDeviceManager$44$1(this));
    }
}
