/*
 * Registers a SmartLink listener with the DeviceConfigManager singleton. The registration result
 * comes back through SmartLinkListenerErrorCallback and is set on this runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigManager;

class SmartLinkListenerRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    final LinearActuator actuator;

    SmartLinkListenerRunnable(uSDKDeviceManager manager, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        // The second argument is null, so only the ResultCallback is supplied.
        DeviceConfigManager.getInstance().addSmartLinkListener(new SmartLinkListenerErrorCallback(this), null);
    }
}
