/*
 * Finds nearby unconfigured devices by their Wi-Fi SSIDs and reports each appearance and
 * disappearance to one SearchListener. start must run first and a listener must be set. startScan
 * then checks its preconditions in a background task, turns Wi-Fi on, and spawns a thread that
 * requests location permission and runs scanLoop. Each round triggers a Wi-Fi scan, asks
 * HiWifiService for its devices, and merges both sources in syncDevices into a map keyed by id.
 * Clearing scanning ends the loop; doStopScan then reports every known device as removed and
 * empties the map.
 */
package com.galdarix.uhome.search.service;

import android.Manifest;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtils;
import com.galdarix.library.common.util.SystemUtils;
import com.galdarix.library.common.util.permissions.PermissionManager;
import com.galdarix.library.common.util.permissions.PermissionResult;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.hiwifi.HiWifiConfig;
import com.galdarix.uhome.base.hiwifi.HiWifiDevice;
import com.galdarix.uhome.base.hiwifi.HiWifiService;
import com.galdarix.uhome.search.api.ScanDevice;
import com.galdarix.uhome.search.core.SearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class WifiScanService {
    /**
     * Pause between rounds. scanning is only read at the top of each round, so a stop can take up
     * to this long to end scanLoop.
     */
    private static final int SCAN_INTERVAL_MS = 5000;

    static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private WifiManager wifiManager;
    /**
     * scanning keeps scanLoop going. running is set by start and cleared by stop, and both
     * startScan and doStopScan require it.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);
    private AtomicBoolean running = new AtomicBoolean(false);

    SearchListener scanListener;

    /**
     * Matches SSIDs such as uplus-m1-t2-ab12-v3 or uplus-m1-t2-ab12-v3-x9z. Because \w has no
     * hyphen, split("-") yields exactly five or six parts for any SSID this accepts.
     */
    String ssidPattern = "^uplus-([0-9a-z]{1,6}-){2}\\w{4}-v[0-9]+(-[0-9a-z]{1,6})?$";

    private ListUtils.Filter<ScanResult> scanResultFilter = new ListUtils.Filter<ScanResult>() {
        @Override
        public boolean accept(ScanResult scanResult) {
            return scanResult != null && scanResult.SSID.matches(ssidPattern);
        }
    };

    // SSID format: uplus-manufacturer-deviceType-devIdSuffix-v<version>[-configType]
    private Converter<ScanResult, ScanDevice> scanResultConverter
            = new Converter<ScanResult, ScanDevice>() {

        @Override
        public ScanDevice convert(ScanResult scanResult) {
            if (scanResult == null || TextUtils.isEmpty(scanResult.SSID)
                    || !scanResult.SSID.matches(ssidPattern)) {
                throw new IllegalArgumentException(
                        "ScanResult should not be null,or invalid scan result");
            }

            // Devices seen only through the Wi-Fi scan get an empty devId and never claim
            // no-password config; only HiWifi discoveries can set these.
            return parseScanDevice(scanResult.SSID, false, "");
        }
    };

    /**
     * Known devices keyed by id. They are changed only under this object's lock, in syncDevices
     * and doStopScan, and looked up to decide between a new device and an update.
     */
    private HashMap<String, ScanDevice> devices = new HashMap<String, ScanDevice>();

    private WifiScanService() {
    }

    public void setScanListener(SearchListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * Implementation of singleton pattern.
     */
    public static WifiScanService getInstance() {
        return WifiScanServiceHolder.instance;
    }

    private boolean enableWifi(Context context) {
        // The WifiManager is stored for scanLoop and syncDevices, so this must run before the scan
        // thread starts.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        boolean success = true;
        if (!wifiManager.isWifiEnabled()) {
            success = wifiManager.setWifiEnabled(true);
        }
        if (success) {
            HiWifiConfig.getInstance().setNetworkInfo(SystemUtils.getNetworkInfo(context));
            HiWifiConfig.getInstance().setPreferences(
                    context.getSharedPreferences("iot", Context.MODE_PRIVATE));
        }
        return success;
    }

    public void start() {
        running.set(true);
    }

    public void startScan(final Context context, final ResultCallback callback) {
        // The callback receives only the code from checkPreconditions. RET_USDK_OK means the scan
        // thread was started, not that any device was found.
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... voids) {
                return checkPreconditions(context);
            }

            @Override
            protected void onPostExecute(final ErrorConst ec) {
                if (callback != null) {
                    callback.onResult(ec);
                } else {
                    Logger.warn("startScan callback is null,so give up callback");
                }
            }
        }.execute();
    }

    final ErrorConst checkPreconditions(final Context context) {
        // The order of the checks decides which error is reported: a null context wins over
        // main-thread, running, listener and Wi-Fi problems.
        if (context == null) {
            Logger.error("context should not be null when start scan device");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            Logger.error("checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        if (!running.get()) {
            Logger.debug("SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        }

        if (scanListener == null) {
            Logger.error("Did not register device scan listener");
            return ErrorConst.ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST;
        }

        if (!enableWifi(context)) {
            Logger.error("Wifi could not enable,so stop scan device");
            return ErrorConst.ERR_USDK_WIFI_NOT_ENABLE;
        }

        // Check and set happen under the lock, so two concurrent calls cannot both start a thread;
        // the second gets ERR_USDK_DEVICE_SCANNING.
        synchronized (this) {
            if (scanning.get()) {
                return ErrorConst.ERR_USDK_DEVICE_SCANNING;
            }

            scanning.set(true);
        }

        new Thread() {
            @Override
            public void run() {
                Logger.debug("start scan ScanDevice");
                try {
                    PermissionResult result =
                            PermissionManager.getInstance().request(context, LOCATION_PERMISSIONS);
                    // When permission is refused, the listener is told which permissions were
                    // denied, yet the loop still runs with enable false: HiWifi discovery
                    // continues, but no Wi-Fi scan is triggered.
                    if (!result.granted) {
                        Logger.error("No permissions to scan ScanDevice,so stop scan");

                        notifyPermissionDenied(result.deniedPermissions, result.shouldShowRationale);

                        scanLoop(false);
                    } else {
                        scanLoop(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs however the loop ends, so an exception also clears scanning and reports
                    // the known devices lost. If stopScan already emptied the map, syncDevices has
                    // ignored every round since, and this pass reports nothing again.
                    doStopScan();
                }
            }
        }.start();

        return ErrorConst.RET_USDK_OK;
    }

    private void notifyPermissionDenied(final String[] deniedPermissions,
                                        final String[] shouldShowRationale) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                scanListener.onPermissionDenied(deniedPermissions, shouldShowRationale);
            }
        });
    }

    public void scanLoop(boolean enable) {
        while (scanning.get()) {
            // Only trigger a Wi-Fi scan when the location permissions were granted.
            if (enable) {
                wifiManager.startScan();
            }

            // Discovery results are filtered to devices with both a devId and an SSID. They are
            // parsed with the no-password flag allowed, then merged with the Wi-Fi results.
            HiWifiService.getInstance().discoverDevices(new HiWifiService.DeviceListCallback() {
                @Override
                public void onDevicesFound(List<HiWifiDevice> hiWifiScanDevices) {
                    syncDevices(
                            ListUtils.transform(hiWifiScanDevices, new ListUtils.Filter<HiWifiDevice>() {
                                        @Override
                                        public boolean accept(HiWifiDevice device) {
                                            return device != null &&
                                                    !TextUtils.isEmpty(device.getDevId()) &&
                                                    !TextUtils.isEmpty(device.getSsid());
                                        }
                                    },
                                    new Converter<HiWifiDevice, ScanDevice>() {
                                        @Override
                                        public ScanDevice convert(HiWifiDevice device) {
                                            return parseScanDevice(device.getSsid(), true, device.getDevId());
                                        }
                                    }
                            ));
                }
            });
            SystemClock.sleep(SCAN_INTERVAL_MS);
        }
    }

    public void notifyDevice(final ScanDevice device, final boolean found) {
        MainThreadQueue queue = MainThreadQueue.startDrain();
        queue.enqueue(new Runnable() {
                          @Override
                          public void run() {
                              if (found) {
                                  scanListener.onDeviceScanned(device);
                              } else {
                                  scanListener.onDeviceRemoved(device);
                              }
                          }
                      }
        );
    }

    public void stopScan(final ResultCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... voids) {
                return doStopScan();
            }

            @Override
            protected void onPostExecute(final ErrorConst ec) {
                if (callback != null) {
                    callback.onResult(ec);
                } else {
                    Logger.warn("stopScan callback is null,so give up callback");
                }
            }
        }.execute();
    }

    private synchronized void syncDevices(List<ScanDevice> hiWifiScanDevices) {
        // Late discovery callbacks after a stop are dropped here, so they cannot refill the map
        // that doStopScan just cleared.
        if (!scanning.get()) {
            return;
        }
        // old starts as every known device. Each one seen this round is taken out, so what remains
        // went unseen.
        HashMap<String, ScanDevice> old = new HashMap<String, ScanDevice>(devices);
        List<ScanResult> results = wifiManager.getScanResults();
        List<ScanDevice> list = results != null ?
                ListUtils.transform(results, scanResultFilter, scanResultConverter)
                : new ArrayList<ScanDevice>();
        Logger.debug("syncDevices old  <%s>", list.toString());

        Logger.debug("syncDevices hiWifiScanDevices <%s>", hiWifiScanDevices.toString());
        // removeAll matches by id through ScanDevice.equals. When both sources report a device,
        // the HiWifi entry replaces the Wi-Fi one and brings its devId and no-password flag.
        list.removeAll(hiWifiScanDevices);

        list.addAll(hiWifiScanDevices);
        Logger.debug("syncDevices new <%s>", list.toString());
        for (ScanDevice device : list) {
            ScanDevice exist = devices.get(device.getId());
            if (exist == null) {
                // New ScanDevice found, notify the listener.
                devices.put(device.getId(), device);
                notifyDevice(device, true);
            } else {
                // Reset the counter.
                old.remove(exist.getId());
                exist.resetCount();

                // Check changes.
                if (!exist.getDevId().equals(device.getDevId())) {
                    Logger.debug("syncDevices %s devId change to %s", device.getId(), device.getDevId());
                    exist.setDevId(device.getDevId());
                }

                if (!exist.getConfigType().equals(device.getConfigType())) {
                    Logger.debug("syncDevices  %s ConfigType change to %s", device.getId(), device.getConfigType());
                    exist.setConfigType(device.getConfigType());
                }

                if (exist.getSupportNoPwdConfig() != device.getSupportNoPwdConfig()) {
                    Logger.debug("syncDevices %s SupportNoPwdConfig change to %s", device.getId(), device.getSupportNoPwdConfig());
                    exist.setSupportNoPwdConfig(device.getSupportNoPwdConfig());
                }
            }
        }

        // Each unseen device loses one round. With MAX_COUNT at six, a device missing from six
        // syncs in a row goes from 6 down to 0 and is removed and reported on the sixth; any
        // sighting in between resets it to six.
        for (ScanDevice device : old.values()) {
            device.decreaseCount();
            if (device.isCountExhausted()) {
                devices.remove(device.getId());
                notifyDevice(device, false);
            }
        }

        old.clear();
        list.clear();
    }

    public void stop() {
        running.set(false);
    }

    /**
     * Implementation of singleton pattern.
     */
    private static class WifiScanServiceHolder {
        private static WifiScanService instance = new WifiScanService();
    }

    public ScanDevice parseScanDevice(String ssid, boolean supportNoPwdConfig, String devId) {
        String[] parts = ssid.split("-");
        // Example: uplus-m1-t2-ab12-v3-x9z splits into six parts, giving config type x9z, id
        // uplus-m1-t2-ab12-v3 and version 3 once the 'v' is cut off. With only five parts the
        // config type is empty and id is the whole SSID.
        String configType = parts.length == 6 ? parts[5] : "";
        String id = parts.length == 6 ? ssid.substring(0, ssid.lastIndexOf("-")) : ssid;
        return new ScanDevice(parts[1], parts[2], parts[3],
                parts[4].substring(1), configType, ssid, id, supportNoPwdConfig && configType.endsWith("z"), devId);
    }

    final ErrorConst doStopScan() {
        Logger.debug("stop scan ScanDevice");

        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            Logger.error("checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        // scanning is cleared before the running check, so the loop stops even when the SDK is not
        // running, though the devices are then neither reported nor cleared.
        scanning.set(false);
        if (!running.get()) {
            Logger.debug("SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        }

        // Taking the same lock as syncDevices lets a merge already in progress finish before the
        // remaining devices are reported and the map is emptied.
        synchronized (this) {
            // Notify all ScanDevice loss
            for (ScanDevice deviceInfo : devices.values()) {
                notifyDevice(deviceInfo, false);
            }

            devices.clear();
        }

        return ErrorConst.RET_USDK_OK;
    }
}
