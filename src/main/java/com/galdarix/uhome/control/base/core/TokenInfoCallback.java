package com.galdarix.uhome.control.base.core;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;

/**
 * Answer of the cloud's token list: the result and the device tokens of the user (null on error).
 */
public interface TokenInfoCallback {
    void onResult(ErrorConst result, DeviceTokenInfo[] tokens);
}
