/*
 * Relays native cloud events from CloudListenerHub to the CloudDeviceListener held by
 * CloudControlService. The listener field is read again on each event, so a later setListener call
 * redirects the events that follow, and while it is null events are dropped.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.uhome.control.cloud.api.CloudConfig;
import com.galdarix.uhome.control.cloud.callback.CloudControlCallback;

class CloudCallbackAdapter implements CloudControlCallback {

    final CloudControlService outer;

    CloudCallbackAdapter(CloudControlService service) {
        this.outer = service;
    }

    @Override
    public void onConnectionState(CloudConfig state) {
        // The state is stored before the listener hears of it, so the listener receives
        // outer.state, which is this new value, and getConnectionState already returns it during
        // the callback.
        outer.setConnectionState(state);

        if (outer.listener != null) {
            outer.listener.onConnectionState(outer.state);
        }

    }

    @Override
    public void onDeviceOffline(String deviceId) {
        if (outer.listener != null) {
            outer.listener.onDeviceOffline(deviceId);
        }
    }

    @Override
    public void onDeviceStatus(String deviceId, String attribute, String value) {
        if (outer.listener != null) {
            outer.listener.onDeviceStatus(deviceId, attribute, value);
        }
    }

    @Override
    public void onDeviceData(String deviceId, String data) {
        if (outer.listener != null) {
            outer.listener.onDeviceData(deviceId, data);
        }
    }

    @Override
    public void onDeviceReport(String deviceId) {
        if (outer.listener != null) {
            outer.listener.onDeviceReport(deviceId);
        }
    }
}
