/*
 * Runnable that turns a failed bind response into an error for the outer task's callback and logs
 * the response; without a callback it does nothing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.base.api.ErrorConst;

class uSDKDeviceManager$DeviceBinder$2$2 implements Runnable
{

    @Override
    public void run()
    {
        if(outerTask.callback != null)
        {
            // The bind-error id and the response's return code are combined into a custom core
            // error, which is then converted to the uSDK error type.
            uSDKErrorConst errCode = uSDKErrorConst.getErrorConst(ErrorConst.getCustomErrorConst(uSDKErrorConst.ERR_USDK_BIND_DEVICE_ERROR.getErrorId(), model.getRetCode()));
            outerTask.callback.onCallback(errCode);
            Logger.info("onResponseFailed <%s>", model.toString());
        }
    }

    final RespCommonModel model;
    final uSDKDeviceManager$DeviceBinder$2 outerTask;

    uSDKDeviceManager$DeviceBinder$2$2(uSDKDeviceManager$DeviceBinder$2 _outerTask, RespCommonModel respcommonmodel)
    {
        super();
        outerTask = _outerTask;
        model = respcommonmodel;
    }
}
