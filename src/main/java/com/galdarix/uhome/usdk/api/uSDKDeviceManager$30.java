/*
 * Removes each reported non-null device id from the manager's cachedDeviceIds; a null id is
 * ignored, so remove is never called with null.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IDeviceIdListener;

class uSDKDeviceManager$30 implements IDeviceIdListener {
    final /* synthetic */ uSDKDeviceManager manager;

    uSDKDeviceManager$30(uSDKDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDeviceId(String deviceId) {
        if (deviceId != null) {
            this.manager.cachedDeviceIds.remove(deviceId);
        }
    }
}
