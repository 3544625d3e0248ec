/*
 * Returns the app's answer to a device attribute read, choosing the channel by opCode: 8 sends
 * code, attribute and sn to nativeBridge.readResponse, 3 hands the response to
 * AckService.sendAttrReadResp, and other values send nothing. notifyDeviceState passes the event's
 * sn as opCode.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.smart.facade.ReadResponse;
import com.galdarix.uhome.smart.facade.SdkState;

class ReadRspTask extends AsyncTask2<Void, Void, Void> {

    private final SmartDeviceService service;
    private final int opCode;
    private final String devId;
    private final String opName;
    private final ReadResponse opResponse;

    ReadRspTask(final SmartDeviceService service, int opCode, final String devId, final String opName,
            final ReadResponse opResponse) {
        this.service = service;
        this.opCode = opCode;
        this.devId = devId;
        this.opName = opName;
        this.opResponse = opResponse;
    }

    @Override
    protected Void doInBackground(final Void... args) {
        // While the SDK is not started, the reply is logged and dropped, so neither the native
        // bridge nor AckService sees it.
        if (SdkState.STATE_STARTED != service.getSdkState()) {
            Logger.info("SmartDeviceService readRsp failed , sdk not start!");
            return null;
        }

        switch (opCode) {
        case 8: {
            Logger.info("SmartDeviceService readRsp <%s,%d%s%d> ", devId, opResponse.getCode(), opResponse.getAttr(),
                    opResponse.getSn());
            // devId is the id the native layer sent, prefix included; the stripped form went only
            // to the app listener.
            int ret = service.nativeBridge.readResponse(devId, opResponse.getCode(), opResponse.getAttr(),
                    opResponse.getSn());
            Logger.info("SmartDeviceService readRsp <%s,%d%s%d> ret : %d", devId, opResponse.getCode(), opResponse.getAttr(),
                    opResponse.getSn(), ret);
        }
            break;
        case 3:
            AckService.getInstance().sendAttrReadResp(devId, opName, opResponse);
            break;
        default:
            break;
        }

        return null;
    }

}
