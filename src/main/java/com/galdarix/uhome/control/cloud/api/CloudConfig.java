package com.galdarix.uhome.control.cloud.api;

/**
 * State of the connection to the cloud. The names match uSDKCloudConnectionState, which maps
 * them by name.
 */
public enum CloudConfig {
    CLOUD_CONNECTION_STATE_UNCONNECTED,
    CLOUD_CONNECTION_STATE_CONNECTING,
    CLOUD_CONNECTION_STATE_CONNECTED,
    CLOUD_CONNECTION_STATE_CONNECT_FAILED
}
