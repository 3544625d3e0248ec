/*
 * Runs password-free device configuration as a singleton that allows one run at a time.
 * configDevice validates its arguments and claims the run by moving status from NOT_STARTED to
 * REQUEST_SERVER under the object lock. It then asks HiWifiService to add the device; if that
 * succeeds within the timeout and no stop was requested, it sends a NoPasswordRxAckReq through
 * RequestSender with NoPasswordNativeService as the native sender. Each outcome in the add-devices
 * callback resets status to NOT_STARTED so a new run can start. stopConfig sets the cancelled flag
 * and calls the native stopRxAck.
 */
package com.galdarix.uhome.config.service;

import android.text.TextUtils;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ProgressCallback;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.api.ICallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.hiwifi.HiWifiService;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.config.ConfigConstants;
import com.galdarix.uhome.config.api.ConfigCallback;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.config.json.resp.NoPasswordRxAckResp;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NoPasswordConfigService {

    /**
     * Volatile so unlocked reads through getStatus see the latest value; writes go through the
     * synchronized setStatus.
     */
    private volatile ConfigStatus status;

    /**
     * Attached to each request so that sending goes through its sendRequest and reaches
     * startRxAck.
     */
    NoPasswordNativeService nativeService = NoPasswordNativeService.getInstance();

    /**
     * Set by stopConfig and cleared at the start of each run; it is checked only once, when the
     * add-devices callback arrives.
     */
    AtomicBoolean cancelled;

    public static NoPasswordConfigService getInstance() {
        return InstanceHolder.instance;
    }

    private NoPasswordConfigService() {
        // Registers the no-password protocol once, when the singleton is created.
        ConfigProtocol.registerNoPassword();
        setStatus(ConfigStatus.STATUS_NOT_STARTED);
        this.cancelled = new AtomicBoolean(false);
    }

    private ConfigStatus getStatus() {
        return this.status;
    }

    final synchronized void setStatus(ConfigStatus status) {
        this.status = status;
    }

    /**
     * 校验免密配网参数：超时时间、设备ID不能为空、TypeId为空或长度为32/64。
     */
    private ErrorConst validateParams(String devId, String typeId, int timeout) {
        ErrorConst validateResult;
        // Bounds are inclusive: 30 and 120 pass, 29 and 121 fail. This branch logs nothing.
        if (timeout < ConfigConstants.MIN_CONFIG_TIMEOUT || timeout > ConfigConstants.MAX_CONFIG_TIMEOUT) {
            validateResult = ErrorConst.ERR_USDK_INVALID_PARAM;
        } else if (TextUtils.isEmpty(devId)) {
            Logger.error("configDeviceByNoPassword while devId is empty or null");
            validateResult = ErrorConst.ERR_USDK_INVALID_PARAM;
        } else {
            // A null or empty typeId is accepted; otherwise it must be exactly 32 or 64
            // characters, so a 40-character id is rejected.
            if (!TextUtils.isEmpty(typeId)) {
                if ((typeId.length() != ConfigConstants.SHORT_TYPE_ID_LENGTH)
                        && (typeId.length() != ConfigConstants.LONG_TYPE_ID_LENGTH)) {
                    Logger.error("configDeviceByNoPassword while typeId is invalid");
                    validateResult = ErrorConst.ERR_USDK_INVALID_PARAM;
                } else {
                    validateResult = ErrorConst.RET_USDK_OK;
                }
            } else {
                validateResult = ErrorConst.RET_USDK_OK;
            }
        }
        return validateResult;
    }

    /**
     * 免密配网入口方法。
     *
     * @param devId    设备ID，不能为空字符串或NULL
     * @param typeId
     * @param timeout
     * @param callback 回调接口
     * @param progressCallback 进度回调接口
     */
    public void configDevice(String devId, String typeId, int timeout,
                             ConfigCallback callback, ProgressCallback progressCallback) {
        // Taken before validation; the timeout check and the remaining-time calculation are both
        // measured from this moment.
        long currentTimeMillis = System.currentTimeMillis();
        final ErrorConst ec = validateParams(devId, typeId, timeout);
        if (ec != ErrorConst.RET_USDK_OK) {
            // 异步回调该操作当前发生的错误原因
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(null, ec);
                    } else {
                        Logger.warn("configDeviceByNoPassword callback is null,so give up callback");
                    }
                }
            });
            return;
        }

        // Check-and-set under the lock, so of two concurrent calls only one claims the run. The
        // other gets ERR_USDK_DEVICE_CONFIG_IN_PROGRESS and leaves status untouched.
        synchronized (this) {
            if (getStatus() != ConfigStatus.STATUS_NOT_STARTED) {
                Logger.error("configDeviceByNoPassword error, error id is <%d>", ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(null, ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS);
                        } else {
                            Logger.warn("configDeviceByNoPassword callback is null,so give up callback");
                        }
                    }
                });
                return;
            } else {
                setStatus(ConfigStatus.STATUS_REQUEST_SERVER);
            }
        }

        Logger.info("configDeviceByNoPassword begin......");

        //reset cancel flag to false
        this.cancelled.set(false);

        // HiWifiService takes a list, so the single devId is wrapped in a one-element list.
        ArrayList<String> devIds = new ArrayList<String>(1);
        devIds.add(devId);
        HiWifiService.getInstance().addDevices(devIds, new ICallback() {
            @Override
            public void onCallback(final ErrorConst result) {
                // Compares milliseconds, e.g. timeout 60 allows 60000 ms. Past that,
                // ERR_USDK_TIMEOUT is reported whatever HiWifiService returned.
                if ((System.currentTimeMillis() - currentTimeMillis) > timeout * 1000) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ConfigStatus.STATUS_NOT_STARTED);
                            if (callback != null) {
                                callback.onResult(null, ErrorConst.ERR_USDK_TIMEOUT);
                            } else {
                                Logger.warn("configDeviceByNoPassword callback is null,so give up callback");
                            }
                        }
                    });
                } else if (cancelled.get()) {
                    // After a stop request, HiWifiService's own result is passed to the callback
                    // and no ack request is sent.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(ConfigStatus.STATUS_NOT_STARTED);
                            if (callback != null) {
                                callback.onResult(null, result);
                            } else {
                                Logger.warn("configDeviceByNoPassword callback is null,so give up callback");
                            }
                        }
                    });
                } else {
                    // 剩余的超时时间，单位秒
                    int remainingTimeout = (int) (timeout - (System.currentTimeMillis() - currentTimeMillis) / 1000);
                    // Remaining time uses long division before subtracting: timeout 60 with 12500
                    // ms elapsed gives 60 - 12 = 48 seconds.
                    if (ErrorConst.RET_USDK_OK == result) {
                        NoPasswordRxAckReq req = new NoPasswordRxAckReq();
                        try {
                            // devId cannot be null here because validation rejected it, but typeId
                            // can be, so both are mapped to "" before being set.
                            req.setNativeSender(nativeService);
                            String tmpDevId = (null != devId) ? devId : "";
                            String tmpTypeId = (null != typeId) ? typeId : "";

                            req.setDevId(tmpDevId);
                            req.setTypeId(tmpTypeId);
                            // The request carries a timeout two seconds shorter than
                            // RequestSender's wait, e.g. 46 against 48.
                            req.setTimeout(remainingTimeout - 2);
                        } catch (Exception e) {
                            // If building the request throws, status is reset at once on this
                            // thread, ERR_USDK_INVALID_PARAM is reported, and
                            // progressCallback.onStart is never called.
                            Logger.error("configDeviceByNoPassword Error" + e.getMessage());
                            setStatus(ConfigStatus.STATUS_NOT_STARTED);

                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onResult(null, ErrorConst.ERR_USDK_INVALID_PARAM);
                                    } else {
                                        Logger.warn("configDeviceBySmartLink callback is null,so give up callback");
                                    }
                                }
                            });
                            return;
                        }
                        // onStart fires only once the request is built, so the progress callbacks
                        // cover just the ack phase.
                        if (progressCallback != null) {
                            progressCallback.onStart();
                        }

                        // Maps the response's errNo to an ErrorConst, passes the raw errNo to
                        // onFinish, resets status, and then reports devId with that result. This
                        // handler calls the callbacks directly rather than posting to
                        // MainThreadQueue.
                        RequestSender.getInstance().send(req, remainingTimeout, new ResponseCallback() {
                            @Override
                            public void onResponse(BasicResp basicResp) {
                                NoPasswordRxAckResp rsp = (NoPasswordRxAckResp) basicResp;
                                ErrorConst result = ErrorConst.getErrorConstById(rsp.getErrNo());

                                Logger.debug("rx ack  config .server ret is <%s>", rsp);

                                if (progressCallback != null) {
                                    progressCallback.onFinish(rsp.getErrNo(), null);
                                }
                                // Status is reset before the callback runs, so the callback can
                                // start a new run straight away.
                                setStatus(ConfigStatus.STATUS_NOT_STARTED);
                                if (callback != null) {
                                    callback.onResult(devId, result);
                                } else {
                                    Logger.warn("configDeviceByNoPassword callback is null,so give up callback");
                                }
                            }
                        });
                    } else {
                        // If HiWifiService fails, its own error code is passed to the callback.
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                setStatus(ConfigStatus.STATUS_NOT_STARTED);
                                if (callback != null) {
                                    callback.onResult(null, result);
                                } else {
                                    Logger.warn("configDeviceByNoPassword callback is null,so give up callback");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 免密过程中停止配网
     *
     * @param callback 用户注册的回调
     * @param progress 用户注册的进度回调
     */
    public void stopConfig(final ResultCallback callback,
                           final ProgressCallback progress) {
        Logger.info("stop device config begin!");
        Logger.debug("current smart link config state is:" + getStatus());
        // Set before the status check. If nothing is running, the next configDevice clears it
        // again; if an add-devices call is still pending, its callback takes the cancelled branch.
        this.cancelled.set(true);

        // With no run in progress, OK is reported and the native layer is not called.
        if (getStatus() == ConfigStatus.STATUS_NOT_STARTED) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    } else {
                        Logger.warn("stopNoPasswordConfig callback is null,so give up callback");
                    }
                }
            });
            return;
        }

        if (progress != null) {
            progress.onStart();
        }

        // Runs synchronously on the caller's thread before any callback is queued.
        final int stopResult = nativeService.stopRxAck();

        // Status is reset only when the native call returns 0. On any other value the run stays
        // claimed, and new configDevice calls get IN_PROGRESS until the pending run resets status.
        if (stopResult == 0) {
            setStatus(ConfigStatus.STATUS_NOT_STARTED);
        }

        // onFinish always receives 0, while the result callback gets the native stop code mapped
        // to an ErrorConst.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.onFinish(0, null);
                }

                if (callback != null) {
                    callback.onResult(ErrorConst.getErrorConstById(stopResult));
                } else {
                    Logger.warn("stopNoPasswordConfig callback is null,so give up callback");
                }

            }
        });
    }

    /**
     * REQUEST_SERVER covers the whole run, from the claim in configDevice until a result path or a
     * successful stop resets it.
     */
    enum ConfigStatus {
        STATUS_NOT_STARTED, STATUS_REQUEST_SERVER
    }

    /**
     * Holder idiom: created on the first getInstance call, and that creation also registers the
     * protocol.
     */
    private static class InstanceHolder {
        private static NoPasswordConfigService instance = new NoPasswordConfigService();
    }
}
