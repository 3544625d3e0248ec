package com.galdarix.uhome.base.notify;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.base.json.ProtocolProcessor;

/**
 * Handles one kind of notification that the native layer sends unasked (attribute reports,
 * alarms, ...). A handler is registered for its notification class with
 * {@link #register(Class)}; {@link ProtocolProcessor} parses each incoming package of that
 * class and hands it here.
 */
public abstract class BaseNotifyHandler {

    public void register(Class<? extends BasicNotify> notifyClass) {
        ProtocolProcessor.registerNotify(notifyClass, this);
    }

    public final void handle(BasicNotify notify) {
        try {
            handleNotify(notify);
        } catch (RuntimeException e) {
            Logger.error("handle notify %s failed: %s", notify, e);
        }
    }

    protected abstract void handleNotify(BasicNotify notify);
}
