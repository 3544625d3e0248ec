/*
 * Holds one shared LocalControlNative and forwards create, delete, login, logout, user-update and
 * control-request calls to it. Each forwarded call returns the native status code unchanged. The
 * constructor wires the package receiver in before any of these calls can reach the native object.
 * createLocal fills a shared cloud-native holder slot if it is empty, then passes that object,
 * with the SDK native config, into localCreate.
 */
package com.galdarix.uhome.control.local.service;

import com.galdarix.library.common.log.LogUtil;
import com.galdarix.uhome.base.api.SdkEnvironment;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.control.base.device.ControlNativeHolder;
import com.galdarix.uhome.control.cloud.service.CloudControlNative;

public class LocalControlManager implements NativeSender {

    private LocalControlNative nativeControl = new LocalControlNative();

    private LocalControlManager() {
        // The receiver is set in the constructor, so it is in place before the first public method
        // forwards anything to the native object.
        nativeControl.setUserPackageReceive(PackageReceiver.getInstance());
    }

    /**
     * 使用静态内部类实现单例模式
     */
    private static class ManagerHolder {

        private static LocalControlManager instance = new LocalControlManager();
    }

    public static LocalControlManager getInstance() {
        return ManagerHolder.instance;
    }

    public int createLocal() {
        // 初始化cloudControlNative 集成类
        if (ControlNativeHolder.cloudControlNative == null) {
            // The cloud native object lives in a shared static holder. It is created only if
            // nothing has set it yet, and that same instance is handed to localCreate.
            ControlNativeHolder.cloudControlNative = new CloudControlNative();
        }
        return nativeControl.localCreate(SdkEnvironment.getInstance()
                .getNativeConfig(), ControlNativeHolder.cloudControlNative);
    }

    public void deleteLocal() {
        nativeControl.localDelete();
    }

    public int login(String did, String mac, String ip, int port, int deviceType, String devProts, String randomPwd,
            int remain_length) {
        return nativeControl.devLogin(did, mac, ip, port, deviceType, devProts, randomPwd, remain_length);
    }

    public int logout(String did) {
        return nativeControl.devLogout(did);
    }

    public void updateUser(long uid, String path) {
        nativeControl.remoteUpdateUser(uid, path);
    }

    @Override
    public int sendRequest(BasicReq basicReq) {

        // The request builds its own JSON, and the native devControl code is returned as is, not
        // mapped to an error constant.
        String json = basicReq.buildJson();

        LogUtil.debug("LocalControl send req <%s>", json);

        int ret = nativeControl.devControl(json);

        return ret;
    }
}
