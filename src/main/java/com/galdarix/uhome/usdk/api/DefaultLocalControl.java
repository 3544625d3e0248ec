/*
 * Each method turns an asynchronous config-module call into a blocking one. It builds a
 * LinearActuator and starts the call inside runWithTimeout, and the module's callback maps its
 * ErrorConst through uSDKErrorConst.getErrorConst and stores it with setResult. When no answer
 * arrives in time, the default handed to runWithTimeout is returned instead. Waits are the call's
 * own timeout plus 200 ms, a fixed 60 s for SoftAP, or SHORT_WAIT. Only setKeepLocalOnline and
 * bindDevice use no actuator.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.config.api.ConfigCallback;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.config.api.DeviceConfigManager;
import com.galdarix.uhome.config.service.SmartLinkConfigManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;
import com.galdarix.uhome.usdk.api.interfaces.LocalControl;

/**
 * The config and bind steps over the SDK's config module. Each step blocks its (background)
 * caller until the config module answers or the step's own timeout passes.
 */
class DefaultLocalControl implements LocalControl {

    /** Milliseconds to wait for an answer that needs no device round trip. */
    private static final long SHORT_WAIT = 5000L;

    @Override
    public uSDKErrorConst configBySmartLink(final String ssid, final String password, final String deviceMac,
                                            final String typeId, final int timeoutSecond, boolean waitRouterAcquired,
                                            final String[] devKey) {
        // The callback below writes into this actuator from the module's thread, which is why it
        // is final and shared with the anonymous classes.
        final LinearActuator<uSDKErrorConst> actuator = new LinearActuator<>();
        return actuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                // devKey is an out-parameter: when the module reports a device id and the caller
                // passed a non-empty array, slot 0 receives that id.
                SmartLinkConfigManager.getInstance().configDeviceWithTypeId(ssid, password, deviceMac, typeId,
                        timeoutSecond, false, new ConfigCallback() {
                            @Override
                            public void onResult(String devId, ErrorConst error) {
                                if (devId != null && devKey != null && devKey.length > 0) {
                                    devKey[0] = devId;
                                }
                                // Whatever the module reports, success or error, ends the wait.
                                actuator.setResult(uSDKErrorConst.getErrorConst(error));
                            }
                        }, null);
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, timeoutSecond * 1000L + 200L);
    }

    /**
     * When the wait times out, the result carries ERR_USDK_TIMEOUT. Otherwise it carries the
     * module's mapped answer.
     */
    @Override
    public APSmartConfigResult configBySoftap(final DeviceConfigInfo info, final boolean isAp,
                                              uSDKDeviceConfigInfo configInfo, IuSDKSoftApCallback callback) {
        APSmartConfigResult result = new APSmartConfigResult();
        // A null info returns ERR_USDK_INVALID_PARAM at once, without starting the module.
        if (info == null) {
            result.setResult_error(uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return result;
        }
        final LinearActuator<uSDKErrorConst> actuator = new LinearActuator<>();
        // The wait is a fixed 60000 ms, whatever the device or network.
        result.setResult_error(actuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                DeviceConfigManager.getInstance().startSmartLinkConfig(info, isAp, new ResultCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        actuator.setResult(uSDKErrorConst.getErrorConst(errorConst));
                    }
                }, null);
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, 60000L));
        return result;
    }

    @Override
    public uSDKDeviceConfigInfo getDeviceConfigInfo() {
        // The outcome's errorConst starts as ERR_USDK_TIMEOUT. When the wait expires, this same
        // object comes back unchanged, and null is returned.
        ConfigOutcome outcome = new ConfigOutcome();
        LinearActuator<ConfigOutcome> actuator = new LinearActuator<>();
        outcome = actuator.runWithTimeout(new SmartLinkConfigRunnable(uSDKDeviceManager.getSingleInstance(), outcome,
                actuator), outcome, SHORT_WAIT);
        // configInfo is given out only for RET_USDK_OK, so any failure or timeout yields null.
        return outcome.errorConst == uSDKErrorConst.RET_USDK_OK ? outcome.configInfo : null;
    }

    @Override
    public uSDKErrorConst stopConfig() {
        final LinearActuator<uSDKErrorConst> smartLink = new LinearActuator<>();
        // SmartLink is stopped first and SoftAP second. Each gets up to SHORT_WAIT, so the call
        // can block for about 10 s in all.
        uSDKErrorConst result = smartLink.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                SmartLinkConfigManager.getInstance().stopConfig(new ResultCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        smartLink.setResult(uSDKErrorConst.getErrorConst(errorConst));
                    }
                }, null);
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, SHORT_WAIT);
        // The SoftAP stop runs even when the SmartLink stop failed.
        LinearActuator<uSDKErrorConst> softAp = new LinearActuator<>();
        uSDKErrorConst softApResult = softAp.runWithTimeout(
                new ConfigErrorRunnable(uSDKDeviceManager.getSingleInstance(), softAp), uSDKErrorConst.ERR_USDK_TIMEOUT,
                SHORT_WAIT);
        // A SmartLink failure takes precedence. For example, a SmartLink timeout returns
        // ERR_USDK_TIMEOUT whatever SoftAP gave, while a SmartLink RET_USDK_OK returns the SoftAP
        // result.
        return result == uSDKErrorConst.RET_USDK_OK ? softApResult : result;
    }

    @Override
    public uSDKErrorConst getSmartLinkErrorInfo() {
        LinearActuator<uSDKErrorConst> actuator = new LinearActuator<>();
        return actuator.runWithTimeout(new SmartLinkListenerRunnable(uSDKDeviceManager.getSingleInstance(), actuator),
                uSDKErrorConst.ERR_USDK_TIMEOUT, SHORT_WAIT);
    }

    @Override
    public APSmartConfigResult getPswFreeToken(final String deviceId, String deviceToken, final int timeoutSecond) {
        final LinearActuator<uSDKErrorConst> actuator = new LinearActuator<>();
        APSmartConfigResult result = new APSmartConfigResult();
        // The wait is timeoutSecond * 1000 + 200 ms, computed in long, so a large timeoutSecond
        // cannot overflow int.
        result.setResult_error(actuator.runWithTimeout(new Runnable() {
            @Override
            public void run() {
                DeviceConfigManager.getInstance().configDeviceNoPassword(deviceId, null, timeoutSecond,
                        new ConfigCallback() {
                            @Override
                            public void onResult(String devId, ErrorConst error) {
                                actuator.setResult(uSDKErrorConst.getErrorConst(error));
                            }
                        }, null);
            }
        }, uSDKErrorConst.ERR_USDK_TIMEOUT, timeoutSecond * 1000L + 200L));
        return result;
    }

    @Override
    public uSDKErrorConst stopNoPasswordConfig() {
        LinearActuator<uSDKErrorConst> actuator = new LinearActuator<>();
        return actuator.runWithTimeout(new NoPasswordStopRunnable(uSDKDeviceManager.getSingleInstance(), actuator),
                uSDKErrorConst.ERR_USDK_TIMEOUT, SHORT_WAIT);
    }

    @Override
    public void setKeepLocalOnline(boolean allow) {
        // The flag goes to the device manager's connection policy and takes effect through its
        // setEnabled.
        uSDKDeviceManager.getSingleInstance().getConnectionPolicy().setEnabled(allow);
    }

    @Override
    public void bindDevice(uSDKDevice device, BindResult<String> result) {
        // Runs synchronously on the caller's thread with the current session token. The outcome
        // goes back through the result parameter, not a return value.
        uSDKDevice.BindInfoResult info = device.tryGetDeviceBindINfo(SessionInfo.getInstance().getToken(), true);
        result.setErrorCode(info.errorConst);
        result.setData(info.bindInfo);
    }
}
