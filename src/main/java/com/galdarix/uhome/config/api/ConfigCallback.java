package com.galdarix.uhome.config.api;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Outcome of a device configuration: the id of the device that joined (null when none did) and
 * the result.
 */
public interface ConfigCallback {

    void onResult(String devId, ErrorConst error);
}
