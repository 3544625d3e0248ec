/*
 * Starts SmartLink configuration on the DeviceConfigManager singleton, with SmartLinkCallback for
 * the result and SmartLinkTraceCallback for progress tracing. Both callbacks read this runnable's
 * fields.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigManager;

class SmartLinkConfigRunnable implements Runnable {

    final uSDKDeviceManager manager;

    /**
     * A mutable outcome that SmartLinkCallback fills in and then passes to the actuator as the
     * result.
     */
    final ConfigOutcome result;

    final LinearActuator actuator;

    SmartLinkConfigRunnable(uSDKDeviceManager manager,
            ConfigOutcome result, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.result = result;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        DeviceConfigManager.getInstance()
                .startSmartLinkWithParams(new SmartLinkCallback(this), new SmartLinkTraceCallback(this));
    }
}
