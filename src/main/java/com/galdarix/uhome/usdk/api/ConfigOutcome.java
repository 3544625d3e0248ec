package com.galdarix.uhome.usdk.api;

/** The result of asking a device in SoftAP mode for its config info. */
class ConfigOutcome {
    uSDKErrorConst errorConst = uSDKErrorConst.ERR_USDK_TIMEOUT;
    uSDKDeviceConfigInfo configInfo;
}
