/*
 * The four states of the SDK's cloud link, with a lookup from a constant's name.
 */
package com.galdarix.uhome.usdk.api;

/** The state of the SDK's link to the cloud gateway. */
public enum uSDKCloudConnectionState {
    CLOUD_CONNECTION_STATE_UNCONNECT,
    CLOUD_CONNECTION_STATE_CONNECTING,
    CLOUD_CONNECTION_STATE_CONNECTED,
    CLOUD_CONNECTION_STATE_CONNECT_FAILED;

    public static uSDKCloudConnectionState getInstance(String name) {
        for (uSDKCloudConnectionState state : values()) {
            if (state.name().equals(name)) {
                return state;
            }
        }
        // A name that matches no constant, null included, reads as a failed connection.
        return CLOUD_CONNECTION_STATE_CONNECT_FAILED;
    }
}
