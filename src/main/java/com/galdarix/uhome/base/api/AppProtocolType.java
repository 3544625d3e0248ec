package com.galdarix.uhome.base.api;

/** How the app addresses a device's attributes: by standard names or by six-digit ids. */
public enum AppProtocolType {
    APP_PROT_STD,
    APP_PROT_SIXID;

    public static AppProtocolType getInstance(String name) {
        for (AppProtocolType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return APP_PROT_SIXID;
    }
}
