/*
 * Returns the app's answer to a device attribute write, choosing the channel by opCode: 8 sends
 * code and value to nativeBridge.writeResponse, 3 hands the WriteValue to
 * AckService.sendAttrWriteResp, and other values send nothing. notifyDeviceInfo passes the event's
 * sn as opCode.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.smart.facade.SdkState;
import com.galdarix.uhome.smart.facade.WriteValue;

class WriteRspTask extends AsyncTask2<Void, Void, Void> {

    private final SmartDeviceService service;
    private final int opCode;
    private final String devId;
    private final WriteValue opResponse;

    WriteRspTask(final SmartDeviceService service, int opCode, final String devId, final WriteValue opResponse) {
        this.service = service;
        this.opCode = opCode;
        this.devId = devId;
        this.opResponse = opResponse;
    }

    @Override
    protected Void doInBackground(final Void... args) {
        // While the SDK is not started, the reply is logged and dropped.
        if (SdkState.STATE_STARTED != service.getSdkState()) {
            Logger.info("SmartDeviceService writeRsp failed , sdk not start!");
            return null;
        }

        switch (opCode) {
        case 8: {
            Logger.info("SmartDeviceService writeRsp <%s,%d,%s>", devId, opResponse.getCode(), opResponse.getValue());
            // devId is the id the native layer sent, prefix included; the stripped form went only
            // to the app listener.
            int ret = service.nativeBridge.writeResponse(devId, opResponse.getCode(), opResponse.getValue());
            Logger.info("SmartDeviceService writeRsp <%s,%d,%s> ret %d: ", devId, opResponse.getCode(), opResponse.getValue(), ret);
        }
            break;
        case 3:
            AckService.getInstance().sendAttrWriteResp(devId, opResponse);
            break;
        default:
            break;
        }

        return null;
    }

}
