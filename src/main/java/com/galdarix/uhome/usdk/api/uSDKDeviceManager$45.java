/*
 * Runnable that asks the manager's cloud user to stop and leaves the outcome to
 * uSDKDeviceManager$45$1, which reports it through the stored LinearActuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;

class uSDKDeviceManager$45 implements Runnable
{

    @Override
    public void run()
    {
        manager.cloudUser.stop(new uSDKDeviceManager$45$1(this));
    }

    final uSDKDeviceManager manager;
    final LinearActuator callback;

    uSDKDeviceManager$45(uSDKDeviceManager _manager, LinearActuator linearactuator)
    {
        manager = _manager;
        callback = linearactuator;
    }
}
