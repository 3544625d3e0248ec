/*
 * Asks the DeviceConfigManager singleton to stop no-password configuration, and
 * NoPasswordStopCallback delivers the outcome to this runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigManager;

class NoPasswordStopRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    /**
     * Package-visible because NoPasswordStopCallback writes its result here.
     */
    final LinearActuator actuator;

    NoPasswordStopRunnable(uSDKDeviceManager manager, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        DeviceConfigManager.getInstance().stopNoPasswordConfig(new NoPasswordStopCallback(this), null);
    }

}
