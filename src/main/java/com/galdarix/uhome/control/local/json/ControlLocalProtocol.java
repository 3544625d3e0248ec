package com.galdarix.uhome.control.local.json;

import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.json.ProtocolProcessor;
import com.galdarix.uhome.control.base.json.ControlBaseProtocol;
import com.galdarix.uhome.control.base.json.req.DeviceSetGatewayReq;

/**
 * The local path uses the base device requests and reports; setting a device's gateway is
 * answered by a plain result.
 */
public final class ControlLocalProtocol {

    private ControlLocalProtocol() {
    }

    public static void register() {
        ControlBaseProtocol.register();
        ProtocolProcessor.registerResponse(DeviceSetGatewayReq.class, BasicResp.class);
    }
}
