/*
 * Requests soft-AP device config info from the manager, and SoftApConfigInfoCallback delivers the
 * info to this runnable's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class SoftApConfigInfoRunnable implements Runnable {

    private final uSDKDeviceManager manager;

    /**
     * Package-visible so SoftApConfigInfoCallback can set the result on it.
     */
    final LinearActuator actuator;

    SoftApConfigInfoRunnable(uSDKDeviceManager manager, LinearActuator actuator) {
        super();
        this.manager = manager;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        manager.getSoftApDeviceConfigInfo(new SoftApConfigInfoCallback(this));
    }
}
