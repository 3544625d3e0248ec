package com.galdarix.uhome.control.base.core;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Answer of a bind-info request to a device: the result and the bind info the device returned.
 */
public interface BindInfoCallback {
    void onBindInfo(ErrorConst result, String info);
}
