package com.galdarix.uhome.control.base.model;

import com.galdarix.uhome.base.api.ErrorConst;

public interface NetQualityCallback {
    /** netQuality is null unless err is RET_USDK_OK. */
    void callback(ErrorConst err, NetQuality netQuality);
}
