package com.galdarix.uhome.usdk.api;

/** Which path reaches a device: the home network, the cloud, or the phone acting as the device. */
public enum uSDKDeviceNetTypeConst {
    NET_UNKNOWN(0),
    NET_LOCAL(1),
    NET_REMOTE(2),
    NET_NOUMENON(3);

    private final int value;

    uSDKDeviceNetTypeConst(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
