/*
 * Stops the configurable-device scan through the manager, and StopScanCallback puts the stop
 * result on this runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class StopScanRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    final LinearActuator actuator;

    StopScanRunnable(uSDKDeviceManager manager, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        manager.stopScanConfigurableDevice(new StopScanCallback(this));
    }
}
