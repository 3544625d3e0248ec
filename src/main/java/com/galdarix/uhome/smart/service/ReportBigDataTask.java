/*
 * Reports one keyed data value for a device through service.tryReportBigData and passes the
 * ErrorConst to the optional callback.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;

class ReportBigDataTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final String devId;
    private final String dataKey;
    /**
     * Passed through unchanged; tryReportBigData gives the native call its char count as the
     * length argument.
     */
    private final String dataValue;
    private final ICallback callback;

    ReportBigDataTask(final SmartDeviceService service, final String devId, final String dataKey, final String dataValue,
            final ICallback callback) {
        this.service = service;
        this.devId = devId;
        this.dataKey = dataKey;
        this.dataValue = dataValue;
        this.callback = callback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        return service.tryReportBigData(devId, dataKey, dataValue);
    }

    @Override
    protected void onPostExecute(ErrorConst result) {
        // A null callback is accepted; the result is then only logged.
        if (null == callback) {
            Logger.debug("reportBigData callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
