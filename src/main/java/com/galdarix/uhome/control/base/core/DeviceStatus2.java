package com.galdarix.uhome.control.base.core;

/**
 * Connection state of a control device, from not connected to ready (connected and its
 * attributes known). The names match uSDKDeviceStatusConst, which maps them by name.
 */
public enum DeviceStatus2 {
    STATUS_UNCONNECT,
    STATUS_CONNECTING,
    STATUS_CONNECTED,
    STATUS_READY,
    STATUS_OFFLINE;

    public boolean isOnline() {
        return this == STATUS_CONNECTED || this == STATUS_READY;
    }
}
