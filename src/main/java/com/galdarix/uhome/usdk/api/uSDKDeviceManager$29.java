/*
 * Starts a no-password device configuration through the DeviceConfigManager singleton, using the
 * captured ssid, bssid and timeout. The companion callback later fills result and sets actuator,
 * so a caller waiting on actuator reads result only after that callback has run.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigManager;

class uSDKDeviceManager$29 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ String ssid;
    final /* synthetic */ String bssid;
    final /* synthetic */ int timeout;
    /**
     * Shared with the callback, which writes the error here before setting the actuator.
     */
    final /* synthetic */ APSmartConfigResult result;
    final /* synthetic */ LinearActuator actuator;

    uSDKDeviceManager$29(uSDKDeviceManager manager, String ssid, String bssid, int timeout, APSmartConfigResult result, LinearActuator actuator) {
        this.manager = manager;
        this.ssid = ssid;
        this.bssid = bssid;
        this.timeout = timeout;
        this.result = result;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        // The last argument is always passed as null.
        DeviceConfigManager.getInstance().configDeviceNoPassword(this.ssid, this.bssid, this.timeout, new uSDKDeviceManager$29$1(this), null);
    }
}
