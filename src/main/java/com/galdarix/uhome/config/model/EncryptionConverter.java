package com.galdarix.uhome.config.model;

import java.util.Locale;

/**
 * Reads the encryption type a device reports: a name ("WPA2_PSK", "wpa2-psk", "WPA2PSK", "WPA2")
 * or the protocol's number (0 none, 1 WEP, 2 WPA-PSK, 3 WPA2-PSK, 4 WPA/WPA2-PSK).
 */
public final class EncryptionConverter {

    private EncryptionConverter() {
    }

    public static Encryption toEncryption(String type) {
        if (type == null || type.trim().isEmpty()) {
            return Encryption.UNKNOWN;
        }
        String trimmed = type.trim();
        if (trimmed.matches("\\d+")) {
            int code = Integer.parseInt(trimmed);
            Encryption[] known = {Encryption.NONE, Encryption.WEP, Encryption.WPA_PSK, Encryption.WPA2_PSK,
                    Encryption.WPA_WPA2_PSK};
            return code < known.length ? known[code] : Encryption.UNKNOWN;
        }
        // separators do not count: "WPA2_PSK", "wpa2-psk" and "WPA2PSK" are one name
        String name = trimmed.toUpperCase(Locale.US).replaceAll("[-_/ ]", "");
        if ("OPEN".equals(name)) {
            return Encryption.NONE;
        }
        for (Encryption e : Encryption.values()) {
            String known = e.name().replace("_", "");
            if (known.equals(name) || known.equals(name + "PSK")) {
                return e;
            }
        }
        return Encryption.UNKNOWN;
    }
}
