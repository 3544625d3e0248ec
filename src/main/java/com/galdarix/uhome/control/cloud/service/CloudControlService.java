/*
 * Drives the native cloud client through a create, start, stop and delete lifecycle tracked in
 * serviceState, and connects or disconnects devices. The public async methods post StartTask,
 * StopTask, DeleteTask or ConnectTask to the ThreadManager handler; each task calls the matching
 * try method and reports the ErrorConst through notifyError. Each try method checks serviceState
 * first, then refuses to run on the Android main thread, and only after that calls
 * CloudControlClient. Native events return through CloudCallbackAdapter, which is registered with
 * CloudListenerHub in the constructor, updates state and forwards to listener. Attribute reads,
 * writes and operations go to the base class with cloudClient as the sender.
 */
package com.galdarix.uhome.control.cloud.service;

import static com.galdarix.uhome.base.api.ErrorConst.ERR_MODULE_STOPPED;
import static com.galdarix.uhome.base.api.ErrorConst.ERR_MODULE_UNSTARTED;
import static com.galdarix.uhome.base.api.ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
import static com.galdarix.uhome.base.api.ErrorConst.RET_USDK_OK;

import android.os.Looper;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskQueue;
import com.galdarix.library.common.util.ContextUtil;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.BindResultListener;
import com.galdarix.uhome.base.api.DeviceProtocol;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.core.ThreadManager;
import com.galdarix.uhome.control.base.core.AuthStateCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.device.BaseControlService;
import com.galdarix.uhome.control.cloud.api.CloudConfig;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.api.CloudDeviceListener;
import com.galdarix.uhome.control.cloud.callback.CloudControlCallback;
import com.galdarix.uhome.control.cloud.callback.CloudListenerHub;
import com.galdarix.uhome.control.cloud.json.ControlCloudProtocol;

import java.util.ArrayList;

/**
 * 为上层提供的管理类，提供一些管控等功能。
 */
public class CloudControlService extends BaseControlService {

    /**
     * Null until create succeeds. tryStart needs ALREADY_CREATE, tryStop needs ALREADY_START and
     * tryDelete needs ALREADY_STOP. create runs the native create whenever isStarted is false,
     * that is when this is null, ALREADY_STOP or ALREADY_DELETE.
     */
    private ServiceState serviceState;

    /**
     * Last connection state from the native side; it is package-private so CloudCallbackAdapter
     * can read it back after setConnectionState.
     */
    CloudConfig state;

    /**
     * Field initialisers run before the constructor body, so this adapter already exists when the
     * constructor registers it with CloudListenerHub.
     */
    CloudControlCallback nativeCallback = new CloudCallbackAdapter(this);

    /**
     * May be null; the adapter checks it before every event, so events that arrive while it is
     * unset are lost.
     */
    CloudDeviceListener listener;

    private CloudControlClient cloudClient = CloudControlClient.getInstance();

    /**
     * 获取 {@link com.galdarix.uhome.control.cloud.service.CloudControlService}的实例.
     */
    public static CloudControlService getInstance() {
        return CloudControlServiceHolder.instance;
    }

    private CloudControlService() {
        // Set first so that getConnectionState returns UNCONNECTED, not null, until the first
        // native state event arrives.
        setConnectionState(CloudConfig.CLOUD_CONNECTION_STATE_UNCONNECTED);
        helper = new TaskQueue();
        ControlCloudProtocol.register();
        CloudListenerHub.getInstance().addListener(nativeCallback);
    }

    @Override
    protected boolean isModuleRunning(int module) {
        Logger.debug("This is CloudControlService, to is %d", module);
        // True only when module equals 1; every other value counts as not running.
        return 1 == module;
    }

    void setConnectionState(CloudConfig state) {
        this.state = state;
    }

    /**
     * get connection state.
     *
     * @return connection state.
     * @see CloudConfig
     */
    public CloudConfig getConnectionState() {
        return state;
    }

    /**
     * set device listener.
     *
     * @param listener {@link CloudDeviceListener}
     */
    public void setListener(CloudDeviceListener listener) {
        this.listener = listener;
    }

    public ErrorConst create(String appId, String userId, int env) {
        ErrorConst ret;

        // Already created or started: success is reported without a second native create.
        if (isStarted()) {
            Logger.debug("CloudControlService create already create");
            ret = RET_USDK_OK;
        } else {
            String lang = ContextUtil.getLanguage(getContext());
            Logger.debug("CloudControlService create(%s,%s,%s,%d)", lang, appId, userId, env);
            int errorId =
                    cloudClient.create(lang, appId, userId, env);
            Logger.debug("CloudControlService create(%s,%s,%s,%d) ret %d.", lang, appId, userId, env,
                    errorId);

            // A non-zero code becomes the matching ErrorConst and serviceState is left as it was,
            // so a later create tries the whole sequence again.
            if (errorId != 0) {
                ret = ErrorConst.getErrorConstById(errorId);
            } else {
                serviceState = ServiceState.ALREADY_CREATE;
                // Start follows at once, so create returns tryStart's result. If create is called
                // on the main thread, tryStart returns the main-thread error while serviceState
                // stays ALREADY_CREATE, and startAsync can then finish the start on the handler
                // thread.
                ret = tryStart();
            }
        }
        return ret;
    }

    public void deleteAsync(ResultCallback callback) {
        // DeleteTask runs tryDelete on the handler's thread, and its result reaches callback
        // through notifyError.
        ThreadManager.getInstance().getHandler().post(new DeleteTask(this, callback));
    }

    final ErrorConst tryDelete() {
        ErrorConst ret;

        // Delete is allowed only after a successful stop; from any other state, including after a
        // delete, the answer is ERR_MODULE_STOPPED. The state test comes before the thread test,
        // so a wrong state is reported even on the main thread.
        if (serviceState != ServiceState.ALREADY_STOP) {
            ret = ERR_MODULE_STOPPED;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryDelete error, this thread is UI Thread!");
            ret = ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            Logger.debug("CloudControlService tryDelete");
            cloudClient.delete();
            Logger.debug("CloudControlService tryDelete ret <void>.");
            serviceState = ServiceState.ALREADY_DELETE;
            ret = RET_USDK_OK;
        }
        return ret;
    }

    public void startAsync(ResultCallback callback) {
        ThreadManager.getInstance().getHandler().post(new StartTask(this, callback));
    }

    final ErrorConst tryStart() {
        ErrorConst ret;

        // Only a freshly created client may start. After stop the state is ALREADY_STOP, so a
        // restart goes through create, which runs tryStart itself, and not through startAsync.
        if (serviceState != ServiceState.ALREADY_CREATE) {
            ret = ERR_MODULE_UNSTARTED;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryStart error, this thread is UI Thread!");
            ret = ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            Logger.debug("CloudControlService tryStart.");
            int errorId = cloudClient.start();
            Logger.debug("CloudControlService tryStart ret %d.", errorId);
            ret = ErrorConst.getErrorConstById(errorId);
            // On failure serviceState stays ALREADY_CREATE, so startAsync can try again.
            if (ret == RET_USDK_OK) {
                serviceState = ServiceState.ALREADY_START;
            }
        }
        return ret;
    }

    public void stopAsync(ResultCallback callback) {
        ThreadManager.getInstance().getHandler().post(new StopTask(this, callback));
    }

    final ErrorConst tryStop() {
        ErrorConst ret;

        // Stop needs a started client; any other state yields ERR_MODULE_STOPPED without touching
        // the native side.
        if (serviceState != ServiceState.ALREADY_START) {
            ret = ERR_MODULE_STOPPED;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryStop error, this thread is UI Thread!");
            ret = ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            Logger.debug("CloudControlService tryStop");
            int errorId = cloudClient.stop();
            Logger.debug("CloudControlService tryStop ret %d.", errorId);
            ret = ErrorConst.getErrorConstById(errorId);

            // Only success moves the state to ALREADY_STOP, which is the state tryDelete requires.
            if (ret == RET_USDK_OK) {
                serviceState = ServiceState.ALREADY_STOP;
            }
        }

        return ret;

    }

    public void connectDeviceAsync(String deviceId, String accessToken, boolean checkToken,
            ResultCallback callback) {

        ThreadManager.getInstance().getHandler().post(
                new ConnectTask(this, deviceId, accessToken, checkToken, callback));
    }

    protected ErrorConst tryConnectDevice(final String deviceId, String accessToken,
            boolean checkToken) {
        ErrorConst ret;

        // Connecting needs ALREADY_START; a client that is created but not started also gets
        // ERR_MODULE_UNSTARTED.
        if (serviceState != ServiceState.ALREADY_START) {
            ret = ERR_MODULE_UNSTARTED;
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryConnectDevice error, this thread is UI Thread!");
            ret = ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            ControlDevice device = getDevice(deviceId);
            if (device == null) {
                Logger.error("try to connect a not find device<id=%s>!!", deviceId);
                ret = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else if (device.hasSubDevices()) {
                Logger.error("try to connect a sub device<id=%s, sub=%d>!!", deviceId,
                        device.getSubDevices().getSubId());
                ret = ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
            } else {
                // Locking the device makes the pendingSync check, the login and the flag update
                // one step, so a concurrent connect or disconnect on the same device waits and
                // then sees the updated flag.
                synchronized (device) {
                    // Already connected: no second login takes place; with checkToken set,
                    // needProperties runs for the existing connection, and OK is returned.
                    if (device.isPendingSync()) {
                        Logger.debug("try connect connected device id : %s, return ok",
                                deviceId);
                        if (checkToken) {
                            needProperties(device);
                        }
                        ret = RET_USDK_OK;
                    } else {

                        // Stored before login, so the device keeps the caller's checkToken even
                        // when the login fails.
                        device.setTokenChecked(checkToken);
                        // the access token is masked so it never reaches the log
                        Logger.debug("CloudControlService tryConnectDevice(%s,%s).", deviceId,
                                "***");
                        int errorId = cloudClient.login(deviceId, accessToken);
                        Logger.debug("CloudControlService tryConnectDevice(%s,%s) ret %d.",
                                deviceId,
                                "***", errorId);

                        // pendingSync is set only on success, so a failed login leaves the device
                        // free for another attempt; the native code is still mapped and returned.
                        if (errorId == RET_USDK_OK.getErrorId()) {
                            device.setPendingSync(true);
                        }
                        ret = ErrorConst.getErrorConstById(errorId);

                    }
                }
            }
        }
        return ret;
    }

    @Override
    protected ErrorConst disconnectNative(final String deviceId) {
        ErrorConst ret;

        // Unlike connect, there is no serviceState test here: the main-thread check is the only
        // gate before the device lookup.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Logger.error("tryDisConnectDevice error, this thread is UI Thread!");
            ret = ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            ControlDevice device = getDevice(deviceId);

            if (device == null) {
                Logger.error("try to disconnect a not find device<id=%s>!!", deviceId);
                ret = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else if (device.hasSubDevices()) {
                Logger.error("try to disconnect a sub device<id=%s, sub=%d!!", deviceId,
                        device.getSubDevices().getSubId());
                ret = ErrorConst.ERR_USDK_SUBDEVICE_DO_NOT_NEED_CONNECT;
            } else {
                synchronized (device) {
                    // Not connected: there is nothing to log out, so OK comes back without a
                    // native call.
                    if (!device.isPendingSync()) {
                        Logger.debug("try disconnect un connect device id : %s, return ok",
                                deviceId);
                        ret = RET_USDK_OK;
                    } else {
                        // Once the client is deleted, logout is skipped and the flag is cleared
                        // locally with OK; otherwise the native logout decides, and only its
                        // success clears pendingSync.
                        if (serviceState != ServiceState.ALREADY_DELETE) {
                            Logger.debug("CloudControlService tryDisConnectDevice(%s)", deviceId);
                            int errorId = cloudClient.logout(deviceId);
                            Logger.debug("CloudControlService tryDisConnectDevice(%s) ret %d.",
                                    deviceId,
                                    errorId);

                            if (errorId == RET_USDK_OK.getErrorId()) {
                                device.setPendingSync(false);
                            }
                            ret = ErrorConst.getErrorConstById(errorId);
                        } else {
                            device.setPendingSync(false);
                            ret = RET_USDK_OK;
                        }
                    }
                }
            }
        }

        return ret;
    }

    @Override
    protected ControlDevice createSubDevice(ControlDevice parent, final int subId) {
        // The parent must be a CloudDevice, or the cast throws ClassCastException; the sub device
        // comes from its forSubDevice.
        return ((CloudDevice) parent).forSubDevice(subId);
    }

    @Override
    public void readAttributeAsync(String deviceId, String name,
            ArrayList<Integer> subDeviceIds, int qos, AuthStateCallback callback) {
        // The base class builds the request and sends it through cloudClient as the NativeSender;
        // the write and operation methods below work the same way.
        readDeviceAttribute(cloudClient, deviceId, name, subDeviceIds, qos, callback);
    }

    @Override
    public void writeAttributeAsync(String deviceId, String name, String value,
            ArrayList<Integer> subDeviceIds, boolean needAck, int qos, ResultCallback callback) {
        writeDeviceAttribute(cloudClient, deviceId, name, value, subDeviceIds, needAck, qos,
                callback);

    }

    @Override
    public void execOperationAsync(String deviceId, String name,
            ArrayList<Argument> compositeIds,
            ArrayList<Integer> subDeviceIds, boolean needAck, int qos, ResultCallback callback) {

        execDeviceOperation(cloudClient, deviceId, name, compositeIds, subDeviceIds, needAck, qos,
                callback);
    }

    @Override
    public void connectGateway(String gatewayId, String url, int port, String header, int timeout,
            DeviceProtocol options, boolean forced, BindInfoCallback callback, BindResultListener params) {
        // Every call is answered with ERR_USDK_NOT_SUPPORT through BindInfoTask on the main-thread
        // queue, and nothing is sent to the gateway.
        MainThreadQueue.startDrain().enqueue(new BindInfoTask(this, callback));
    }

    public void notifyDeviceNotLocal(ResultCallback callback) {
        // ERR_USDK_DEVICE_NOT_LOCAL is reported later from the main-thread queue, not
        // synchronously inside this call.
        MainThreadQueue.startDrain().enqueue(new NotLocalTask(this, callback));
    }

    public long getHandle() {
        return cloudClient.getHandle();
    }

    @Override
    protected boolean isStarted() {
        // Null, ALREADY_STOP and ALREADY_DELETE count as not started, which is what lets create
        // run again after a stop or a delete.
        return (ServiceState.ALREADY_CREATE == serviceState) || (ServiceState.ALREADY_START ==
                serviceState);
    }

    private static class CloudControlServiceHolder {

        private static CloudControlService instance = new CloudControlService();

    }

    enum ServiceState {
        ALREADY_CREATE,
        ALREADY_START,
        ALREADY_STOP,
        ALREADY_DELETE,
    }

}
