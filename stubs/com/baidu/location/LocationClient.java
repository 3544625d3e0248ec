/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). Reports the
 * location of the setting BAIDU_LOCATION (application meta-data "city;latitude;longitude", e.g.
 * "北京市;39.9042;116.4074") to the registered listeners on the main thread; without the setting it
 * reports a location without fix (TypeNone, no city).
 */
package com.baidu.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String SETTING = "BAIDU_LOCATION";

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * start only sets the flag. The Baidu client begins locating on start, but here no fix comes
     * until requestLocation.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one fix; the answer comes to the listeners when the main thread is free. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = readSetting();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private BDLocation readSetting() {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.getString(SETTING);
            }
        } catch (PackageManager.NameNotFoundException e) {
            value = null;
        }
        if (value == null) {
            return new BDLocation(BDLocation.TypeNone, null, 0, 0, null);
        }
        String[] parts = value.split(";");
        double lat = parts.length > 1 ? Double.parseDouble(parts[1].trim()) : 0;
        double lon = parts.length > 2 ? Double.parseDouble(parts[2].trim()) : 0;
        String city = parts[0].trim();
        // The address is only the city name, unlike the full address the Baidu SDK gives.
        return new BDLocation(BDLocation.TypeNetWorkLocation, city, lat, lon,
                option.needAddress ? city : null);
    }
}
