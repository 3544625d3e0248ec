package com.galdarix.uhome.usdk.api;

/** Whether the local link to a device is encrypted. */
public enum uSDKDeviceSecurityConst {
    UNKNOWN,
    SAFE,
    UNSAFE
}
