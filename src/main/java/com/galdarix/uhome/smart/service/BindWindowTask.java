/*
 * Runs a bind-window request through service.tryBindWindow, which can block while it polls for the
 * result for up to timeout seconds. The resulting ErrorConst then goes to the callback, if one was
 * given.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

class BindWindowTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final String devId;
    private final int timeout;
    private final ICallback callback;

    BindWindowTask(final SmartDeviceService service, final String devId, final int timeout, final ICallback callback) {
        this.service = service;
        this.devId = devId;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        return service.tryBindWindow(devId, timeout);
    }

    @Override
    protected void onPostExecute(ErrorConst result) {
        // A null callback is allowed; the result is then only logged at debug level and dropped.
        if (null == callback) {
            Logger.debug("bindWindow callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
