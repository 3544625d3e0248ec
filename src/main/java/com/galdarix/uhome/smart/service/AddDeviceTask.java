/*
 * Runs one device add in the background: doInBackground calls service.tryAddDevice, and
 * onPostExecute caches a successful add, takes the device off the service's in-progress list and
 * reports the result to the app callback.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.IResultCallback;
import com.galdarix.uhome.base.api.OperationResult;
import com.galdarix.uhome.smart.facade.SmartDevice;

class AddDeviceTask extends AsyncTask2<Void, Void, OperationResult<String>> {
    private final SmartDeviceService service;
    private final SmartDevice device;
    private final IResultCallback<String> callback;

    AddDeviceTask(final SmartDeviceService service, final SmartDevice device, final IResultCallback<String> callback) {
        this.service = service;
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected OperationResult<String> doInBackground(final Void... args) {
        return service.tryAddDevice(device);
    }

    @Override
    protected void onPostExecute(OperationResult<String> result) {
        // Only a RET_USDK_OK result caches the device and announces it to cloud listeners. The
        // cache key is the device's own getDevId, not the prefixed id returned in the result data.
        if (ErrorConst.RET_USDK_OK == result.getErrorConst()) {
            service.devices.put(device.getDevId(), device);
            service.notifyDeviceAdd(device.getDevId());
        }
        // Runs for every outcome. When validation failed early, the device was never put in
        // addingDevices, so remove does nothing.
        service.addingDevices.remove(device);
        if (null == callback) {
            Logger.debug("addDevice callback is null,so give up this callback.");
        } else {
            callback.onCallback(result);
        }
    }
}
