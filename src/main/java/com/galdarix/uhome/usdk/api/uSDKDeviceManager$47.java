/*
 * Runnable that starts a logout on the manager's current cloud user; uSDKDeviceManager$47$1 does
 * the cleanup and sets the actuator result.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class uSDKDeviceManager$47 implements Runnable
{

    @Override
    public void run()
    {
        manager.cloudUser.logout(new uSDKDeviceManager$47$1(this));
    }

    final uSDKDeviceManager manager;
    final LinearActuator callback;

    uSDKDeviceManager$47(uSDKDeviceManager _manager, LinearActuator linearactuator)
    {
        manager = _manager;
        callback = linearactuator;
    }
}
