package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Stops a running SmartLink config.
 */
public class SmartLinkConfigStopReq extends BasicReq {
}
