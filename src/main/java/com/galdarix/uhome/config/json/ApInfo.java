package com.galdarix.uhome.config.json;

import com.galdarix.library.json.annotation.JsonField;

/**
 * One network in the AP list a device in SoftAP mode reports: "ssid", "rssi" (signal power) and
 * "encryption" (a name or the protocol's number, see EncryptionConverter).
 */
public class ApInfo {

    private String ssid;
    @JsonField(name = "rssi")
    private int power;
    @JsonField(name = "encryption")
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
