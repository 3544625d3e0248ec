/*
 * Tells ProtocolProcessor which response class to parse for each config request class, with one
 * register method per config mode (SmartLink, SoftAP, no-password). A mode's method has to run
 * before its requests are sent with a callback, because RequestSender.onResponse looks up the
 * response class by the request's class. Requests mapped to a bare BasicResp get only the base
 * response fields back.
 */
package com.galdarix.uhome.config.json;

import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.json.ProtocolProcessor;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.config.json.req.SmartLinkConfigReq;
import com.galdarix.uhome.config.json.req.SmartLinkConfigStopReq;
import com.galdarix.uhome.config.json.req.SmartLinkErrInfoGetReq;
import com.galdarix.uhome.config.json.req.SoftapAplistGetReq;
import com.galdarix.uhome.config.json.req.SoftapConfigReq;
import com.galdarix.uhome.config.json.resp.NoPasswordRxAckResp;
import com.galdarix.uhome.config.json.resp.SmartLinkConfigResp;
import com.galdarix.uhome.config.json.resp.SmartLinkErrInfoGetResp;
import com.galdarix.uhome.config.json.resp.SoftapAplistGetResp;

/**
 * The config requests and the answers they get from the native layer (matched by sn).
 */
public final class ConfigProtocol {

    private ConfigProtocol() {
    }

    public static void registerSmartlink() {
        ProtocolProcessor.registerResponse(SmartLinkConfigReq.class, SmartLinkConfigResp.class);
        // Stopping needs no data back, so its answer is read as a plain BasicResp.
        ProtocolProcessor.registerResponse(SmartLinkConfigStopReq.class, BasicResp.class);
    }

    public static void registerSoftAP() {
        ProtocolProcessor.registerResponse(SoftapConfigReq.class, BasicResp.class);
        ProtocolProcessor.registerResponse(SoftapAplistGetReq.class, SoftapAplistGetResp.class);
        // The SmartLink error query is registered here with SoftAP, not in registerSmartlink, so
        // calling registerSmartlink alone leaves this request without a response class.
        ProtocolProcessor.registerResponse(SmartLinkErrInfoGetReq.class, SmartLinkErrInfoGetResp.class);
    }

    public static void registerNoPassword() {
        ProtocolProcessor.registerResponse(NoPasswordRxAckReq.class, NoPasswordRxAckResp.class);
    }
}
