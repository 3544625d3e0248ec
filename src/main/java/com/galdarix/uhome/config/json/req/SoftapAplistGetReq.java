package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Asks the device in SoftAP mode for itself and the networks it sees.
 */
public class SoftapAplistGetReq extends BasicReq {
}
