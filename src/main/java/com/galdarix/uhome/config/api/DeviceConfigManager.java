/*
 * Singleton facade that forwards each public call to one of three service singletons fetched in
 * its constructor: a SmartLinkConfigManager held in softApService, a SoftApConfigService held in
 * smartLinkService, and a NoPasswordConfigService. All configDevice variants fill in defaults and
 * funnel into configDeviceFull. The class keeps no state beyond these references, and every result
 * is delivered through callbacks handed to the services.
 */
package com.galdarix.uhome.config.api;

import com.galdarix.uhome.base.api.ProgressCallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.config.ConfigConstants;
import com.galdarix.uhome.config.service.NoPasswordConfigService;
import com.galdarix.uhome.config.service.SmartLinkConfigManager;
import com.galdarix.uhome.config.service.SoftApConfigService;

public class DeviceConfigManager {

    /**
     * Holds the SmartLinkConfigManager; configDeviceFull and stopSoftApConfig both go to it.
     */
    private SmartLinkConfigManager softApService;
    /**
     * Holds the SoftApConfigService; the service start/stop, listener and startSmartLink* methods
     * all go to it.
     */
    private SoftApConfigService smartLinkService;
    private NoPasswordConfigService noPasswordService;

    /**
     * Private so the holder class is the only creator.
     */
    private DeviceConfigManager() {
        softApService = SmartLinkConfigManager.getInstance();
        smartLinkService = SoftApConfigService.getInstance();
        noPasswordService = NoPasswordConfigService.getInstance();
    }

    public static DeviceConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * configDevice(use default timeout, no country and no time zone)
     */
    public void configDevice(String devId, String typeId, boolean ssid,
                             ConfigCallback callback, ProgressCallback progressCallback) {
        // Defaults to DEFAULT_TIMEOUT (60 seconds) with null country and time zone; the ssid flag
        // is passed through unchanged.
        configDeviceFull(devId, typeId, null, null, ConfigConstants.DEFAULT_TIMEOUT, ssid, callback, progressCallback);
    }

    /**
     * configDevice(no country and no time zone)
     *
     * @param timeout  for config,in second
     */
    public void configDeviceWithTimeout(String devId, String typeId, int timeout,
                                        boolean ssid, ConfigCallback callback, ProgressCallback progressCallback) {
        configDeviceFull(devId, typeId, null, null, timeout, ssid, callback, progressCallback);
    }

    public void configDeviceWithExtra(String devId, String typeId, String country,
                                      boolean ssid, ConfigCallback callback, ProgressCallback progressCallback) {
        configDeviceFull(devId, typeId, country, null, ConfigConstants.DEFAULT_TIMEOUT, ssid, callback, progressCallback);
    }

    public void configDeviceFull(String devId, String typeId, String country, String timeZone, int timeout,
                                 boolean ssid, ConfigCallback callback, ProgressCallback progressCallback) {
        // Single path for every configDevice variant; the timeout is not range-checked here and
        // goes to the service as given.
        softApService.configDeviceWithTypeId(devId, typeId, country, timeZone,
                timeout, ssid, callback, progressCallback);
    }

    /**
     * Stops the run that the configDevice variants started, since both go through the same
     * SmartLinkConfigManager.
     */
    public void stopSoftApConfig(ResultCallback callback, ProgressCallback progressCallback) {
        softApService.stopConfig(callback, progressCallback);
    }

    public void startSoftApConfigService(ResultCallback callback) {
        smartLinkService.startService(callback);
    }

    /**
     * Removing the listener stops the SoftApConfigService.
     */
    public void removeSmartLinkListener(ResultCallback callback) {
        smartLinkService.stopService(callback);
    }

    /**
     * Adding the listener asks the SoftApConfigService for its config error info, with results
     * delivered to the given callbacks.
     */
    public void addSmartLinkListener(ResultCallback callback, ProgressCallback progressCallback) {
        smartLinkService.getSmartLinkConfigErrorInfo(callback, progressCallback);
    }

    public void startSmartLinkConfig(DeviceConfigInfo deviceConfigInfo, boolean useSsid,
                                     ResultCallback callback, ProgressCallback progressCallback) {
        smartLinkService.configDeviceBySoftAp(deviceConfigInfo, useSsid, callback, progressCallback);
    }

    public void startSmartLinkWithParams(SmartLinkParams smartLinkParams, ProgressCallback progressCallback) {
        smartLinkService.getSoftApDeviceConfigInfo(smartLinkParams, progressCallback);
    }

    /**
     * 免密配网。
     *
     * @param devId    设备ID，不能为空字符串或NULL
     * @param typeId
     * @param timeout
     * @param callback 回调接口
     * @param progress 进度回调接口
     */
    public void configDeviceNoPassword(String devId, String typeId, int timeout,
                                       ConfigCallback callback, ProgressCallback progress) {
        // The service rejects a timeout outside 30 to 120 seconds or an empty devId, and reports
        // that error asynchronously through the callback.
        noPasswordService.configDevice(devId, typeId, timeout, callback, progress);
    }

    public void stopNoPasswordConfig(ResultCallback callback, ProgressCallback progress) {
        noPasswordService.stopConfig(callback, progress);
    }


    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static DeviceConfigManager instance = new DeviceConfigManager();
    }
}
