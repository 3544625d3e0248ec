/*
 * Runnable that starts DeviceConfigManager.configDeviceFull with the stored network credentials,
 * device id, bssid, timeout and flag. uSDKDeviceManager$8$1 writes the final error and scm into
 * result and resultHolder and completes the actuator. uSDKDeviceManager$8$2 traces progress and
 * sets the scm on result.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigManager;

class uSDKDeviceManager$8 implements Runnable
{
    

    @Override
    public void run()
    {
        DeviceConfigManager.getInstance().configDeviceFull(ssid, password, deviceId,
                                                           bssid, timeout, flag,
                                                           new uSDKDeviceManager$8$1(uSDKDeviceManager$8.this), 
                                                           new uSDKDeviceManager$8$2 (uSDKDeviceManager$8.this));
    }

    final String ssid;
    final String password;
    final String deviceId;
    final String bssid;
    final int timeout;
    final boolean flag;
    final uSDKDeviceManager manager;
    /**
     * Element 0 receives the scm from the result callback, for the code that created this task to
     * read.
     */
    final String resultHolder[];
    final APSmartConfigResult result;
    final LinearActuator callback;

    uSDKDeviceManager$8(uSDKDeviceManager _manager, String ssid, String password, String subDeviceId, String localIp, int timeout, boolean flag, String as[], APSmartConfigResult apsmartconfigresult, LinearActuator linearactuator)
    {
        manager = _manager;
        this.ssid = ssid;
        this.password = password;
        deviceId = subDeviceId;
        // The constructor's localIp argument is stored as bssid and passed to configDeviceFull in
        // that position.
        bssid = localIp;
        this.timeout = timeout;
        this.flag = flag;
        resultHolder = as;
        result = apsmartconfigresult;
        callback = linearactuator;
    }
}
