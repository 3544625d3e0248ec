/*
 * Drives SoftAP device provisioning through a shared native sender: a single lazily built instance
 * starts and stops the native side, sends router and gateway settings to a device, reads the
 * device's access point list and details, and fetches a smartlink error number. A started flag
 * gates every request method, so before a successful startService each of them reports
 * ERR_MODULE_UNSTARTED without sending anything. Start and stop run the native call on the main
 * handler, while requests go through RequestSender with response callbacks. Final results always
 * reach callers through a task enqueued on MainThreadQueue, and a null result callback only
 * produces a warning log.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ProgressCallback;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.core.ThreadManager;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.config.entity.ConfigApInfo;
import com.galdarix.uhome.config.model.EncryptionConverter;
import com.galdarix.uhome.config.api.SmartLinkParams;
import com.galdarix.uhome.config.json.ApInfo;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.SmartLinkErrInfoGetReq;
import com.galdarix.uhome.config.json.req.SoftapAplistGetReq;
import com.galdarix.uhome.config.json.req.SoftapConfigReq;
import com.galdarix.uhome.config.json.resp.SmartLinkErrInfoGetResp;
import com.galdarix.uhome.config.json.resp.SoftapAplistGetResp;

import java.util.ArrayList;

/**
 * 设备softap配网服务
 */
public class SoftApConfigService {
    /**
     * Obtained once in the constructor and handed to every request built here, so all requests go
     * through the same sender that startService and stopService drive.
     */
    private NativeSender nativeSender;
    /**
     * True only after a native start returned RET_USDK_OK, and until a native stop returns it; it
     * is written inside the main handler tasks of start and stop and read on the caller's thread
     * by each public method.
     */
    private boolean started;

    /**
     * Registers the SoftAP protocol as part of building the single instance, so registration has
     * happened before any request can be built.
     */
    private SoftApConfigService() {
        nativeSender = NativeSender.getInstance();
        ConfigProtocol.registerSoftAP();
        started = false;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the service, only on the first
     * getInstance call, and class initialization runs that construction once.
     */
    private static class InstanceHolder {
        private static SoftApConfigService instance = new SoftApConfigService();
    }

    /**
     * Returns the one shared instance, so every caller sees the same started flag and native
     * sender.
     */
    public static SoftApConfigService getInstance() {
        return SoftApConfigService.InstanceHolder.instance;
    }

    /**
     * 启动服务。
     *
     * @param callback 执行结果
     */
    public void startService(final ResultCallback callback) {
        // Already started: success is reported without calling the native start again.
        if (started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    } else {
                        Logger.warn("startService callback is null,so give up callback");
                    }
                }
            });
        } else {
            // The native start runs on the main handler, and the result is still passed on through
            // MainThreadQueue afterwards, like every other result.
            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("SoftApConfigService startService");
                    int ret = nativeSender.start();
                    Logger.info("SoftApConfigService startService ret %d.", ret);
                    // Only an id that maps to RET_USDK_OK sets started; any other code leaves the
                    // service unstarted, so a later startService call tries the native start
                    // again.
                    final ErrorConst errorConst = ErrorConst.getErrorConstById(ret);
                    if (errorConst == ErrorConst.RET_USDK_OK) {
                        started = true;
                    }
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(errorConst);
                            } else {
                                Logger.warn("startService callback is null,so give up callback");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 停止服务。
     *
     * @param callback 执行结果
     */
    public void stopService(final ResultCallback callback) {
        // Stopping a service that is not started counts as success, mirroring the started branch
        // of startService.
        if (!started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    } else {
                        Logger.warn("stopService callback is null,so give up callback");
                    }
                }
            });
        } else {
            ThreadManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("SoftApConfigService stopService");
                    int ret = nativeSender.stop();
                    Logger.info("SoftApConfigService stopService ret %d.", ret);
                    final ErrorConst errorConst = ErrorConst.getErrorConstById(ret);
                    // started is cleared only when the native stop succeeds; on failure the
                    // service still counts as running and the request methods keep sending.
                    if (errorConst == ErrorConst.RET_USDK_OK) {
                        started = false;
                    }
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(errorConst);
                            } else {
                                Logger.warn("stopService callback is null,so give up callback");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 发送AP配置信息。
     *
     * @param deviceConfigInfo 设备配置信息
     * @param security         是否加密
     * @param callback         执行结果
     * @param progressCallback 进度
     */
    public void configDeviceBySoftAp(final DeviceConfigInfo deviceConfigInfo, boolean security, final ResultCallback callback, final ProgressCallback progressCallback) {
        // The started check comes before the null check, so an unstarted service reports
        // ERR_MODULE_UNSTARTED even when deviceConfigInfo is null.
        if (!started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_MODULE_UNSTARTED);
                    } else {
                        Logger.warn("configDeviceBySoftAp callback is null,so give up callback");
                    }
                }
            });
        } else if (deviceConfigInfo == null) {
            Logger.warn("configDeviceBySoftAp deviceConfigInfo is null.");
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_INVALID_PARAM);
                    } else {
                        Logger.warn("configDeviceBySoftAp callback is null,so give up callback");
                    }
                }
            });
        } else {
            SoftapConfigReq request = new SoftapConfigReq();
            // Any exception while copying fields, for instance a null IP mode making name() throw,
            // is reported as ERR_USDK_INVALID_PARAM and nothing is sent.
            try {
                request.setNativeSender(nativeSender);
                request.setTypeId(deviceConfigInfo.getTypeId());
                request.setApPassword(deviceConfigInfo.getRouterName());
                request.setApSsid(deviceConfigInfo.getRouterAddress());
                // The security flag travels as an integer: true becomes 1, false becomes 0.
                request.setSecurity(security ? 1 : 0);
                request.setMainDomain(deviceConfigInfo.getMainGatewayDomain());
                request.setMainDomainPort(deviceConfigInfo.getMainGatewayPort());
                request.setCountry(deviceConfigInfo.getCountry());
                request.setDhcpType(deviceConfigInfo.getIpMode().name());
                request.setAssistantDomain(deviceConfigInfo.getAccessGatewayDomain());
                request.setAssistantDomainPort(deviceConfigInfo.getAccessGatewayPort());
                // The static addressing fields, password and room name are always sent as empty
                // strings, whatever the IP mode.
                request.setIp("");
                request.setMask("");
                request.setGateway("");
                request.setDns("");
                request.setPassword("");
                request.setRoomName("");
            } catch (Exception e) {
                Logger.error("configDeviceBySoftAp Error" + e.getMessage());
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(ErrorConst.ERR_USDK_INVALID_PARAM);
                        } else {
                            Logger.warn("configDeviceBySoftAp callback is null,so give up callback");
                        }
                    }
                });
                return;
            }
            // onStart fires on the calling thread before the request is sent, so it always
            // precedes onProgress.
            if (progressCallback != null) {
                progressCallback.onStart();
            }
            // Passes 15 as an extra argument to send, where the other two requests here use the
            // two-argument overload.
            RequestSender.getInstance().send(request, 15, new ResponseCallback() {
                @Override
                public void onResponse(final BasicResp resp) {
                    // Progress is reported directly on the thread that delivers the response, with
                    // the response error number and the MAC taken from the input, before the
                    // result is queued for the main thread.
                    if (progressCallback != null) {
                        progressCallback.onProgress(resp.getErrNo(), deviceConfigInfo.getMac());
                    }
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The result is the response error number mapped back to an
                                // ErrorConst, so a delivered response does not by itself mean
                                // RET_USDK_OK.
                                callback.onResult(ErrorConst.getErrorConstById(resp.getErrNo()));
                            } else {
                                Logger.warn("configDeviceBySoftAp callback is null,so give up callback");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Converts each access point entry into a ConfigApInfo, mapping its raw encryption type
     * through EncryptionConverter and keeping the response order, then stores that list together
     * with protocol version, type id, MAC, IP and room name in one update call; an empty entry
     * list yields an empty ConfigApInfo list.
     */
    private void fillApList(SoftapAplistGetResp response, DeviceConfigInfo deviceConfigInfo) {
        ArrayList<ConfigApInfo> list = new ArrayList<>(response.getApList().size());
        for (ApInfo info : response.getApList()) {
            list.add(new ConfigApInfo(info.getSsid(), info.getPower(), EncryptionConverter.toEncryption(info.getEncryptionType())));
        }
        deviceConfigInfo.update(response.geteProtocolVer(), response.getTypeId(), response.getMac(), response.getIp(), response.getRoomName(), list);
    }

    /**
     * 获取设备配置信息。
     *
     * @param callback         执行结果
     * @param progressCallback 进度
     */
    public void getSoftApDeviceConfigInfo(final SmartLinkParams callback, final ProgressCallback progressCallback) {
        // Unstarted: the config callback receives a null info together with ERR_MODULE_UNSTARTED.
        if (!started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onConfigResult(null, ErrorConst.ERR_MODULE_UNSTARTED);
                    } else {
                        Logger.warn("getSoftApDeviceConfigInfo callback is null,so give up callback");
                    }
                }
            });
        } else {
            SoftapAplistGetReq request = new SoftapAplistGetReq();
            request.setNativeSender(nativeSender);
            if (progressCallback != null) {
                progressCallback.onStart();
            }
            // The response is cast to SoftapAplistGetResp below, so RequestSender must deliver
            // that type for this request.
            RequestSender.getInstance().send(request, new ResponseCallback() {
                @Override
                public void onResponse(BasicResp resp) {
                    final DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo();
                    // The info object is filled before the error check, so onProgress sees
                    // whatever the response holds even when its error number does not map to
                    // RET_USDK_OK.
                    fillApList((SoftapAplistGetResp) resp, deviceConfigInfo);
                    if (progressCallback != null) {
                        progressCallback.onProgress(resp.getErrNo(), deviceConfigInfo);
                    }
                    final ErrorConst errorConst = ErrorConst.getErrorConstById(resp.getErrNo());
                    // On failure the caller gets a null DeviceConfigInfo with the mapped error;
                    // only a RET_USDK_OK response hands the filled object over.
                    if (errorConst != ErrorConst.RET_USDK_OK) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onConfigResult(null, errorConst);
                                } else {
                                    Logger.warn("getSoftApDeviceConfigInfo callback is null,so give up callback");
                                }
                            }
                        });
                    } else {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onConfigResult(deviceConfigInfo, ErrorConst.RET_USDK_OK);
                                } else {
                                    Logger.warn("getSoftApDeviceConfigInfo callback is null,so give up callback");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 获取smartlink error id。
     *
     * @param callback         执行结果
     * @param progressCallback 进度
     */
    public void getSmartLinkConfigErrorInfo(final ResultCallback callback, final ProgressCallback progressCallback) {
        if (!started) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_MODULE_UNSTARTED);
                    } else {
                        Logger.warn("getSmartLinkConfigErrorInfo callback is null,so give up callback");
                    }
                }
            });
        } else {
            SmartLinkErrInfoGetReq request = new SmartLinkErrInfoGetReq();
            request.setNativeSender(nativeSender);
            if (progressCallback != null) {
                progressCallback.onStart();
            }
            RequestSender.getInstance().send(request, new ResponseCallback() {
                @Override
                public void onResponse(BasicResp resp) {
                    // The cast relies on RequestSender returning a SmartLinkErrInfoGetResp for
                    // this request type.
                    final SmartLinkErrInfoGetResp info = (SmartLinkErrInfoGetResp) resp;
                    Logger.debug("getSmartLinkConfigErrorInfo done,result is " + info.getSmartlinkErrNo());
                    // Unlike the other two requests, progress here is reported inside the
                    // main-thread task, just before the result callback.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (progressCallback != null) {
                                progressCallback.onProgress(info.getErrNo(), info.getSmartlinkErrNo());
                            }
                            if (callback != null) {
                                // The request's own error number selects the ErrorConst, and the
                                // device's smartlink error number is attached as its second error
                                // id, so callers read both from one value; for example an error
                                // number mapping to RET_USDK_OK with smartlink number 3 yields
                                // RET_USDK_OK carrying second id 3.
                                ErrorConst result = ErrorConst.getErrorConstById(info.getErrNo());
                                result.setSecondErrorId(info.getSmartlinkErrNo());
                                callback.onResult(result);
                            } else {
                                Logger.warn("getSmartLinkConfigErrorInfo callback is null,so give up callback");
                            }
                        }
                    });
                }
            });
        }
    }
}
