package com.galdarix.uhome.usdk.api;

/** How a device is brought onto the home network. */
public enum uSDKDeviceConfigModeConst {
    CONFIG_MODE_SMARTCONFIG,
    CONFIG_MODE_SOFTAP
}
