/*
 * Pushes a list of name-value pairs for one device through service.tryPushMessage and gives the
 * resulting ErrorConst to the optional callback.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

import java.util.List;

class PushMessageTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final String devId;
    /**
     * This raw List is passed on as List<NameValuePair>, so every element must be a NameValuePair,
     * because the entries are later read as that type.
     */
    private final List pairs;
    private final ICallback callback;

    PushMessageTask(final SmartDeviceService service, final String devId, final List pairs, final ICallback callback) {
        this.service = service;
        this.devId = devId;
        this.pairs = pairs;
        this.callback = callback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        return service.tryPushMessage(devId, pairs);
    }

    @Override
    protected void onPostExecute(ErrorConst result) {
        if (null == callback) {
            Logger.debug("pushMessage callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
