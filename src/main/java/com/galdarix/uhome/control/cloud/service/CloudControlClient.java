/*
 * Wraps the native cloud-control library in one process-wide instance. The constructor reuses the
 * CloudControlNative in ControlNativeHolder, or creates one there, and routes its incoming
 * packages to PackageReceiver. create must run before start, login, logout or sendRequest, and it
 * gives the new native handle to NativeCallbackHub. As a NativeSender it turns each BasicReq into
 * JSON for the native control call.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.api.SdkEnvironment;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.control.base.device.ControlNativeHolder;
import com.galdarix.uhome.control.base.device.NativeCallbackHub;

public class CloudControlClient implements NativeSender {

    private CloudControlNative nativeService;

    private CloudControlClient() {
        if (null == ControlNativeHolder.cloudControlNative) {
            ControlNativeHolder.cloudControlNative = new CloudControlNative();
        }
        nativeService = ControlNativeHolder.cloudControlNative;
        nativeService.setUserPackageReceive(PackageReceiver.getInstance());
    }

    public static CloudControlClient getInstance() {
        return CloudControlClientHolder.instance;
    }

    public int create(String lang, String appId, String userId, int tunnel) {
        int create = nativeService.userCreate(SdkEnvironment.getInstance().getNativeConfig(), lang, appId, userId, tunnel);
        // The handle is read only after userCreate, so the hub gets the handle of the user just
        // made; the native code goes back unchanged, and CloudControlService treats 0 as success.
        NativeCallbackHub.setHandle(getHandle());
        return create;
    }

    public void delete() {
        nativeService.userDelete();
    }

    public int login(String id, String pwd) {
        return nativeService.devLogin(id, pwd);
    }

    public int logout(String id) {
        return nativeService.devLogout(id);
    }

    public int start() {
        return nativeService.userStart();
    }

    public int stop() {
        return nativeService.userStop();
    }

    public long getHandle() {
        return nativeService.getHandle();
    }

    @Override
    public int sendRequest(BasicReq request) {
        String json = request.buildJson();
        Logger.debug("CloudControl send req <%s>", json);
        return nativeService.devControl(json);
    }

    private static class CloudControlClientHolder {

        /**
         * Built when this holder class is first initialised, that is on the first getInstance
         * call; JVM class initialisation ensures a single instance.
         */
        private static CloudControlClient instance = new CloudControlClient();

    }
}
