/*
 * Runnable that hands one business message string to the listener registered on the uSDKManager
 * singleton. The listener is looked up when run() executes, not when the task is built, so a
 * listener registered in between still receives the message. If none is registered, the message is
 * logged and dropped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

/**
 * 功能 :   业务任务类
 */
class BusinessMessageTask implements Runnable {
    final MainThreadEventRelay owner;
    final String message;

    BusinessMessageTask(MainThreadEventRelay owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        if (uSDKManager.getSingleInstance().getManagerListener() == null) {
            Logger.info("SDKManagerListener not register,so give up this business message");
            return;
        }
        Logger.info("notify business message,message is:" + message);
        uSDKManager.getSingleInstance().getManagerListener().onBusinessMessage(message);
    }
}
