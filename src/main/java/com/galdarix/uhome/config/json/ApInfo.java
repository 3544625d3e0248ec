package com.galdarix.uhome.config.json;

/**
 * One network in the AP list a device in SoftAP mode reports: "ssid", "power" (signal strength)
 * and "encryptionType" (a name or the protocol's number, see EncryptionConverter).
 */
public class ApInfo {

    private String ssid;
    private int power;
    private String encryptionType;

    public String getSsid() {
        return ssid;
    }

    public int getPower() {
        return power;
    }

    public String getEncryptionType() {
        return encryptionType;
    }
}
