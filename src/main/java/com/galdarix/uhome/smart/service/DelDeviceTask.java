/*
 * Deletes a device through service.tryDelDevice, then on success drops it from the service cache
 * and notifies cloud listeners before answering the callback.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;
import com.galdarix.uhome.base.api.OperationResult;

class DelDeviceTask extends AsyncTask2<Void, Void, OperationResult<String>> {
    private final SmartDeviceService service;
    private final String devId;
    private final IResultCallback<String> callback;

    DelDeviceTask(final SmartDeviceService service, final String devId, final IResultCallback<String> callback) {
        this.service = service;
        this.devId = devId;
        this.callback = callback;
    }

    @Override
    protected OperationResult<String> doInBackground(final Void... args) {
        return service.tryDelDevice(devId);
    }

    @Override
    protected void onPostExecute(OperationResult<String> result) {
        // devices is keyed by the id each SmartDevice had when it was added. Removal here uses
        // devId exactly as the caller passed it, not the normalized id in the result data.
        if (ErrorConst.RET_USDK_OK == result.getErrorConst()) {
            service.devices.remove(devId);
            service.notifyDeviceDel(devId);
        }
        if (null == callback) {
            Logger.debug("delDevice callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
