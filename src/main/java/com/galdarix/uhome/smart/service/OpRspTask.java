/*
 * Sends the app's answer to a device operation request back out, choosing the channel by opCode: 8
 * goes to nativeBridge.opResponse as JSON, 3 goes to AckService.sendOperResp, and any other code
 * sends nothing. ServiceEventListener.notifyDeviceList supplies the event's sn as opCode.
 */
package com.galdarix.uhome.smart.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.uhome.smart.facade.NameValuePair;
import com.galdarix.uhome.smart.facade.OpResponse;
import com.galdarix.uhome.smart.facade.SdkState;

import java.util.ArrayList;

class OpRspTask extends AsyncTask2<Void, Void, Void> {
    private final SmartDeviceService service;
    private final int opCode;
    private final String devId;
    private final String opName;
    private final OpResponse opResponse;

    OpRspTask(final SmartDeviceService service, int opCode, final String devId, final String opName,
            final OpResponse opResponse) {
        this.service = service;
        this.opCode = opCode;
        this.devId = devId;
        this.opName = opName;
        this.opResponse = opResponse;
    }

    @Override
    protected Void doInBackground(final Void... args) {
        // Unless the SDK is started, the answer is logged and dropped, and nothing reaches the
        // bridge or AckService.
        if (SdkState.STATE_STARTED != service.getSdkState()) {
            Logger.info("SmartDeviceService opRsp failed , sdk not start!");
            return null;
        }

        switch (opCode) {
        case 8:
            ArrayList<NameValuePair> nvPairs = opResponse.getAttrs();
            // The response attributes become a JSON array of objects with name and value keys; a
            // null attribute list becomes an empty array.
            String json = service.toJson(nvPairs);
            Logger.info("SmartDeviceService opRsp <%s,%d,%s,%s> ", devId, opResponse.getCode(), json, opResponse.getSn());
            // devId is the id as the native layer sent it, still carrying the prefix; only the app
            // listener saw the stripped form.
            int ret = service.nativeBridge.opResponse(devId, opResponse.getCode(), json, opResponse.getSn());
            Logger.info("SmartDeviceService opRsp <%s,%d,%s,%s> ret : %d", devId, opResponse.getCode(), json, opResponse.getSn(),
                    ret);
            break;
        case 3:
            AckService.getInstance().sendOperResp(devId, opName, opResponse);
            break;
        default:
            break;
        }

        return null;
    }

}
