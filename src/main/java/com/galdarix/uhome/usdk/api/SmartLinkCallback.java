/*
 * Receives the SmartLink configuration result, stores the wrapped device info and the converted
 * error in the owner's shared ConfigOutcome, and then sets that outcome on the owner's actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.config.api.SmartLinkParams;

class SmartLinkCallback implements SmartLinkParams {

    private final SmartLinkConfigRunnable owner;

    SmartLinkCallback(SmartLinkConfigRunnable owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onConfigResult(DeviceConfigInfo configInfo, ErrorConst errorConst) {
        owner.result.configInfo = new uSDKDeviceConfigInfo(configInfo);
        owner.result.errorConst = uSDKErrorConst.getErrorConst(errorConst);
        // Both fields are filled before setResult, so the outcome is complete when it is handed
        // over.
        owner.actuator.setResult(owner.result);
    }
}
