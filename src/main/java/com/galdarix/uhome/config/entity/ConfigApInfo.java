/*
 * Immutable record of one network a device in SoftAP mode sees: all three fields are final and set
 * once in the constructor. The security is held as an Encryption value, not as the raw string that
 * ApInfo carries.
 */
package com.galdarix.uhome.config.entity;

import com.galdarix.uhome.config.model.Encryption;

import java.io.Serializable;

/**
 * A Wi-Fi network that a device in SoftAP mode sees: SSID, signal power and security.
 */
public class ConfigApInfo implements Serializable {

    /**
     * Kept at 1: Java serialization checks this value on read, so a stream written with a
     * different value fails to load.
     */
    private static final long serialVersionUID = 1L;

    private final String ssid;
    private final int power;
    private final Encryption encryptionType;

    public ConfigApInfo(String ssid, int power, Encryption encryptionType) {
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

    public Encryption getEncryptionType() {
        return encryptionType;
    }

    @Override
    public String toString() {
        return "{ssid=" + ssid + ", power=" + power + ", encryption=" + encryptionType + "}";
    }
}
