/*
 * Reports attribute status pairs for one device through service.tryReportStatus, which sends them
 * to AckService.sendAttrNotify and then to the native layer. The resulting ErrorConst goes to the
 * optional callback.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

import java.util.List;

class ReportStatusTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final String devId;
    /**
     * This raw List is passed on as List<NameValuePair>, so each element must be a NameValuePair.
     * A null or empty list yields ERR_USDK_INVALID_PARAM.
     */
    private final List pairs;
    private final ICallback callback;

    ReportStatusTask(final SmartDeviceService service, final String devId, final List pairs, final ICallback callback) {
        this.service = service;
        this.devId = devId;
        this.pairs = pairs;
        this.callback = callback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        return service.tryReportStatus(devId, pairs);
    }

    @Override
    protected void onPostExecute(ErrorConst result) {
        if (null == callback) {
            Logger.debug("reportStatus callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
