/*
 * Starts soft-AP configuration of one device through the manager and gives it a
 * ConfigDeviceBySoftApCallback that points back to this runnable, so the result lands on the
 * shared actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class ConfigDeviceBySoftApRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    final uSDKDeviceConfigInfo info;

    /**
     * Package-visible so ConfigDeviceBySoftApCallback can set the result on it.
     */
    final LinearActuator actuator;

    ConfigDeviceBySoftApRunnable(uSDKDeviceManager manager, uSDKDeviceConfigInfo info, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.info = info;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        manager.configDeviceBySoftAp(info, new ConfigDeviceBySoftApCallback(this));
    }
}
