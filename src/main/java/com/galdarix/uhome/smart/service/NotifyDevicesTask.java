/*
 * Replays an add notification for each cached device after a listener registers. The work happens
 * in onPostExecute, and notifyDeviceAdd reaches every registered listener, so earlier listeners
 * hear these adds again.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.smart.facade.SmartDevice;

class NotifyDevicesTask extends AsyncTask2<Void, Void, Void> {

    final SmartDeviceService service;

    NotifyDevicesTask(final SmartDeviceService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(final Void... args) {

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        for (SmartDevice smartDevice : service.getDevices()) {
            service.notifyDeviceAdd(smartDevice.getDevId()); // 初始化列表设备进行通知
        }
    }
}
