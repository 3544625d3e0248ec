/*
 * Stops a running smart-link config off the calling thread through the manager's
 * stopSmartLinkConfig, then hands the returned error code to the caller's callback; with a null
 * callback it only logs.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

class uSDKDeviceManager$9 extends AsyncTask2<Void, Void, uSDKErrorConst>
{

    @Override
    protected  uSDKErrorConst doInBackground(Void... params)
    {
        return manager.stopSmartLinkConfig();
    }

    @Override
    protected void onPostExecute(uSDKErrorConst result)
    {
        if(callback == null)
        {
            Logger.debug("stopSmartLinkConfig callback is null,so give up this callback.");
            return;
        }
        else
        {
            callback.onCallback(result);
            return;
        }
    }

    final uSDKDeviceManager manager;
    final IuSDKCallback callback;

    uSDKDeviceManager$9(uSDKDeviceManager _manager, IuSDKCallback iusdkcallback)
    {
        manager = _manager;
        callback = iusdkcallback;
    }
}
