package com.galdarix.uhome.control.cloud.callback;

import com.galdarix.uhome.control.cloud.api.CloudDeviceListener;

/**
 * Receives the cloud native layer's events from CloudListenerHub.
 */
public interface CloudControlCallback extends CloudDeviceListener {
}
