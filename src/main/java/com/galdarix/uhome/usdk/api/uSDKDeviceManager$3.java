/*
 * Starts smart-link configuration on the manager with the captured ssid and password and a fixed
 * timeout of 60. The outcome goes to the companion callback, which fills result and sets actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class uSDKDeviceManager$3 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ String ssid;
    final /* synthetic */ String password;
    final /* synthetic */ APSmartConfigResult result;
    final /* synthetic */ LinearActuator actuator;

    uSDKDeviceManager$3(uSDKDeviceManager manager, String ssid, String password, APSmartConfigResult result, LinearActuator actuator) {
        this.manager = manager;
        this.ssid = ssid;
        this.password = password;
        this.result = result;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        // The timeout is fixed at 60, unlike the no-password task, which takes its timeout from
        // the caller.
        this.manager.configDeviceBySmartLink(this.ssid, this.password, 60, new uSDKDeviceManager$3$1(this));
    }
}
