package com.galdarix.uhome.config.model;

/**
 * The security of a Wi-Fi network that a device in SoftAP mode sees (named as the app's
 * uSDKApEncryptionTypeConst).
 */
public enum Encryption {
    NONE,
    WEP,
    WPA_PSK,
    WPA2_PSK,
    WPA_WPA2_PSK,
    UNKNOWN
}
