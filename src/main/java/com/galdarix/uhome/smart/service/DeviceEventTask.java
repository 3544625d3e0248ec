/*
 * Sends one request acknowledgement to AckService.sendReqAck in the background; there is no
 * callback and no post-execute step.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.task.AsyncTask2;

class DeviceEventTask extends AsyncTask2<Void, Void, Void> {

    private final SmartDeviceService service;
    private final String devId;
    private final String sn;
    private final int requestKey;
    private final int requestParam;

    DeviceEventTask(final SmartDeviceService service, final String devId, final String sn, final int requestKey,
            final int requestParam) {
        this.service = service;
        this.devId = devId;
        this.sn = sn;
        this.requestKey = requestKey;
        this.requestParam = requestParam;
    }

    @Override
    protected Void doInBackground(final Void... args) {
        // The values go through in the order dispatchDeviceEvent received them.
        // ServiceEventListener.notifyRange fills sn with the stripped device id and requestParam
        // with the event sn.
        AckService.getInstance().sendReqAck(devId, sn, requestKey, requestParam);
        return null;
    }

}
