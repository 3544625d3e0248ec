/*
 * Starts scanning for configurable devices through the manager with the stored context, and
 * StartScanCallback puts the start result on this runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;

import com.galdarix.library.common.task.LinearActuator;

class StartScanRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    /**
     * Kept so that run can pass it to the manager.
     */
    final Context context;

    final LinearActuator actuator;

    StartScanRunnable(uSDKDeviceManager manager, Context context, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.context = context;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        manager.startScanConfigurableDevice(context, new StartScanCallback(this));
    }
}
