/*
 * Asks for Android runtime permissions and blocks the calling thread until they are answered.
 * request drops permissions already granted, registers a callback in a shared map under a fresh
 * request code, and launches ShadowActivity with the permissions and that code. It then waits on
 * the callback's monitor until its answered flag is set. ShadowActivity takes the callback back
 * through removeCallback to deliver the outcome, and reset answers every pending callback as not
 * granted.
 */
package com.galdarix.library.common.util.permissions;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdarix.library.common.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Permission Manager
 */
public class PermissionManager {
    /**
     * 保存权限回调的Map
     */
    private ConcurrentHashMap<Integer, PermissionCallback> callbacks = new ConcurrentHashMap<Integer, PermissionCallback>();
    /**
     * Starts at 1, and nextRequestCode increments before returning, so the first code issued is 2.
     */
    private AtomicInteger requestCounter = new AtomicInteger(1);

    private PermissionManager() {
    }

    private static final class SingletonHolder {
        public static final PermissionManager instance = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Wraps to 1 when the counter reaches Integer.MAX_VALUE, so the next code is 2 and the
     * increment never overflows to a negative value.
     */
    private int nextRequestCode() {
        if (requestCounter.get() == Integer.MAX_VALUE)
            requestCounter.set(1);
        return requestCounter.incrementAndGet();
    }

    //1.过滤出未获得授权的权限
    private String[] filterUngranted(Context context, String permissions[]) {
        // If every permission is already granted this returns an empty array, and request reports
        // granted without launching any activity.
        List<String> ungranted = new ArrayList<String>(permissions.length);
        for (String p : permissions) {
            if (!isGranted(context, p)) {
                ungranted.add(p);
            }
        }
        return ungranted.toArray(new String[ungranted.size()]);
    }

    /**
     * request permissions for Android 6.0 ,mainly provider the synchronize request way
     *
     * @param context a Activity Context or ApplicationContext
     * @param permissions the permissions to be request
     * @return {@link PermissionResult}
     */
    public PermissionResult request(Context context, String... permissions) {
        if (context == null || permissions.length == 0) {
            Logger.warn("invalid param(context=%s,permissions=%s) when request permission,so skip process", context, permissions);
            throw new IllegalArgumentException("Invalid param when request permissions.");
        }
        final PermissionResult value = new PermissionResult();
        // Below API 23 permissions are granted at install time, so no prompt is needed.
        if (Build.VERSION.SDK_INT < 23) {
            value.granted = true;
        } else {
            String[] ungranted = filterUngranted(context, permissions);
            if (ungranted.length == 0) {
                Logger.info("no permissions need to be granted");
                value.granted = true;
            } else {
                SyncPermissionCallback callback = new SyncPermissionCallback(this, value);
                // The callback is stored in the map before the activity starts, so the activity
                // can always find it by code.
                startShadowActivity(context, ungranted, callback);
                // Calling request on the main thread blocks the thread that must deliver the
                // activity's permission result.
                synchronized (callback) {
                    try {
                        // The loop repeats the wait after any wakeup that arrives before the
                        // answer is in.
                        while (!callback.answered) {
                            callback.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // The callback is removed by value so a late result is dropped, and value
                        // is returned with whatever it held.
                        callbacks.values().remove(callback);
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        return value;
    }

    private void startShadowActivity(Context context, String[] permissions, PermissionCallback callback) {
        int requestCode = nextRequestCode();
        callbacks.put(requestCode, callback);

        Intent intent = new Intent(context, ShadowActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("sn", requestCode);
        // Needed because the context may be an application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @TargetApi(23)
    private boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Removing rather than reading lets each callback be answered at most once.
     */
    protected PermissionCallback removeCallback(int sn) {
        return callbacks.remove(sn);
    }

    public void reset() {
        // Pending requests are answered as interrupted (not granted, both lists empty), so a
        // blocked request returns; their activities then find no callback and finish.
        for (Integer sn : callbacks.keySet()) {
            PermissionCallback callback = removeCallback(sn);
            if (callback != null) {
                callback.onResult(false, new String[0], new String[0]);
            }
        }
        requestCounter.set(1);
    }
}
