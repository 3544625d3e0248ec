/*
 * Receives a device's bind info together with the result of fetching it.
 */
package com.galdarix.uhome.control.local.bind;

import com.galdarix.uhome.base.api.ErrorConst;

public interface IGetDeviceBindInfoCallback {
    void getDeviceBindInfo(String bindInfo, ErrorConst err);
}
