/*
 * Runnable that passes a session exception token to the listener registered on the uSDKManager
 * singleton. The listener is looked up only when the task runs. If no listener is registered, the
 * event is logged at info level and dropped.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

/**
 * 功能 :   会话异常任务类
 */
class SessionExceptionTask implements Runnable {
    final MainThreadEventRelay owner;
    final String token;

    SessionExceptionTask(MainThreadEventRelay owner, String token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        if (uSDKManager.getSingleInstance().getManagerListener() == null) {
            Logger.info("SDKManagerListener not register,so give up this session exception message");
            return;
        }
        // the session token is not written to the log
        Logger.info("notify session exception message");
        uSDKManager.getSingleInstance().getManagerListener().onSessionException(token);
    }
}
