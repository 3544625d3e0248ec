package com.galdarix.uhome.base.api;

/** The protocol that a device speaks: the standard one or EPP (with sub-devices). */
public enum ProtocolType {
    DEV_PROT_STD,
    DEV_PROT_EPP;

    public static ProtocolType getInstance(String name) {
        for (ProtocolType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return DEV_PROT_STD;
    }
}
