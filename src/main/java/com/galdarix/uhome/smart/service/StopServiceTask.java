/*
 * Stops the service through tryStopService. On RET_USDK_OK it announces and clears any cached
 * devices, resets the cloud state and drops the saved config, then answers the callback.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ICallback;
import com.galdarix.uhome.smart.facade.SmartDevice;

class StopServiceTask extends AsyncTask2<Void, Void, ErrorConst> {
    private final SmartDeviceService service;
    private final ICallback appCallback;

    StopServiceTask(final SmartDeviceService service, final ICallback appCallback) {
        this.service = service;
        this.appCallback = appCallback;
    }

    @Override
    protected ErrorConst doInBackground(final Void... args) {
        return service.tryStopService();
    }

    @Override
    protected void onPostExecute(ErrorConst errorConst) {
        // This branch also runs when tryStopService found the SDK not started, because that path
        // returns RET_USDK_OK too.
        if (ErrorConst.RET_USDK_OK == errorConst) {
            for (SmartDevice smartDevice : service.getDevices()) {
                service.notifyDeviceDel(smartDevice.getDevId()); // 缓存列表设备进行通知
            }
            service.devices.clear();
            service.setCloudState(0); // 重置云端状态
            // With smartConfig gone, getDevIdPrefix returns an empty prefix and
            // StartNativeServerTask refuses to launch until the next start.
            service.smartConfig = null; // 清空配置
        }
        if (null == appCallback) {
            Logger.debug("stopService callback is null,so give up this callback.");
        } else {
            appCallback.onCallback(errorConst);
        }
    }
}
