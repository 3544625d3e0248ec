/*
 * An immutable, serializable record of one Wi-Fi network, fixed at construction; toString renders
 * it as ssid(power, encryption).
 */
package com.galdarix.uhome.usdk.api;

import java.io.Serializable;

/** One Wi-Fi network that a device in SoftAP mode sees: its SSID, signal power and security. */
public class uSDKDeviceConfigInfoAP implements Serializable {

    private static final long serialVersionUID = 1948517392458371234L;

    private final String ssid;
    /**
     * Stored as given; nothing here checks its range.
     */
    private final int power;
    private final uSDKApEncryptionTypeConst encryptionType;

    public uSDKDeviceConfigInfoAP(String ssid, int power, uSDKApEncryptionTypeConst encryptionType) {
        this.ssid = ssid;
        this.power = power;
        this.encryptionType = encryptionType;
    }

    public String getSsid() {
        return ssid;
    }

    public int getPower() {
        return power;
    }

    public uSDKApEncryptionTypeConst getEncryptionType() {
        return encryptionType;
    }

    @Override
    public String toString() {
        // For a network "Home" at power 70 with WPA2_PSK this gives Home(70, WPA2_PSK).
        return ssid + "(" + power + ", " + encryptionType + ")";
    }
}
