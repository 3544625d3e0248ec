/*
 * Tells ProtocolProcessor which response class answers each noumenon request. Reads, writes and
 * operations are paired with the base control responses, and a connect is paired with BasicResp.
 * The base protocol is registered first, then the four pairs.
 */
package com.galdarix.uhome.control.noumenon.json;

import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.json.ProtocolProcessor;
import com.galdarix.uhome.control.base.json.ControlBaseProtocol;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.noumenon.json.req.ConnectReq;
import com.galdarix.uhome.control.noumenon.json.req.OperReq;
import com.galdarix.uhome.control.noumenon.json.req.ReadAttrReq;
import com.galdarix.uhome.control.noumenon.json.req.WriteAttrReq;

/**
 * The noumenon requests are answered with the base control answers; a connect gets a plain
 * result.
 */
public final class NoumenonInit {

    private NoumenonInit() {
    }

    public static void init() {
        // The pairs below reuse the response classes of the base control protocol, which is
        // registered before them.
        ControlBaseProtocol.register();
        ProtocolProcessor.registerResponse(ReadAttrReq.class, DeviceAttrReadResp.class);
        ProtocolProcessor.registerResponse(WriteAttrReq.class, DeviceAttrWriteResp.class);
        ProtocolProcessor.registerResponse(OperReq.class, DeviceOperResp.class);
        // ConnectReq is answered by a plain BasicResp whether its type asks to connect or to
        // disconnect.
        ProtocolProcessor.registerResponse(ConnectReq.class, BasicResp.class);
    }
}
