/*
 * Gives the app one entry point to LAN device search and Wi-Fi SSID scanning by passing each call
 * on to two singletons: SearchManager, which holds found devices, and WifiScanService, which runs
 * the SSID scans. startSearch(ResultCallback) must run before startScan, because it raises the
 * running flag that the scan checks. stopSearch lowers that flag again. Device lookups and type
 * filtering are answered by SearchManager.
 */
package com.galdarix.uhome.search.api;

import android.content.Context;

import com.galdarix.uhome.base.api.DeviceType;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.search.core.SearchListener;
import com.galdarix.uhome.search.service.SearchManager;
import com.galdarix.uhome.search.service.WifiScanService;

import java.util.ArrayList;

public class DeviceManager {
    public static final int DEFAULT_FLAGS = 65537;

    private SearchManager deviceCache;
    private WifiScanService scanService;

    public static DeviceManager getInstance() {
        return DeviceManagerHolder.instance;
    }

    private DeviceManager() {
        deviceCache = SearchManager.getInstance();
        scanService = WifiScanService.getInstance();
    }

    public void clearDevices() {
        deviceCache.release();
    }

    // Search service interface.
    public void startSearch(ResultCallback callback) {
        deviceCache.startService(callback);
        // start only sets the running flag. startScan reports ERR_USDK_UNSTARTED until this
        // method has run.
        scanService.start();
    }

    /**
     * Hands each device the search finds, and each news of a known one, to the listener.
     */
    public void startSearch(final DeviceSearchListener listener) {
        // A null listener is passed on as null. Otherwise both adds and updates reach
        // onDeviceAdded, so the listener sees a device again each time it changes and must
        // tolerate repeats.
        deviceCache.setDeviceCallback(listener == null ? null : new DeviceCallback() {
            @Override
            public void onDeviceAdd(DeviceInfo device) {
                listener.onDeviceAdded(device);
            }

            @Override
            public void onDeviceUpdate(DeviceInfo device) {
                listener.onDeviceAdded(device);
            }

            @Override
            public void onDeviceRemove(DeviceInfo device, int event) {
                // the listener keeps the devices it was given
            }
        });
    }

    public void stopSearch(ResultCallback callback) {
        deviceCache.stopServiceAsync(callback);
        // Clearing the running flag makes a later startScan fail with ERR_USDK_UNSTARTED until
        // startSearch runs again.
        scanService.stop();
    }

    public void setScanListener(SearchListener listener) {
        scanService.setScanListener(listener);
    }

    public void addScanListener(DeviceListener listener) {
        // Registers through the same setDeviceCallback on the same SearchManager as the listener
        // overload of startSearch.
        deviceCache.setDeviceCallback(listener);
    }

    public DeviceInfo getDevice(String id) {
        return deviceCache.getDevice(id);
    }

    public ArrayList<DeviceInfo> getAllDevices() {
        // A one-element list holding ALL_TYPE asks filterDevices for every category.
        ArrayList<DeviceType> categoryList = new ArrayList<DeviceType>(1);
        categoryList.add(DeviceType.ALL_TYPE);
        return filterDevices(categoryList);
    }

    public ArrayList<DeviceInfo> filterDevices(final ArrayList<DeviceType> types) {
        return deviceCache.getDevices(types);
    }

    public void startScan(Context context, ResultCallback callback) {
        scanService.startScan(context, callback);
    }

    public void stopScan(ResultCallback callback) {
        scanService.stopScan(callback);
    }

    /** Told of each device the LAN search finds or hears news of. */
    public interface DeviceSearchListener {
        void onDeviceAdded(DeviceInfo deviceInfo);
    }

    /**
     * Implementation of singleton pattern.
     */
    private static class DeviceManagerHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call, so the JVM builds it once and lazily without explicit locking.
         */
        private static DeviceManager instance = new DeviceManager();
    }
}
