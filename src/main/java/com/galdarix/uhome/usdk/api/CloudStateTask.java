/*
 * Runnable that reports one cloud connection state to the uSDKDeviceManager singleton's listener.
 * The listener is read at run time rather than at construction. When no listener is registered,
 * the state is logged at info level and discarded, and nothing is retried.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

/**
 * 功能 :   云端状态任务类
 */
class CloudStateTask implements Runnable {
    final MainThreadEventRelay owner;
    final uSDKCloudConnectionState state;

    CloudStateTask(MainThreadEventRelay owner, uSDKCloudConnectionState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        if (uSDKDeviceManager.getSingleInstance().getDeviceManagerListener() == null) {
            Logger.info("DeviceManagerListener not register,so give up  cloud state message");
            return;
        }
        Logger.info("notify cloud state,state is:" + state);
        uSDKDeviceManager.getSingleInstance().getDeviceManagerListener().onCloudConnectionStateChange(state);
    }
}
