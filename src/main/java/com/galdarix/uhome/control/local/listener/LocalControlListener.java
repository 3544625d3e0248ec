package com.galdarix.uhome.control.local.listener;

/**
 * Events of the local control path: a device logged in (its result) or logged out.
 */
public interface LocalControlListener {
    default void onDeviceLogin(String deviceId, int result) {
    }

    default void onDeviceLogout(String deviceId) {
    }
}
