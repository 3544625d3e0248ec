package com.galdarix.uhome.config.api;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Outcome of reading a device in SoftAP mode: what it told of itself and of the networks it sees
 * (null unless the result is RET_USDK_OK).
 */
public interface SmartLinkParams {

    void onConfigResult(DeviceConfigInfo configInfo, ErrorConst errorConst);
}
