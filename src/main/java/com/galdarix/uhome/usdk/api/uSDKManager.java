/*
 * Holds the single process-wide SDK controller. It records session data at init, then starts and
 * stops the device search and soft-AP configuration services, turning their asynchronous result
 * callbacks into blocking calls. Start and stop both collect ErrorConst results in a local list
 * and wait on a local lock for at most 7 seconds. They then map the first non-OK result, or too
 * few results, to a uSDKErrorConst. The state field moves from STATE_UNSTART to STATE_STARTING to
 * STATE_STARTED, and back to STATE_UNSTART on a failed start or a fully successful stop. The
 * callback overloads run the blocking methods inside an AsyncTask2 and hand the result to the
 * given IuSDKCallback.
 */
package com.galdarix.uhome.usdk.api;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.service.ServiceManager;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.util.AppUtils;
import com.galdarix.library.common.util.MetaDataUtils;
import com.galdarix.library.common.util.SystemHelper;
import com.galdarix.uhome.base.annotation.PublicApi;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ListenerManager;
import com.galdarix.uhome.base.api.ProfileManager;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.config.api.DeviceConfigManager;
import com.galdarix.uhome.search.api.DeviceManager;
import com.galdarix.uhome.trace.event.TraceEventManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;

import java.util.ArrayList;

public class uSDKManager {

    /**
     * Read by isStarted and startWithFeatures to skip repeated starts and to decide whether
     * stopSDK has anything to stop; only setState writes it.
     */
    private uSDKState state = uSDKState.STATE_UNSTART;

    // 启动时需要等待的服务结果数
    static int requiredStartCount = 2;

    /** 无额外特征 **/
    public static int SDK_FEATURE_NONE = 0;
    /** 启用追踪 **/
    public static int SDK_FEATURE_TRACE = 0;
    /** 启用DNS **/
    public static int SDK_FEATURE_DNS = 0;
    /** 默认特征：启用追踪、启用DNS **/
    public static int SDK_FEATURE_DEFAULT = 0;

    static {
        // Each flag starts at 0, so OR-ing in the mask leaves the flag equal to that uSDKFeature
        // mask.
        SDK_FEATURE_NONE |= uSDKFeature.NONE.mask;

        SDK_FEATURE_TRACE |= uSDKFeature.TRACE.mask;
        SDK_FEATURE_DNS |= uSDKFeature.DNS.mask;

        SDK_FEATURE_DEFAULT |= uSDKFeature.DEFAULT.mask;
    }

    // 单例模式
    private static class SingletonHolder {
        /**
         * The holder class is initialised only on its first use, so the instance is created lazily
         * on the first getSingleInstance call.
         */
        private static uSDKManager instance = new uSDKManager();
    }

    public static uSDKManager getSingleInstance() {
        return SingletonHolder.instance;
    }

    private uSDKManager() {
    }

    /**
     * 初始化UIOTSDK
     * 请确保在使用任何UIOTSDK的功能前调用初始化
     *
     * @param context Application Context
     */
    public uSDKErrorConst init(Context context) {
        // This value is returned unchanged unless the context check fails.
        uSDKErrorConst ret = uSDKErrorConst.RET_USDK_OK;

        // Only an Application context is accepted, because it is kept in SessionInfo for the SDK's
        // whole lifetime and later reused by startWithFeatures.
        if (!(context instanceof Application)) {
            Logger.error("uSDK init error, the context is not application Context!");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        Logger.sdkVersion = ListenerManager.getInstance().getVersion();
        Logger.platform = "Phone";

        SessionInfo.getInstance().setContext(context);
        // Fills the session with the app signature and the APP_ID and APP_KEY manifest meta-data
        // values, read through the given context.
        SessionInfo.getInstance().setAppSecret(AppUtils.getAppSignature(context));
        SessionInfo.getInstance().setDeviceId(MetaDataUtils.getMetaData(context, "APP_ID"));
        SessionInfo.getInstance().setUserId(MetaDataUtils.getMetaData(context, "APP_KEY"));

        Logger.info("sdk start init,version is %s", this.getuSDKVersion());

        // Pushes the logger's current level to the listener manager, so a level set earlier
        // through initLog carries over.
        ListenerManager.getInstance().setLogLevel(Logger.logLevel);

        // Drops any device records left from an earlier session before the SDK is started.
        DeviceManager.getInstance().clearDevices();

        return ret;
    }

    /**
     * 获取SDK的版本号
     *
     * @return SDK版本号字符串
     */
    public String getuSDKVersion() {
        return ListenerManager.getInstance().getVersion();
    }

    /**
     * 获取SDK的发布时间
     *
     * @return SDK发布日期
     */
    public String getuReleaseDate() {
        return ListenerManager.getInstance().getReleaseDate();
    }

    //----------------------------
    // uSDKManager service lifecycle
    //----------------------------

    /**
     * 启动UIOTSDK
     * <p>
     * 阻塞接口，不能在main thread中执行<br>
     * 阻塞时间最长7s<br>
     * <p>
     * 请确保在使用任何UIOTSDK的功能前调用启动
     *
     * @return SDK启动操作结果，
     * @see uSDKErrorConst
     * @see uSDKManager#startSDK(IuSDKCallback)
     */
    @PublicApi
    public uSDKErrorConst startSDK(Context context) {
        // Starts with SDK_FEATURE_DEFAULT and blocks on the calling thread until both services
        // report back or the wait times out.
        return startWithFeatures(context, SDK_FEATURE_DEFAULT);
    }

    /**
     * Synchronized on the manager, so concurrent start calls run one after another and later
     * callers see STATE_STARTED. When the stored context is null, the argument is stored in its
     * place. The callback path always passes null, so it depends on init having stored a context
     * first.
     */
    private synchronized uSDKErrorConst startWithFeatures(Context context, int features) {
        Context mContext = SessionInfo.getInstance().getContext();
        if (mContext == null) {
            if (context == null) {
                Logger.error("uSDK start error, not call init");
                return uSDKErrorConst.ERR_USDK_NOT_CALL_INIT;
            } else {
                SessionInfo.getInstance().setContext(context);
                mContext = context;
            }
        }

        // Calling start again after a success returns OK at once, without restarting any service.
        if (this.getSDKState() == uSDKState.STATE_STARTED) {
            return uSDKErrorConst.RET_USDK_OK;
        }

        uSDKErrorConst ret = uSDKErrorConst.RET_USDK_OK;

        // Set before any service work, so getSDKState reports STATE_STARTING during the wait.
        this.setState(uSDKState.STATE_STARTING);

        // Feature flags are applied before the services start, so they take effect before any
        // service runs.
        enableFeatures(features);

        SystemHelper.startDeviceMonitor(mContext);

        // A new relay is added on each start attempt; onStartFailed and stopSDK release the
        // dispatcher again.
        SdkEventDispatcher.getInstance().addListener(new MainThreadEventRelay());
        uSDKNotificationCenter.defaultCenter().onSdkStarted();

        // 异步转同步
        final ArrayList<ErrorConst> resultList = new ArrayList<ErrorConst>();
        final Object lock = new Object();

        DeviceManager.getInstance().startSearch(new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                Logger.info("start usdk startSearchService : " + errorConst);
                resultList.add(errorConst);
                // Uses == so that only the callback delivering the second result wakes the waiting
                // thread; a third result would not notify again.
                if (resultList.size() == requiredStartCount) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
        });

        DeviceConfigManager.getInstance().startSoftApConfigService(new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                Logger.info("start usdk startSoftApConfigService : " + errorConst);
                resultList.add(errorConst);
                if (resultList.size() == requiredStartCount) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            }
        });

        // Called only for its side effect; the returned instance is not kept.
        uSDKDeviceManager.getSingleInstance();

        synchronized (lock) {
            try {
                // Waits at most 7000 ms. An interrupt is only printed, and the result count below
                // then decides the outcome just as it would after a timeout.
                lock.wait(7000);//7s 超时
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // With both results in, the first non-OK one in arrival order wins. For example, search OK
        // followed by soft-AP failure returns the soft-AP error mapped through
        // uSDKErrorConst.getErrorConst. If only the search result arrives within 7 s, the size is
        // 1 and the result is ERR_USDK_TIMEOUT.
        if (resultList.size() >= requiredStartCount) {
            for (ErrorConst errorConst : resultList) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    Logger.error("start usdk fail error : " + errorConst.toString());
                    ret = uSDKErrorConst.getErrorConst(errorConst);
                    onStartFailed(ret);
                    return ret;
                }
            }
            Logger.info("start usdk success");
            ret = uSDKErrorConst.RET_USDK_OK;
            onStartSucceeded();
        } else {
            Logger.error("start usdk fail error ,errorConsts.size() =  " + resultList.size());
            ret = uSDKErrorConst.ERR_USDK_TIMEOUT;
            onStartFailed(ret);
        }
        return ret;
    }

    /**
     * 判断SDK是否已经启动
     *
     * @return true:已经启动  false:未启动
     */
    protected boolean isStarted() {
        // Only STATE_STARTED counts, so a manager still in STATE_STARTING reports false.
        return uSDKState.STATE_STARTED == this.getSDKState();
    }

    /**
     * 启动UIOTSDK
     * <p>
     * 异步接口，回调 iu {@link IuSDKCallback}获取执行结果
     * <p>
     * 请确保在使用任何UIOTSDK的功能前调用启动
     *
     * @param callback 启动操作状态回调接口，线程为Main Thread
     * @see uSDKErrorConst
     * @see uSDKManager#startSDK(Context)
     */
    public void startSDK(IuSDKCallback callback) {
        startSDK(SDK_FEATURE_DEFAULT, callback);
    }

    public void startSDK(final int features, final IuSDKCallback callback) {
        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... params) {
                // Passes no context, so this path returns ERR_USDK_NOT_CALL_INIT unless init has
                // already stored one.
                return startWithFeatures(null, features);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst usdkErrorConst) {
                // A null callback is allowed; the start still runs and only the result delivery is
                // skipped.
                if (callback != null) {
                    callback.onCallback(usdkErrorConst);
                } else {
                    Logger.warn("startSDK callback is null");
                }
            }
        }.execute();
    }

    /**
     * 启动成功后的处理
     */
    private void onStartSucceeded() {
        // This is the only place that moves the state to STATE_STARTED.
        this.setState(uSDKState.STATE_STARTED);

        Logger.info("uSDK start ok, version is " + this.getuSDKVersion()
                + ",Release date is " + ListenerManager.getInstance().getReleaseDate()
                + ", ClientId is " + ListenerManager.getInstance().getClientId());
    }

    /**
     * 启动失败后的处理
     */
    private void onStartFailed(uSDKErrorConst result) {
        // Undoes the dispatcher and device monitor set up in startWithFeatures, so a later start
        // can begin again from STATE_UNSTART.
        this.setState(uSDKState.STATE_UNSTART);
        SdkEventDispatcher.getInstance().release();//释放事件分发资源
        SystemHelper.stopDeviceMonitor();
        Logger.info("uSDK start failed, result is " + result);
    }

    /**
     * 停止UIOTSDK
     * <p>
     * 阻塞接口<br>
     * <p>
     * 请在明确不再使用UIOTSDK后，做此操作<br>
     *
     * @return SDK停止操作结果
     * @see uSDKErrorConst
     * @see uSDKManager#stopSDK(IuSDKCallback)
     */
    @PublicApi
    public synchronized uSDKErrorConst stopSDK() {
        Logger.info("stop sdk now!");

        // Only STATE_STARTED proceeds. STATE_UNSTART and STATE_STARTING both return OK here
        // without stopping anything.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            Logger.error("sdk is not start so stopSDK OK!!");
            return uSDKErrorConst.RET_USDK_OK;
        }

        // Event dispatch and the device monitor are shut down first, before any service stop
        // results are awaited.
        SdkEventDispatcher.getInstance().release();//释放事件分发资源
        SystemHelper.stopDeviceMonitor();

        // 异步转同步
        final ArrayList<ErrorConst> resultList = new ArrayList<ErrorConst>();
        final Object lock = new Object();

        // This one callback is shared by all four stop calls below. It records every result, OK or
        // not, so the count reflects the replies received.
        ResultCallback stopCB = new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    Logger.error("stopService fail error : " + errorConst.toString());
                }
                resultList.add(errorConst);
            }
        };
        // With requiredStartCount at 2 this is 4, one result for each of the four calls that
        // receive stopCB.
        final int requiredCount = requiredStartCount + 2;
        DeviceManager.getInstance().stopSearch(stopCB);
        DeviceConfigManager.getInstance().removeSmartLinkListener(stopCB);
        DeviceConfigManager.getInstance().stopSoftApConfig(stopCB, null);
        DeviceConfigManager.getInstance().stopNoPasswordConfig(stopCB, null);

        Runnable watcher = new Runnable() {
            @Override
            public void run() {
                // Polls every 200 ms while fewer than four results exist. The loop runs while
                // loopCount * 200 is under 5000, so at most 25 sleeps, about 5 s, before it
                // notifies.
                int loopCount = 0;
                while (true) {
                    if (resultList.size() < requiredCount) {
                        if (loopCount * 200L < 5000) {
                            Logger.info("stop sdk while...");
                            try {//5s
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            loopCount++;
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                Logger.info("stop sdk notify...");
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        };

        // The watcher runs on its own thread, so this method can block on the lock while results
        // arrive.
        new Thread(watcher).start();

        synchronized (lock) {
            try {
                Logger.info("stop sdk wait...");
                // Bounded at 7000 ms, which is longer than the watcher's roughly 5 s poll, so the
                // watcher's notify normally ends the wait first.
                lock.wait(7000);//7s 超时
                Logger.info("stop sdk wait end");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Devices are cleared on every outcome, including errors and timeouts.
        uSDKDeviceManager.getSingleInstance().clearDevices();
        // The state returns to STATE_UNSTART only when all four results are OK. On an error or a
        // timeout it stays STATE_STARTED, so a later stop call runs the full sequence again.
        if (resultList.size() >= requiredCount) {
            for (ErrorConst errorConst : resultList) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    return uSDKErrorConst.getErrorConst(errorConst);
                }
            }
            this.setState(uSDKState.STATE_UNSTART);
            return uSDKErrorConst.RET_USDK_OK;
        } else {
            return uSDKErrorConst.ERR_USDK_TIMEOUT;
        }
    }

    /**
     * 停止UIOTSDK
     * <p>
     * 异步接口<br>
     * <p>
     * 请在明确不再使用UIOTSDK后，做此操作<br>
     *
     * @param callback 状态回调接口,线程为Main Thread
     * @see uSDKErrorConst
     * @see uSDKManager#stopSDK()
     */
    public void stopSDK(final IuSDKCallback callback) {

        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... params) {
                // Calls the synchronized blocking stop, so it queues behind any start or stop
                // already holding the manager's lock.
                return stopSDK();
            }

            @Override
            protected void onPostExecute(uSDKErrorConst usdkErrorConst) {
                if (callback != null) {
                    callback.onCallback(usdkErrorConst);
                } else {
                    Logger.warn("stopSDK callback is null");
                }
            }
        }.execute();
    }

    protected void setState(uSDKState newState) {
        Logger.info("setState to :" + newState.name());
        this.state = newState;
    }

    public uSDKState getSDKState() {
        return this.state;
    }

    //----------------------------
    // uSDKManager config and version
    //----------------------------

    /**
     * 配置UIOTSDK的默认日志输出等级
     * <p>
     * 阻塞接口<br>
     *
     * @param level 输出等级常量，请根据uSDKLogLevelConst选取
     * @see uSDKLogLevelConst
     * @see uSDKManager#initLog(uSDKLogLevelConst, boolean, IuSDKCallback)
     */
    @PublicApi
    public uSDKErrorConst initLog(uSDKLogLevelConst level, boolean debug) {

        // Must not be called on the main thread; initLogLevel rejects that with an error code.
        return initLogLevel(level, debug);
    }

    /**
     * 配置UIOTSDK的默认日志输出等级
     * <p>
     * 异步接口<br>
     *
     * @param level    输出等级常量，请根据uSDKLogLevelConst选取
     * @param callback 日志回调接口
     * @see uSDKLogLevelConst
     * @see uSDKManager#initLog(uSDKLogLevelConst, boolean)
     */
    public void initLog(final uSDKLogLevelConst level, final boolean debug, final IuSDKCallback callback) {

        new AsyncTask2<Void, Void, uSDKErrorConst>() {
            @Override
            protected uSDKErrorConst doInBackground(Void... params) {
                return initLogLevel(level, debug);
            }

            @Override
            protected void onPostExecute(uSDKErrorConst usdkErrorConst) {
                if (callback != null) {
                    callback.onCallback(usdkErrorConst);
                } else {
                    Logger.notice("initLog callback is null,so give up callback");
                }
            }
        }.execute();
    }

    /**
     * Shared by both initLog overloads. The thread check comes first, so a main-thread call
     * changes nothing, even when the level is valid.
     */
    private uSDKErrorConst initLogLevel(uSDKLogLevelConst level, boolean debug) {
        uSDKErrorConst ret = uSDKErrorConst.RET_USDK_OK;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger.error("InitLog error, this thread is UI Thread!");
            return uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        if (level == null) {
            Logger.error("InitLog error,level must not be null");
            return uSDKErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // Sets the process-wide Logger fields, which init later passes on to ListenerManager.
        Logger.logLevel = level.getLevelId();
        Logger.debugEnabled = debug;

        // The returned code comes from ServiceManager.convertToErrorId applied to the new level
        // id, mapped through ErrorConst and then uSDKErrorConst.
        ret = uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(ServiceManager.getInstance()
                .convertToErrorId(Logger.logLevel)));

        return ret;
    }

    /**
     * 获取ClientId
     *
     * @param context 应用Context
     * @return ClientId
     */
    public String getClientId(Context context) {
        return ListenerManager.getInstance().getClientId();
    }

    /**
     * Stored and returned here only; this class never calls it itself.
     */
    private IuSDKManagerListener managerListener;

    /**
     * 设置uSDK管理器监听
     *
     * @param listener 监听接口
     */
    public void setManagerListener(IuSDKManagerListener listener) {
        Logger.info("setManagerListener <%s>", listener);
        this.managerListener = listener;
    }

    public IuSDKManagerListener getManagerListener() {
        return this.managerListener;
    }

    /**
     * 获取设备Android系统版本
     *
     * @return 设备Android系统版本
     */
    @PublicApi
    public String getAndroidVersion() {
        // Logs the Build value on every call, then returns the same value.
        Logger.info("AndroidVersion : " + android.os.Build.VERSION.RELEASE);
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号
     */
    @PublicApi
    public String getDeviceModel() {
        Logger.info("DeviceModel : " + android.os.Build.MODEL);
        return android.os.Build.MODEL;
    }

    public uSDKErrorConst setProfileServiceUrl(String serviceUrl) {
        // Passes the URL to ProfileManager and converts its ErrorConst result into the public
        // uSDKErrorConst.
        return uSDKErrorConst.getErrorConst(ProfileManager.getInstance().setServiceUrl(serviceUrl));
    }

    /**
     * Only turns features on, except for the NONE case. Flags left enabled by an earlier call are
     * not cleared when a later call omits their bit.
     */
    public void enableFeatures(int features) {
        // NONE disables both features. Otherwise TRACE, DNS and DEFAULT are each checked, so a
        // value carrying both the TRACE and DNS bits enables both.
        if ((uSDKFeature.NONE.mask & features) != 0) {
            TraceEventManager.getInstance().setTraceEnabled(false);
            TraceEventManager.getInstance().setDnsEnabled(false);
        } else {
            if ((uSDKFeature.TRACE.mask & features) != 0) {
                TraceEventManager.getInstance().setTraceEnabled(true);
            }
            if ((uSDKFeature.DNS.mask & features) != 0) {
                TraceEventManager.getInstance().setDnsEnabled(true);
            }
            if ((uSDKFeature.DEFAULT.mask & features) != 0) {
                TraceEventManager.getInstance().setTraceEnabled(true);
                TraceEventManager.getInstance().setDnsEnabled(true);
            }
        }
    }

}
