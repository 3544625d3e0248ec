/*
 * Tracks devices found by the native search and reports their arrival, change and removal to one
 * DeviceCallback. Scan events come in through deviceListener, which the constructor subscribes to
 * ScanNotifier, and land in mDeviceMap keyed by device id, where getDevices and getDevice read
 * them. Starting and stopping run the native service on background tasks through tryStartService
 * and tryStopService, which share the running flag under the object lock. startService needs a
 * context from SessionInfo and registers a connectivity receiver, which stopService unregisters.
 */
package com.galdarix.uhome.search.service;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.util.SystemUtils;
import com.galdarix.uhome.base.api.DeviceType;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.api.TypeIdResolver;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.search.api.DeviceCallback;
import com.galdarix.uhome.search.api.DeviceInfo;
import com.galdarix.uhome.search.notify.DeviceEventListener;
import com.galdarix.uhome.search.notifier.ScanNotifier;
import com.galdarix.uhome.search.json.SearchProtocol;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SearchManager {

    public static SearchManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Field initializers run before this body, so deviceListener is already set when it is added
     * to the notifier.
     */
    private SearchManager() {
        SearchProtocol.register();
        ScanNotifier.getInstance().addListener(deviceListener);
    }

    public void release() {
    }

//--------------------------------

    private static class InstanceHolder {
        private static SearchManager instance = new SearchManager();
    }

    DeviceEventListener deviceListener = new DeviceEventListener() {

        @Override
        public void notifyDeviceInfoChange(DeviceInfo device) {
            // The type id is resolved before storing or merging, so entries in mDeviceMap and
            // objects passed to callbacks carry the resolved value.
            device.setTypeId(TypeIdResolver.getInstance().resolve(device.getTypeId()));
            handleDeviceUpdate(device);
        }

        @Override
        public void notifyDeviceDelete(String devid, int evt) {

            Logger.debug("notifyDeviceDelete mDeviceMap remove deviceId: " + devid);
            // remove returns the stored entry, so a delete for an unknown or already removed id
            // gets null and fires no callback; the removed instance itself goes to onDeviceRemove.
            DeviceInfo device = mDeviceMap.remove(devid);
            if (device == null) {
                Logger.debug("device %s not found ,so ignore notifyDeviceDelete", devid);
                return;
            }
            if (deviceCallback != null) {
                deviceCallback.onDeviceRemove(device, evt);
            }
        }
    };

    /**
     * The first report for an id stores the incoming object and fires onDeviceAdd; later reports
     * copy fields onto that stored object and pass it to onDeviceUpdate, so objects handed out
     * earlier see the new values.
     */
    private void handleDeviceUpdate(DeviceInfo device) {
        DeviceInfo inlist = mDeviceMap.get(device.getDeviceId());
        if (inlist == null) {
            Logger.debug("handleDeviceUpdate mDeviceMap add deviceinfo: " + device);
            mDeviceMap.put(device.getDeviceId(), device);
            if (deviceCallback != null) {
                deviceCallback.onDeviceAdd(device);
            }
        } else {
            mergeDevice(inlist, device);
            if (deviceCallback != null) {
                deviceCallback.onDeviceUpdate(inlist);
            }
        }
    }

    /**
     * Copies fields from dst onto src, so src, the stored entry, is the one changed; the device id
     * is not copied, as both already share it.
     */
    private void mergeDevice(DeviceInfo src, DeviceInfo dst) {
        src.setIp(dst.getIp());
        src.setMac(dst.getMac());
        src.setPort(dst.getPort());
        src.setSoftwareVersion(dst.getSoftwareVersion());
        src.setProtocolVersion(dst.getProtocolVersion());
        src.setNetType(dst.getNetType());
        src.setHardwareVersion(dst.getHardwareVersion());
        src.setName(dst.getName());
        src.setPlatform(dst.getPlatform());
        src.setModuleId(dst.getModuleId());
        src.setModuleVersion(dst.getModuleVersion());
        src.setHardwareVersion(dst.getHardwareVersion());
        src.setStatus(dst.getStatus());
        src.setTypeId(dst.getTypeId());
        src.setExtraInfo(dst.getExtraInfo());
    }

//--------------------------------

    private NativeSearchService nativeService = NativeSearchService.getInstance();

    /**
     * True only after a native start returned 0 and until a native stop returns 0; written only
     * inside the synchronized try methods.
     */
    private boolean running;

    DeviceCallback deviceCallback;

    public void setDeviceCallback(DeviceCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    /**
     * A concurrent map, so stopServiceAsync can remove entries while iterating its key set without
     * a ConcurrentModificationException.
     */
    ConcurrentHashMap<String, DeviceInfo> mDeviceMap = new ConcurrentHashMap<String, DeviceInfo>();

    /**
     * Checks for a context and registers the connectivity receiver. The native search is started
     * by tryStartService, in the background.
     */
    public void startService(ResultCallback callback) {
        if (callback == null) {
            Logger.debug("SearchService startService  callback is null!");
            return;
        }
        Context ctx = SessionInfo.getInstance().getContext();
        if (ctx == null) {
            Logger.debug("SearchService please call init before startService ");
            callback.onResult(ErrorConst.ERR_INTERNAL);
            return;
        }
        registerNetworkReceiver(ctx);
        // The network's broadcast restarts the search on each change; on a network now, it
        // starts at once.
        NetworkInfo network = SystemUtils.getNetworkInfo(ctx);
        if (network != null && network.isConnected()) {
            startServiceAsync(null);
        }
        // Success is reported right after the start is queued, before the native call finishes,
        // and also when no network is connected; the start's own result is only logged, since its
        // callback is null.
        callback.onResult(ErrorConst.RET_USDK_OK);
    }

    /**
     * Runs tryStartService through AsyncTask2 and passes its ErrorConst to the callback in
     * onPostExecute; a null callback only causes a warning.
     */
    public void startServiceAsync(final ResultCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {

            @Override
            protected ErrorConst doInBackground(Void... params) {
                ErrorConst re = tryStartService();
                return re;
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                if (callback == null) {
                    Logger.warn("startService callback is null,so give up this callback.");
                } else {
                    callback.onResult(result);
                }
            }

        }.execute();
    }

    /**
     * Synchronized so a start and a stop cannot run the native calls or write running at once. A
     * start while running returns OK without native work, and a call on the main looper's thread
     * is refused. For example, native code 0 sets running true; any non-zero code leaves it false
     * and is mapped through getErrorConstById.
     */
    final synchronized ErrorConst tryStartService() {
        if (running) {
            Logger.debug("SearchService tryStartService already running");
            return ErrorConst.RET_USDK_OK;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryStartService error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        Logger.debug("SearchService tryStartService");

        int ret = nativeService.startSearch();
        if (ret == 0) {
            running = true;
        } else {
            running = false;
        }

        Logger.debug("SearchService tryStartService ret %d.", ret);
        ErrorConst result = ErrorConst.getErrorConstById(ret);
        return result;
    }

    /**
     * With no context, or when the search is not running, this reports success at once. Otherwise
     * the stop runs asynchronously. With a context, the receiver is unregistered right away without
     * waiting for the result.
     */
    public void stopService(ResultCallback callback) {
        Context ctx = SessionInfo.getInstance().getContext();
        // With no context, or nothing running, the callback gets OK at once and no native stop is
        // made.
        if (ctx == null || !running) {
            if (callback != null) {
                callback.onResult(ErrorConst.RET_USDK_OK);
            }
            Logger.debug("stopService service not running");
        } else {
            stopServiceAsync(callback);
        }
        // Runs whether or not a stop was queued, so the receiver is gone right after this call;
        // clearing the field lets a later startService register a new one.
        if (ctx != null && networkReceiver != null) {
            ctx.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

    }

    public void stopServiceAsync(final ResultCallback callback) {
        Log.i("stopsearchservice", Log.getStackTraceString(new Throwable()));

        new AsyncTask2<Void, Void, ErrorConst>() {

            @Override
            protected ErrorConst doInBackground(Void... params) {
                ErrorConst re = tryStopService();
                return re;
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                // Only after a successful stop with a callback set is every cached device removed
                // and reported with event code 65537; otherwise the map keeps its entries.
                if (deviceCallback != null && ErrorConst.RET_USDK_OK == result) {
                    for (String keyset : mDeviceMap.keySet()) {
                        Logger.debug("stopNativeService mDeviceMap remove deviceId: " + keyset);
                        deviceCallback.onDeviceRemove(mDeviceMap.remove(keyset),
                                65537);
                    }
                }
                if (callback == null) {
                    Logger.warn("stopService callback is null,so give up this callback.");
                } else {
                    callback.onResult(result);
                }
            }

        }.execute();
    }

    /**
     * Stops and then starts again whatever the stop result was; the caller gets no result, and a
     * successful stop still reports every cached device as removed.
     */
    public void stopServiceSilently() {
        stopServiceAsync(new ResultCallback() {

            @Override
            public void onResult(ErrorConst errorConst) {
                startServiceAsync(null);
            }
        });
    }

    /**
     * Mirrors tryStartService: a stop while not running returns OK, the main thread is refused,
     * and a non-zero native code leaves running true.
     */
    final synchronized ErrorConst tryStopService() {
        Log.i("stopsearchservice", Log.getStackTraceString(new Throwable()));
        if (!running) {
            Logger.debug("SearchService tryStopService already not running");
            return ErrorConst.RET_USDK_OK;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryStopService error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        Logger.debug("SearchService tryStopService");

        final int ret = nativeService.stopSearch();

        Logger.debug("SearchService tryStopService ret %d.", ret);

        if (ret == 0) {
            running = false;
        } else {
            running = true;
        }

        ErrorConst result = ErrorConst.getErrorConstById(ret);
        return result;
    }

    /**
     * A null list, or one holding ALL_TYPE, returns every cached device; otherwise only devices
     * whose non-null type is listed, so an empty list gives an empty result. Elements are the live
     * map entries.
     */
    public ArrayList<DeviceInfo> getDevices(ArrayList<DeviceType> devType) {
        ArrayList<DeviceInfo> resultList = new ArrayList<DeviceInfo>();

        if (devType == null || devType.contains(DeviceType.ALL_TYPE)) {
            resultList.addAll(mDeviceMap.values());
        } else {
            for (DeviceInfo device : mDeviceMap.values()) {
                if (device != null && device.getDeviceType() != null
                        && devType.contains(device.getDeviceType())) {
                    resultList.add(device);
                }
            }
        }
        return resultList;
    }

    /**
     * Scans all values comparing ids rather than looking up the key; a null or empty id returns
     * null without scanning.
     */
    public DeviceInfo getDevice(String devId) {
        if (!TextUtils.isEmpty(devId)) {
            for (DeviceInfo device : mDeviceMap.values()) {
                if (devId.equals(device.getDeviceId())) {
                    return device;
                }
            }
        }
        return null;
    }

    private NetworkReceiver networkReceiver;

    /**
     * A receiver is registered only when none is held, so stopService can always unregister it.
     */
    private void registerNetworkReceiver(Context ctx) {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ctx.registerReceiver(networkReceiver, filter);
    }
}
