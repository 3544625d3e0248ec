package com.galdarix.uhome.config.json.req;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * Asks why the last SmartLink config failed.
 */
public class SmartLinkErrInfoGetReq extends BasicReq {
}
