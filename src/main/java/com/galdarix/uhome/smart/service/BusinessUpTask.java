/*
 * Sends a named byte payload for one device through service.tryBusinessUp in doInBackground, then
 * hands the ErrorConst to the optional callback in onPostExecute.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

class BusinessUpTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final String devId;
    private final String name;
    /**
     * The array is kept by reference, so changes the caller makes before doInBackground runs are
     * what gets sent.
     */
    private final byte[] data;
    private final ICallback callback;

    BusinessUpTask(final SmartDeviceService service, final String devId, final String name, final byte[] data,
            final ICallback callback) {
        this.service = service;
        this.devId = devId;
        this.name = name;
        this.data = data;
        this.callback = callback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        return service.tryBusinessUp(devId, name, data);
    }

    @Override
    protected void onPostExecute(ErrorConst result) {
        // A null callback is accepted; the result is then only logged.
        if (null == callback) {
            Logger.debug("businessUp callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
