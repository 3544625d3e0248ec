/*
 * Runs one shared control service over the native side reached through LocalControlManager. start
 * creates that native side once and registers a user-update hook; delete tears it down through the
 * task queue. The created flag is checked before connect, disconnect, gateway and bind work.
 * Connect and disconnect call the manager's login and logout while holding a lock on the
 * ControlDevice, and track the outcome in its pending-sync flag. Gateway and bind-info requests
 * are built here and sent through RequestSender, with native error numbers mapped to ErrorConst
 * values.
 */
package com.galdarix.uhome.control.local.service;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.log.LogUtil;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskQueue;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.DeviceProtocol;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.storage.SdkDirectory;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.base.device.NativeCallbackHub;
import com.galdarix.uhome.control.base.json.req.DeviceBindInfoReq;
import com.galdarix.uhome.control.base.json.req.DeviceSetGatewayReq;
import com.galdarix.uhome.control.base.json.resp.DeviceBindInfoResp;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.result.CallbackResult;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.local.json.ControlLocalProtocol;
import com.galdarix.uhome.control.local.listener.LocalControlListener;
import com.galdarix.uhome.control.local.listener.LocalListenerManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalControlService extends BaseControlService {

    private static class ServiceHolder {

        private static LocalControlService instance = new LocalControlService();
    }

    /**
     * Returns the single shared instance, which the holder class creates on first use.
     */
    public static LocalControlService checkAppKeys() {
        return ServiceHolder.instance;
    }

    /**
     * 本地控制的服务对象
     */
    LocalControlManager manager = LocalControlManager.getInstance();

    /**
     * File name appended to the SDK root directory path when the native side is told about a user
     * update.
     */
    static String keyFileName = "localkey";

    /**
     * This listener overrides nothing, so registering it relies entirely on the listener type's
     * own behaviour.
     */
    LocalControlListener listener = new LocalControlListener() {
    };

    private LocalControlService() {
        // delete enqueues its teardown on this task queue.
        helper = new TaskQueue();
        // Runs once, because the constructor runs only for the holder's single instance.
        ControlLocalProtocol.register();
        LocalListenerManager.getInstance().addListener(this.listener);

    }

    public void start(Context context) {
        // start does nothing while context is non-null. deleteLocal sets context back to null, so
        // a later start runs create again and registers another hook.
        if (this.context == null) {
            initProfile(context);
            // 创建并且启动本地控制
            create();

            // The hook checks context itself because deleteLocal can clear it after registration.
            registerKeyPathCallback();
        }
    }

    private void registerKeyPathCallback() {
        NativeCallbackHub.register(new NativeCallbackHub() {

            @Override
            public void onUserUpdate(long uid) {
                if (context != null) {
                    // 本地秘钥文件的路径
                    String localKeyPath = SdkDirectory.getRootDir(context).getPath() + "/" + keyFileName;
                    LogUtil.debug("localKeyPath = " + localKeyPath);
                    // 告知底层
                    manager.updateUser(uid, localKeyPath);
                }
            }
        });
    }

    /**
     * True only after createLocal returned 0, and false again after deleteLocal. isStarted reads
     * this flag, so every started check in the class depends on it.
     */
    private AtomicBoolean created = new AtomicBoolean(false);

    /**
     * Synchronized with deleteLocal so that create and delete cannot interleave. A non-zero native
     * code leaves created false and is mapped through getErrorConstById.
     */
    private synchronized ErrorConst create() {
        if (isStarted()) {
            LogUtil.debug("LocalControlService create already create");
            return ErrorConst.RET_USDK_OK;
        }

        LogUtil.debug("LocalControlService create ");
        int ret = manager.createLocal();
        LogUtil.debug("LocalControlService create ret %d.", ret);

        created.set(ret == 0);

        return ErrorConst.getErrorConstById(ret);
    }

    public void delete(final ResultCallback callback) {

        // Teardown runs from the helper queue, and the result is then posted to the main thread
        // queue. With a null callback the result is only logged.
        helper.enqueue(new Runnable() {

            @Override
            public void run() {
                final ErrorConst ec = deleteLocal();
                if (callback == null) {
                    LogUtil.info("localDelete callback is null,so give up this callback.");
                } else {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {

                        @Override
                        public void run() {
                            callback.onResult(ec);
                        }
                    });
                }
            }
        });
    }

    /**
     * When the service is not started, this returns OK without touching the native side, so
     * repeated deletes succeed. The main-thread refusal applies only when there is something to
     * delete.
     */
    final synchronized ErrorConst deleteLocal() {
        if (isStarted()) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                LogUtil.error("tryDelete error, this thread is UI Thread!");

                return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
            }
            LogUtil.debug("LocalControlService tryDelete");
            manager.deleteLocal();
            LogUtil.debug("LocalControlService tryDelete ret <void>.");
            // Clearing both created and context resets the two guards, which lets start create the
            // module again.
            created.set(false);
            context = null;
            return ErrorConst.RET_USDK_OK;
        }

        LogUtil.debug("LocalControlService tryDelete already not create");
        return ErrorConst.RET_USDK_OK;
    }

    public void connectDeviceAsync(final String deviceId, final String mac, final String ip, final int port,
            final int type, final DeviceProtocol protocol, final String passwd, final int alarmPort,
            final boolean tokenCheck, final ResultCallback callback) {

        // The work runs on the package receiver's handler. tryConnectDevice's main-thread check
        // passes unless that handler's looper is the main looper.
        PackageReceiver.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                final ErrorConst ec = tryConnectDevice(deviceId, mac, ip, port, type, protocol, passwd, alarmPort,
                        tokenCheck);
                if (callback == null) {
                    LogUtil.info("connectDevice callback is null,so give up this callback.");
                    return;
                }
                notifyError(ec, callback);
            }
        });
    }

    /**
     * Checks run in this order: started, not on the main thread, device found, device has no
     * sub-devices. Each failure returns its own error before any native call is made.
     */
    protected ErrorConst tryConnectDevice(String deviceId, String mac, String ip, int port, int type,
            DeviceProtocol protocol, String passwd, int alarmPort, boolean tokenCheck) {
        if (!isStarted()) {
            return ErrorConst.ERR_MODULE_UNSTARTED;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtil.error("tryConnectDevice error, this thread is UI Thread!");

            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        ControlDevice controlDevice = getDevice(deviceId);

        if (controlDevice == null) {
            LogUtil.error("try to connect a not find device<id=%s>!!", deviceId);

            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        if (controlDevice.hasSubDevices()) {
            LogUtil.error("try to connect a sub device<id=%s, sub=%d>!!", deviceId,
                    controlDevice.getSubDevices().getSubId());

            return ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
        }

        // Locking on the device serialises connect and disconnect for that device, so the
        // pendingSync flag and the login or logout call stay consistent.
        synchronized (controlDevice) {
            // A device already marked pending-sync counts as connected. No second login is made,
            // and a token check only triggers needProperties.
            if (controlDevice.isPendingSync()) {
                LogUtil.debug("try connect connected device id : %s, return ok", deviceId);
                if (tokenCheck) {
                    needProperties(controlDevice);
                }

                return ErrorConst.RET_USDK_OK;
            }

            // The token-check flag is stored before login, so it stays set even if login fails.
            controlDevice.setTokenChecked(tokenCheck);

            // A null password is sent as an empty string. protocol.name() is read below, so
            // protocol must be non-null here.
            final String tmpPasswd = (passwd == null ? "" : passwd);

            LogUtil.debug("LocalControlService tryConnectDevice(%s,%s,%s,%d,%s).", deviceId,
                    mac, ip, port, protocol);

            final int ret = manager.login(deviceId, mac, ip, port, type, protocol.name(), tmpPasswd, alarmPort);

            LogUtil.debug("LocalControlService tryConnectDevice(%s,%s,%s,%d,%s) ret %d.", deviceId,
                    mac, ip, port, protocol, ret);

            // Only a successful login marks the device, so after a failed attempt the next call
            // tries login again.
            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                controlDevice.setPendingSync(true);
            }

            return ErrorConst.getErrorConstById(ret);
        }
    }

    /**
     * This is the mirror of tryConnectDevice, but it checks the main thread before anything else
     * and tests started only inside the lock.
     */
    @Override
    protected ErrorConst disconnectNative(String deviceId) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtil.error("tryDisConnectDevice error, this thread is UI Thread!");

            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }
        ControlDevice controlDevice = getDevice(deviceId);

        if (controlDevice == null) {
            LogUtil.error("try to disconnect a not find device<id=%s>!!", deviceId);

            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        if (controlDevice.hasSubDevices()) {
            LogUtil.error("try to disconnect a sub device<id=%s, sub=%d>!!", deviceId,
                    controlDevice.getSubDevices().getSubId());

            return ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
        }

        synchronized (controlDevice) {
            // Disconnecting a device that was never marked connected counts as success.
            if (!controlDevice.isPendingSync()) {
                LogUtil.debug("try disconnect un connect device id : %s, return ok", deviceId);

                return ErrorConst.RET_USDK_OK;
            }

            // With no created native side there is nothing to log out of, so only the flag is
            // cleared and OK is returned.
            if (!isStarted()) {
                controlDevice.setPendingSync(false);

                return ErrorConst.RET_USDK_OK;
            }

            LogUtil.debug("LocalControlService tryDisConnectDevice(%s)", deviceId);

            final int ret = manager.logout(deviceId);

            LogUtil.debug("LocalControlService tryDisConnectDevice(%s) ret %d.", deviceId, ret);

            // A failed logout leaves pendingSync true, so the device still counts as connected.
            if (ret == ErrorConst.RET_USDK_OK.getErrorId()) {
                controlDevice.setPendingSync(false);
            }

            return ErrorConst.getErrorConstById(ret);

        }
    }

    @Override
    protected ControlDevice createSubDevice(ControlDevice parent, int subDeviceId) {
        // parent must be a LocalDevice; any other ControlDevice type throws ClassCastException.
        LocalDevice localParent = (LocalDevice) parent;

        return localParent.createSubDevice(localParent, subDeviceId);
    }

    @Override
    protected boolean isStarted() {
        return created.get();
    }

    @Override
    protected boolean isModuleRunning(int module) {
        LogUtil.debug("This is LocalControlService,  is %d", module);

        // Returns true only for module id 2 and false for any other id.
        return 2 == module;
    }

    @Override
    public void readAttributeAsync(String did, String domain, ArrayList<Integer> attrs, int sn,
            AuthStateCallback callback) {

        // The read, write and operation calls all pass this module's manager into the base class
        // helpers.
        readDeviceAttribute(manager, did, domain, attrs, sn, callback);
    }

    @Override
    public void writeAttributeAsync(String did, String domain, String attribute,
            ArrayList<Integer> extendList, boolean isReliable, int commandSn, final ResultCallback callback) {
        writeDeviceAttribute(manager, did, domain, attribute, extendList, isReliable, commandSn, callback);
    }

    @Override
    public void execOperationAsync(String did, String domain, ArrayList<Argument> commandList,
            ArrayList<Integer> extendList, boolean isReliable, int commandSn, final ResultCallback callback) {
        execDeviceOperation(manager, did, domain, commandList, extendList, isReliable, commandSn, callback);
    }

    public void setDeviceGateway(String did, String host, int port, String newGateway, int newPort, int newChecksum,
            final ResultCallback callback) {

        if (!isStarted()) {
            notifyError(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }

        // The gateway must be 1 to 64 characters long. An empty name or a 65-character name is
        // rejected before any request is built.
        if (newGateway == null || newGateway.length() <= 0 || newGateway.length() > 64) {
            notifyError(ErrorConst.ERR_USDK_INVALID_PARAM, callback);

            return;
        }

        BasicReq req = new DeviceSetGatewayReq();

        try {

            // This makes LocalControlManager the NativeSender for the request. A setter that
            // throws IllegalArgumentException is reported below as an invalid parameter.
            req.setNativeSender(manager);
            ((DeviceSetGatewayReq) req).setDevId(did);
            ((DeviceSetGatewayReq) req).setIp4hostaddress(host);
            ((DeviceSetGatewayReq) req).setPort(port);
            ((DeviceSetGatewayReq) req).setGateway(newGateway);
            ((DeviceSetGatewayReq) req).setGatewayport(newPort);
            ((DeviceSetGatewayReq) req).setSecurity(newChecksum);

            RequestSender.getInstance().send(req, new ResponseCallback() {

                @Override
                public void onResponse(BasicResp resp) {
                    // The response's error number is mapped to an ErrorConst, and both success and
                    // failure are reported through notifyError.
                    notifyError(ErrorConst.getErrorConstById(resp.getErrNo()), callback);
                }
            });

        } catch (IllegalArgumentException e) {
            LogUtil.error("trySetDeviceGatewayAndPort error:" + e.getMessage());

            notifyError(ErrorConst.ERR_USDK_INVALID_PARAM, callback);
        }
    }

    @Override
    public void connectGateway(final String devId, String host, int port, String bindToken, int checksum,
            DeviceProtocol protocol, final boolean isReadyToBindForWiFi, final BindInfoCallback bindCallback,
            final BindResultListener resultCallback) {

        // One result object is shared by all paths, so the error and info fields reach
        // bindCallback together.
        final CallbackResult result = new CallbackResult();

        // Each early rejection is posted to the main thread queue and reported only when
        // bindCallback is non-null. resultCallback is not called on these paths.
        if (!isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (bindCallback != null) {
                        result.error = ErrorConst.ERR_MODULE_UNSTARTED;
                        bindCallback.onBindInfo(result.error, result.info);
                    }
                }
            });

            return;
        }

        // A null or empty host is reported as not supported, not as an invalid parameter.
        if (host == null || host.equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (bindCallback != null) {
                        result.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
                        bindCallback.onBindInfo(result.error, result.info);
                    }
                }
            });

            return;
        }

        // The token must be 1 to 32 characters long. A null, empty or 33-character token is
        // invalid.
        if (TextUtils.isEmpty(bindToken) || bindToken.length() > 32) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (bindCallback != null) {
                        result.error = ErrorConst.ERR_USDK_INVALID_PARAM;
                        bindCallback.onBindInfo(result.error, result.info);
                    }
                }
            });

            return;
        }

        // Readiness is checked only when checksum is positive. With a checksum of 0 or below,
        // isReadyToBindForWiFi is ignored.
        if (checksum > 0) {
            if (!isReadyToBindForWiFi) {
                LogUtil.error("readyToBind:false not read to bind error");
                MainThreadQueue.startDrain().enqueue(new Runnable() {

                    @Override
                    public void run() {
                        if (bindCallback != null) {
                            result.error = ErrorConst.ERR_USDK_DEVICE_IS_NOT_READY_TO_BIND;
                            bindCallback.onBindInfo(result.error, result.info);
                        }
                    }
                });

                return;
            }
        }

        BasicReq req = new DeviceBindInfoReq();
        try {
            req.setNativeSender(manager);
            ((DeviceBindInfoReq) req).setDevId(devId);
            ((DeviceBindInfoReq) req).setIp4hostaddress(host);
            ((DeviceBindInfoReq) req).setPort(port);
            ((DeviceBindInfoReq) req).setToken(bindToken);
            ((DeviceBindInfoReq) req).setSecurity(checksum);

            // When protocol is null, the request defaults to DEV_PROT_EPP.
            String devProtocolType = DeviceProtocol.DEV_PROT_EPP.name();
            if (protocol != null) {
                devProtocolType = protocol.name();
            }
            ((DeviceBindInfoReq) req).setDevProtocolType(devProtocolType);
            // resultCallback gets onStart just before sending, and onFinish with the raw error
            // number once the response arrives.
            if (resultCallback != null) {
                resultCallback.onStart();
            }

            RequestSender.getInstance().send(req, new ResponseCallback() {

                @Override
                public void onResponse(BasicResp resp) {
                    // Info is read only on success. On failure, result.info keeps the value the
                    // new CallbackResult started with.
                    result.error = ErrorConst.getErrorConstById(resp.getErrNo());
                    if (result.error == ErrorConst.RET_USDK_OK) {
                        result.info = ((DeviceBindInfoResp) resp).getInfo();
                    }

                    if (resultCallback != null) {
                        // onFinish runs directly in the response callback, before the bindCallback
                        // delivery is posted to the main thread queue, so the two callbacks can
                        // run on different threads.
                        resultCallback.onFinish(resp.getErrNo(), result.info);
                    }

                    MainThreadQueue.startDrain().enqueue(new Runnable() {

                        @Override
                        public void run() {
                            if (bindCallback != null) {
                                bindCallback.onBindInfo(result.error, result.info);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while building or sending the request reaches bindCallback as an
            // invalid parameter. No onFinish is sent in this case.
            MainThreadQueue.startDrain().enqueue(new Runnable() {

                @Override
                public void run() {
                    if (bindCallback != null) {
                        result.error = ErrorConst.ERR_USDK_INVALID_PARAM;
                        bindCallback.onBindInfo(result.error, result.info);
                    }
                }
            });
        }
    }
}
