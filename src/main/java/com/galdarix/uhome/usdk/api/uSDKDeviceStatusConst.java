package com.galdarix.uhome.usdk.api;

/**
 * The connection state of a device as the app sees it. OFFLINE and ONLINE are the cloud's view
 * of a device the app has not connected; UNCONNECT, CONNECTING, CONNECTED and READY (connected
 * with its attributes read) follow a connection; UNAVAILABLE is a device that can't be reached.
 */
public enum uSDKDeviceStatusConst {
    STATUS_OFFLINE(0),
    STATUS_ONLINE(1),
    STATUS_UNCONNECT(2),
    STATUS_CONNECTING(3),
    STATUS_CONNECTED(4),
    STATUS_READY(5),
    STATUS_UNAVAILABLE(6);

    private final int value;

    uSDKDeviceStatusConst(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isOnline() {
        return this == STATUS_ONLINE || this == STATUS_CONNECTED || this == STATUS_READY;
    }

    /** The status of that name; STATUS_UNCONNECT for any other. */
    public static uSDKDeviceStatusConst getInstance(String name) {
        for (uSDKDeviceStatusConst status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return STATUS_UNCONNECT;
    }

    /** The status of that value (1 is online, 0 offline); STATUS_OFFLINE for any other. */
    public static uSDKDeviceStatusConst getInstance(int value) {
        for (uSDKDeviceStatusConst status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return STATUS_OFFLINE;
    }
}
