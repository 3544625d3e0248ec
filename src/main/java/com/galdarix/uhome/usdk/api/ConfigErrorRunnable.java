/*
 * Asks the DeviceConfigManager singleton to stop soft-AP configuration, and ConfigErrorCallback
 * delivers the outcome to this runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigManager;

class ConfigErrorRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    final LinearActuator actuator;

    ConfigErrorRunnable(uSDKDeviceManager manager, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        // The second argument is null, so the outcome comes back only through the ResultCallback.
        DeviceConfigManager.getInstance().stopSoftApConfig(new ConfigErrorCallback(this), null);
    }

}
