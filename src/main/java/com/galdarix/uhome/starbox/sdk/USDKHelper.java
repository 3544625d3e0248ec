/*
 * Drives a device SDK's manager singletons: it starts, stops and restarts the SDK with a bounded
 * number of retries, keeps a status flag, and runs a remote user login and network setup. Each
 * lifecycle action has a blocking version and an asynchronous one. The asynchronous ones run on
 * one single-thread executor, so queued requests run one at a time in order, and the listener is
 * called on that worker thread. Remote login runs on a second single-thread executor.
 * interruptCurrentTask sets a shared volatile flag that ends its retry loop. getInstance must
 * supply a Context before any start, since startup reads it.
 */
package com.galdarix.uhome.starbox.sdk;

import android.content.Context;
import android.util.Log;

import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.sdk.listener.OnRemoteLoginListener;
import com.galdarix.uhome.starbox.sdk.listener.OnStartSdkListener;
import com.galdarix.uhome.starbox.sdk.listener.OnStopSdkListener;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class USDKHelper {

    private static final String LOG_TAG = "USDKHelper_LOG";
    /**
     * Each retry count is a maximum number of attempts; every loop stops early on RET_USDK_OK, and
     * a value of 1 means a single attempt with no retry.
     */
    private static final int SDK_START_RETRY_TIMES = 3;
    private static final int SDK_STOP_RETRY_TIMES = 3;
    private static final int REMOTE_LOGIN_RETRY_TIMES = 1;
    private static USDKHelper sUSDKHelperInstance = null;
    private Context mContext;
    /**
     * Volatile because a caller thread writes it while the remote login worker reads it between
     * attempts.
     */
    private volatile boolean isInterruptCurrentTask = false;
    /**
     * Read and written both by the executor thread and by direct callers of the blocking methods.
     */
    private USDKStatus mStatus = USDKStatus.NOT_START;

    private final uSDKManager mUsdkManager = uSDKManager.getSingleInstance();
    private final uSDKDeviceManager mDeviceManager = uSDKDeviceManager.getSingleInstance();
    private final ExecutorService mSDKStartStopExecutor = Executors.newSingleThreadExecutor();
    /**
     * Kept apart from the lifecycle executor, so a slow remote login does not hold up queued start
     * or stop requests.
     */
    private final ExecutorService mSDKTaskExecutor = Executors.newSingleThreadExecutor();

    private USDKHelper() {
    }

    /**
     * 获取USDKHelper实例化对象
     *
     * @param context 全局的Context,一般是getApplicationContext()
     */
    public static USDKHelper getInstance(Context context) {
        if (sUSDKHelperInstance == null) {
            sUSDKHelperInstance = new USDKHelper();
        }
        // The context is replaced on every call, so the most recent caller's context is the one
        // startup uses.
        sUSDKHelperInstance.mContext = context;
        return sUSDKHelperInstance;
    }

    /**
     * 异步启动SDK
     */
    public void startSDK(final OnStartSdkListener listener) {
        mSDKStartStopExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // When the SDK is already started the task does nothing, and the listener is not
                // called at all.
                if (mStatus != USDKStatus.START_SUCCESS && mStatus != USDKStatus.STARTING) {
                    uSDKErrorConst result = startSDKSync();
                    if (listener != null) {
                        listener.onStartSdkFinished(result);
                    }
                }
            }
        });
    }

    /**
     * 同步启动SDK
     * 功能根据实际需求是否要在第一时间获取到启动结果，如果不想在第一时间获取到结果，使用异步方法
     */
    public uSDKErrorConst startSDKSync() {
        // Returns null rather than an error code when already started, so callers must treat null
        // as "already running".
        if (mStatus != USDKStatus.START_SUCCESS && mStatus != USDKStatus.STARTING) {
            uSDKErrorConst result = null;
            // If the first two attempts fail and the third returns RET_USDK_OK, the status becomes
            // START_SUCCESS. If all three fail, the last attempt's error is returned and the
            // status becomes START_FAIL.
            for (int i = 0; i < SDK_START_RETRY_TIMES; i++) {
                result = mUsdkManager.startSDK(mContext.getApplicationContext());
                if (result == uSDKErrorConst.RET_USDK_OK) {
                    break;
                }
            }
            if (result == uSDKErrorConst.RET_USDK_OK) {
                mStatus = USDKStatus.START_SUCCESS;
                // Debug-level logging is turned on only after a successful start.
                uSDKLogLevelConst loglevel = uSDKLogLevelConst.getInstance(uSDKLogLevelConst.USDK_LOG_DEBUG.name());
                mUsdkManager.initLog(loglevel, true);
            } else {
                mStatus = USDKStatus.START_FAIL;
            }
            return result;
        }
        return null;
    }

    /**
     * 异步重启SDK
     */
    public void restartSDK(final long sleepTime, final OnStartSdkListener listener) {
        mSDKStartStopExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uSDKErrorConst errorConst = restartSDKSync(sleepTime);
                if (listener != null) {
                    listener.onStartSdkFinished(errorConst);
                }
            }
        });
    }

    /**
     * 同步重启SDK,停止后等待sleepTime毫秒再启动
     */
    public uSDKErrorConst restartSDKSync(long sleepTime) {
        // Stopping resets the status to NOT_START, and that is what lets the following
        // startSDKSync really start instead of returning null.
        stopSDKSync();
        try {
            // Blocks the current thread, which is the lifecycle executor in the async variant. An
            // interrupt or a negative sleepTime is caught here, and the start still runs.
            Thread.sleep(sleepTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startSDKSync();
    }

    /**
     * 异步停止SDK
     */
    public void stopSDK(final OnStopSdkListener listener) {
        mSDKStartStopExecutor.execute(new Runnable() {
            @Override
            public void run() {
                uSDKErrorConst result = stopSDKSync();
                // The handler instance is torn down before the listener hears the stop result.
                USDKHandler.destoryInstance();
                if (listener != null) {
                    listener.onStopSdkFinished(result);
                }
            }
        });
    }

    /**
     * 同步停止SDK
     */
    public uSDKErrorConst stopSDKSync() {
        // The status is reset before any stop attempt and whatever the outcome, so the next start
        // always tries again.
        mStatus = USDKStatus.NOT_START;
        uSDKErrorConst result = null;
        for (int i = 0; i < SDK_STOP_RETRY_TIMES; i++) {
            result = mUsdkManager.stopSDK();
            if (result == uSDKErrorConst.RET_USDK_OK) {
                break;
            }
        }
        return result;
    }

    public void interruptCurrentTask() {
        // Affects only the remote login loop. Each login task clears the flag when it begins, so
        // an interrupt sent before the task starts has no effect.
        isInterruptCurrentTask = true;
    }

    public void remoteLoginSDK(final RemoteLoginModel remoteLoginModel, final OnRemoteLoginListener listener) {
        mSDKTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                isInterruptCurrentTask = false;
                uSDKErrorConst commond_result = null;
                for (int i = 0; i < REMOTE_LOGIN_RETRY_TIMES; i++) {
                    commond_result = mDeviceManager.remoteUserLogin(remoteLoginModel.getAccessToken(), remoteLoginModel.getRemoteLoginIp(), remoteLoginModel.getRemoteLoginPort(), remoteLoginModel.getuSDKDevices());
                    // The flag is checked only after an attempt returns, so an interrupt cannot
                    // cut short a call already in progress.
                    if (commond_result == uSDKErrorConst.RET_USDK_OK || isInterruptCurrentTask) {
                        break;
                    }
                }
                Log.d(LOG_TAG, "remoteLoginSDK: " + commond_result.name() + "|" + commond_result.getValue());
                // Device connection is started only after a successful login.
                if (commond_result == uSDKErrorConst.RET_USDK_OK) {
                    // the devices logged in through the gateway are known to the SDK now
                    USDKDeviceManager.getInstance().connectDevices();
                }
                if (listener != null) {
                    listener.onRemoteLoginFinished(commond_result);
                }
            }
        });
    }

    /**
     * 配网接口
     */
    public uSDKErrorConst configNetwork(String ssid, String password) {
        // Runs on the caller's thread rather than on either executor, and sends the SSID and
        // password in smartconfig mode.
        uSDKDeviceConfigInfo info = new uSDKDeviceConfigInfo();
        info.setApSid(ssid);
        info.setApPassword(password);
        return mDeviceManager.setDeviceConfigInfo(uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG, false, info);
    }

    public enum USDKStatus {
        NOT_START, STARTING, START_SUCCESS, START_FAIL
    }

    /**
     * A plain holder whose four values are passed as they are to remoteUserLogin.
     */
    public static class RemoteLoginModel {
        private String accessToken;
        private String remoteLoginIp;
        private int remoteLoginPort;
        private List<uSDKDevice> uSDKDevices;

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getRemoteLoginIp() {
            return remoteLoginIp;
        }

        public void setRemoteLoginIp(String remoteLoginIp) {
            this.remoteLoginIp = remoteLoginIp;
        }

        public int getRemoteLoginPort() {
            return remoteLoginPort;
        }

        public void setRemoteLoginPort(int remoteLoginPort) {
            this.remoteLoginPort = remoteLoginPort;
        }

        public List<uSDKDevice> getuSDKDevices() {
            return uSDKDevices;
        }

        public void setuSDKDevices(List<uSDKDevice> uSDKDevices) {
            this.uSDKDevices = uSDKDevices;
        }
    }

}
