package com.galdarix.uhome.smart.facade.listener;

/**
 * State of the device server's cloud link, and devices added to or removed from it.
 */
public interface CloudStateListener {
    /** Whether the cloud service is up, and the number of users it serves. */
    void onCloudService(boolean service, int count);

    default void onCloudState(int state) {
        onCloudService(state == 1, state == 1 ? 1 : 0);
    }

    default void onDeviceAdd(String devId) {
    }

    default void onDeviceDel(String devId) {
    }
}
