/*
 * Bridges the search module's SearchListener to the uSDK IDeviceScanListener. Each event is logged
 * first. Scanned and removed devices are converted by the manager's convert method before they are
 * forwarded, and permission denials are passed on with their arrays untouched.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.search.api.ScanDevice;
import com.galdarix.uhome.search.core.SearchListener;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;

class DeviceScanListenerAdapter implements SearchListener {

    private final uSDKDeviceManager manager;

    /**
     * May be null, in which case every handler only logs the event.
     */
    private final IDeviceScanListener listener;

    DeviceScanListenerAdapter(uSDKDeviceManager manager, IDeviceScanListener listener) {
        super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onDeviceScanned(ScanDevice device) {
        // The device is dereferenced for logging before the listener check, so it must not be null
        // even when no listener is set.
        Logger.debug("SearchManager onDeviceScanned:" + device.getId());
        if (listener != null) {
            listener.onDeviceScanned(manager.convert(device));
        }
    }

    @Override
    public void onDeviceRemoved(ScanDevice device) {
        Logger.debug("SearchManager onDeviceRemoved:" + device.getId());
        if (listener != null) {
            listener.onDeviceRemoved(manager.convert(device));
        }
    }

    @Override
    public void onPermissionDenied(String[] permissions, String[] grantResults) {
        Logger.debug("SearchManager onPermissionDenied");
        if (listener != null) {
            listener.onPermissionDenied(permissions, grantResults);
        }
    }
}
