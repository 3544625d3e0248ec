/*
 * When run, sends ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD to the result callback's
 * onFail. A null callback is skipped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;

class uSDKDeviceManager$36 implements Runnable {
    final /* synthetic */ uSDKDeviceManager manager;
    final /* synthetic */ IuSDKResultCallback callback;

    uSDKDeviceManager$36(uSDKDeviceManager manager, IuSDKResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // No data is passed besides the fixed error code.
        if (this.callback != null) {
            this.callback.onFail(uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD);
        }
    }
}
