package com.galdarix.uhome.usdk.api;

/** The security of a Wi-Fi network that a device in SoftAP mode reported. */
public enum uSDKApEncryptionTypeConst {
    NONE,
    WEP,
    WPA_PSK,
    WPA2_PSK,
    WPA_WPA2_PSK,
    UNKNOWN;

    public static uSDKApEncryptionTypeConst getInstance(String name) {
        for (uSDKApEncryptionTypeConst type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
