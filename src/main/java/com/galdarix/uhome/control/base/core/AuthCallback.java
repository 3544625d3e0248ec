package com.galdarix.uhome.control.base.core;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Answer of the cloud's device authorization: the result and the device token it hands out.
 */
public interface AuthCallback {
    void onResult(ErrorConst result, String data);
}
