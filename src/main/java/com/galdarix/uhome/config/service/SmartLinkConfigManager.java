/*
 * Runs one SmartLink device configuration at a time and lets it be stopped. configDevice and
 * configDeviceWithTypeId check the timeout and type id, claim the single in-progress slot held in
 * status, build a SmartLinkConfigReq that carries SmartLinkNativeService as its sender, and pass
 * it to RequestSender with the caller's timeout. When the response arrives, the slot is released,
 * the result code is checked against the returned device id, and the final outcome is posted to
 * ConfigCallback. stopConfig reports success at once when nothing is running; otherwise it calls
 * the native stop and frees the slot only on a 0 result. Every ConfigCallback and ResultCallback
 * result is posted through MainThreadQueue, while ProgressCallback is called directly on the
 * calling or responding thread.
 */
package com.galdarix.uhome.config.service;

import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ProgressCallback;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.config.api.ConfigCallback;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.SmartLinkConfigReq;
import com.galdarix.uhome.config.json.resp.SmartLinkConfigResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备配置
 */
public class SmartLinkConfigManager
{

    /**
     * Returns the one shared instance; the holder class is loaded, and the constructor run, on the
     * first call.
     */
    public static SmartLinkConfigManager getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * SmartLink配置状态，仅对SDK可见
     */
    enum ConfigStatus
    {
        /**
         * Only two states exist: NOT_STARTED lets a new configuration begin, and REQUEST_SERVER
         * makes further configDevice calls get refused.
         */
        SMART_LINK_STATUS_NOT_STARTED,      //没有处于配置状态
        SMART_LINK_STATUS_REQUEST_SERVER,   //正处于配置状态
    }

    //使用InstanceHolder方式创建单例
    private static class InstanceHolder
    {
        /**
         * Built when InstanceHolder is first touched, which JVM class initialisation guarantees
         * happens once even with concurrent callers.
         */
        private static SmartLinkConfigManager instance = new SmartLinkConfigManager();
    }

    /**
     * Shared native sender; it is attached to every config request and also called directly by
     * stopConfig.
     */
    private SmartLinkNativeService nativeService = SmartLinkNativeService.getInstance();

    /**
     * Volatile and accessed through synchronized methods, so a status set on the response thread
     * is seen by later calls on other threads.
     */
    private volatile ConfigStatus status;

    private synchronized ConfigStatus getStatus()
    {
        return this.status;
    }

    /**
     * Package-visible, unlike getStatus, so other classes in this package can also change the
     * status.
     */
    final synchronized void setStatus(ConfigStatus status)
    {
        this.status = status;
    }

    /**
     * Registers the SmartLink protocol before any request is built, then starts idle.
     */
    private SmartLinkConfigManager()
    {
        ConfigProtocol.registerSmartlink();

        setStatus(ConfigStatus.SMART_LINK_STATUS_NOT_STARTED);
    }

    public void configDevice(String apSsid, String apPassword, String devId, int timeout, final ConfigCallback callback,
            ProgressCallback progressCallback)
    {
        // Shorthand for configDeviceWithTypeId with no type id and the cloud whitelist flag off.
        configDeviceWithTypeId(apSsid, apPassword, devId, null, timeout, false, callback, progressCallback);
    }

    public void configDeviceWithTypeId(String apSsid, String apPassword, String devId, String typeId, int timeout,
            boolean isSupportCloudWhitelist, final ConfigCallback callback, ProgressCallback progressCallback)
    {
        // Checked before the status is touched, so a bad timeout or type id never claims the
        // in-progress slot; the error still reaches the callback asynchronously.
        final ErrorConst tmpErr = validateParams(timeout, typeId);
        if (tmpErr != ErrorConst.RET_USDK_OK)
        {
            MainThreadQueue.startDrain().enqueue(new Runnable()
            {
                public void run()
                {
                    // 回调 结果给应用进程
                    if (callback != null)
                    {
                        callback.onResult(null,tmpErr );
                    }
                    else
                    {
                        Logger.warn("configDeviceBySmartLink callback is null,so give up callback");
                    }
                }
            });
            return;
        }

        // The check and the switch to REQUEST_SERVER happen under one lock, so two concurrent
        // calls cannot both start; the second gets ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.
        synchronized (this)
        {
            if (getStatus() != ConfigStatus.SMART_LINK_STATUS_NOT_STARTED)
            {
                Logger.error("SmartLink error, error id is <%d>", ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
                MainThreadQueue.startDrain().enqueue(new Runnable()
                {
                    public void run()
                    {
                        // 回调 结果给应用进程
                        if (callback != null)
                        {
                            callback.onResult(null, ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS);
                        }
                        else
                        {
                            Logger.warn("configDeviceBySmartLink callback is null,so give up callback");
                        }
                    }
                });
                return;
            }

            setStatus(ConfigStatus.SMART_LINK_STATUS_REQUEST_SERVER);
        }

        Logger.info("configDeviceBySmartLink begin......");
        final SmartLinkConfigReq configReq = new SmartLinkConfigReq();
        // Any exception while filling the request, such as a null apSsid failing on trim(),
        // releases the slot and is reported as ERR_USDK_INVALID_PARAM.
        try
        {
            configReq.setNativeSender(nativeService);
            configReq.setApSsid(apSsid.trim());
            // Null password, device id and type id become empty strings; the SSID is trimmed but
            // not defaulted.
            configReq.setApPassword(apPassword == null ? "" : apPassword);
            configReq.setDevId(devId == null ? "" : devId);

            configReq.setTypeId(typeId == null ? "" : typeId);
            // The request carries two units less than RequestSender waits: with timeout 60, the
            // request holds 58 while send waits 60.
            configReq.setTimeout(timeout - 2);
            configReq.setSecurity(isSupportCloudWhitelist ? 1 : 0);
        }
        catch (Exception e)
        {
            Logger.error("configDeviceBySmartLink Error" + e.getMessage());
            setStatus(ConfigStatus.SMART_LINK_STATUS_NOT_STARTED);

            MainThreadQueue.startDrain().enqueue(new Runnable()
            {
                public void run()
                {
                    // 回调 结果给应用进程
                    if (callback != null)
                    {
                        callback.onResult(null, ErrorConst.ERR_USDK_INVALID_PARAM);
                    }
                    else
                    {
                        Logger.warn("configDeviceBySmartLink callback is null,so give up callback");
                    }
                }
            });
            return;
        }

        // onStart runs synchronously on the caller's thread, only after the slot is claimed and
        // the request is built.
        if (progressCallback != null)
        {
            progressCallback.onStart();
        }
        RequestSender.getInstance().send(configReq, timeout, new ResponseCallback()
        {
            @Override
            public void onResponse(BasicResp resp)
            {

                // Released before any checks, so a new configuration may start as soon as any
                // response arrives, whatever its outcome.
                setStatus(ConfigStatus.SMART_LINK_STATUS_NOT_STARTED);

                SmartLinkConfigResp smartlinkResp = (SmartLinkConfigResp)resp;
                ErrorConst tmpErr = ErrorConst.getErrorConstById(smartlinkResp.getErrNo());
                Logger.debug("smartlink config .server errNo is %d", smartlinkResp.getErrNo());
                // The progress callback gets the raw server errNo and the list [devId, scm],
                // before the device id checks below can turn a success into an internal error.
                List<String> infos = new ArrayList<String>(2);
                infos.add(smartlinkResp.getDevId());
                infos.add(smartlinkResp.getScm());
                if (progressCallback != null)
                {
                    progressCallback.onFinish(smartlinkResp.getErrNo(), infos);
                }
                // There is no default branch, so codes other than the three cases reach the
                // callback unchanged.
                switch (tmpErr)
                {
                    case RET_USDK_OK:
                        // A success with no device id becomes custom internal error -1.
                        if (TextUtils.isEmpty(smartlinkResp.getDevId()))
                        {
                            Logger.error("smartlink config result is ok,but devId is empty");
                            tmpErr = ErrorConst.getCustomInternalErrorConst(-1);
                        }
                        else
                        {
                            // When a devId was requested, the returned id must end with it:
                            // requested "A1B2" matches returned "00A1B2" but not "A1B3", which
                            // gives custom internal error -2.
                            if (!TextUtils.isEmpty(devId) && !smartlinkResp.getDevId().endsWith(devId))
                            {
                                Logger.error("smartlink config result is ok,but received devid not match");
                                tmpErr = ErrorConst.getCustomInternalErrorConst(-2);
                            }
                        }
                        break;
                    case ERR_INTERNAL:
                        // Logs the code unless the error id is -21103, then falls through to the
                        // timeout case; neither case changes the result.
                        if (tmpErr.getErrorId() != -21103)
                        {
                            Logger.error("smartlink config failed.errNo is %d", smartlinkResp.getErrNo());
                        }
                    case ERR_USDK_TIMEOUT:
                        if (TextUtils.isEmpty(devId))
                        {
                            Logger.error("smartlink config timeout,and devId to be matched is empty,so return timeout");

                        }
                        break;
                }

                // Copied to a final local so the Runnable can capture the possibly reassigned
                // result.
                final ErrorConst finalErr = tmpErr;

                // 收到 Response , 回调 结果给应用进程
                MainThreadQueue.startDrain().enqueue(new Runnable()
                {
                    public void run()
                    {
                        if (callback != null)
                        {
                            // The device id is passed whatever finalErr is, so it may be empty or
                            // non-matching when the result is an error.
                            callback.onResult(((SmartLinkConfigResp)resp).getDevId(),finalErr);
                        }
                        else
                        {
                            Logger.warn("configDeviceBySmartLink callback is null,so give up callback");
                        }
                    }
                });
            }
        });
    }

    // 参数校验，如果不合法返回具体错误值，合法返回ErrorConst.RET_USDK_OK
    private ErrorConst validateParams(int timeout, String typeId)
    {
        // Timeout must lie in 30..120 inclusive: 29 and 121 fail, 30 and 120 pass.
        if (timeout < 30 || timeout > 120)
        {
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        // A null or empty type id is accepted; any other must be exactly 32 or 64 characters long,
        // so a 40-character id fails.
        if (!TextUtils.isEmpty(typeId) &&
                typeId.length() != 32 && typeId.length() != 64)
        {
            Logger.error("configDeviceBySmartLink typeId is invalid");
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        return ErrorConst.RET_USDK_OK;
    }

    /**
     * When a configuration is in progress, the native stop runs synchronously on the caller's
     * thread and its code, mapped through getErrorConstById, is posted to the callback.
     */
    public void stopConfig(final ResultCallback callback,final ProgressCallback progressCallback)
    {
        Logger.info("stop device config begin!");
        Logger.debug("current smart link config state is:" + getStatus());
        // 如果当前没有处于配置状态，先回调成功
        if (getStatus() == ConfigStatus.SMART_LINK_STATUS_NOT_STARTED)
        {
            MainThreadQueue.startDrain().enqueue(new Runnable()
            {
                public void run()
                {
                    // 回调 结果给应用进程
                    if (callback != null)
                    {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    }
                    else
                    {
                        Logger.warn("stopSmartLinkConfig callback is null,so give up callback");
                    }
                }
            });
            return;
        }
        if (progressCallback != null)
        {
            progressCallback.onStart();
        }
        // The native stop runs only while a configuration is in progress. The status is cleared
        // only when it returns 0.
        int stopResult = nativeService.stopConfig();

        // A non-zero result keeps new configurations refused until the pending response arrives or
        // a later stop returns 0.
        if (stopResult == 0)
        {
            setStatus(ConfigStatus.SMART_LINK_STATUS_NOT_STARTED);
        }

        if (progressCallback != null)
        {
            // Unlike the config path, no info list accompanies the stop result.
            progressCallback.onFinish(stopResult, null);
        }

        final int errorCode = stopResult;
        MainThreadQueue.startDrain().enqueue(new Runnable()
        {
            public void run()
            {
                // 回调 结果给应用进程
                if (callback != null)
                {
                    callback.onResult(ErrorConst.getErrorConstById(errorCode));
                }
                else
                {
                    Logger.warn("stopSmartLinkConfig callback is null,so give up callback");
                }
            }
        });
    }
}
