package com.galdarix.uhome.base.json;

/**
 * A package that the native layer sends unasked (a device's attribute report, an alarm, a
 * status change). Its "cmd" is the simple name of its class; see
 * {@link com.galdarix.uhome.base.notify.BaseNotifyHandler}.
 */
public abstract class BasicNotify {

    @Override
    public String toString() {
        return getClass().getSimpleName() + ProtocolProcessor.toJson(this);
    }
}
