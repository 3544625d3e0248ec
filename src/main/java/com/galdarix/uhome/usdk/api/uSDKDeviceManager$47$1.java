/*
 * Finishes a cloud logout whatever its result: every device in the manager's list loses its remote
 * control path and user, the session token and cloudUser are cleared, listeners are told, and the
 * converted error goes to the actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.service.SessionInfo;

import java.util.Iterator;

class uSDKDeviceManager$47$1 implements ErrorCallback
{

    @Override
    public void onResult(ErrorConst ec)
    {
        Iterator ite = outerTask.manager.getDeviceList().iterator();
        // Plain iterator loop that stops when hasNext is false, so an empty device list goes
        // straight to clearing the session.
        do
        {
            if (!ite.hasNext())
                break;
            uSDKDevice dev = (uSDKDevice)ite.next();
            dev.updateControlDevice(null, uSDKDeviceNetTypeConst.NET_REMOTE);
            dev.lostUser();
        } while (true);
        SessionInfo.getInstance().setToken((String)null);
        outerTask.manager.cloudUser = null;
        uSDKDeviceManager.notifyCloudLogout(outerTask.manager, null);
        outerTask.callback.setResult(uSDKErrorConst.getErrorConst(ec));
    }

    final uSDKDeviceManager$47 outerTask;

    uSDKDeviceManager$47$1(uSDKDeviceManager$47 _outerTask)
    {
        super();
        outerTask = _outerTask;
    }
}
