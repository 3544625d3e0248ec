package com.galdarix.uhome.base.notify;

import com.galdarix.uhome.base.core.ThreadManager;

/** Base of the SDK's listener hubs: notifications reach the listeners on the main thread. */
public abstract class BaseNotifier {

    protected void post(Runnable task) {
        ThreadManager.getInstance().getMainHandler().post(task);
    }
}
