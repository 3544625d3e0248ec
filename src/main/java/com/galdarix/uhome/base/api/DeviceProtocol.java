package com.galdarix.uhome.base.api;

/** The protocol of a device as the local control layer passes it on (see ProtocolType). */
public enum DeviceProtocol {
    DEV_PROT_STD,
    DEV_PROT_EPP;

    public static DeviceProtocol fromProtocolType(ProtocolType type) {
        return type == ProtocolType.DEV_PROT_EPP ? DEV_PROT_EPP : DEV_PROT_STD;
    }
}
