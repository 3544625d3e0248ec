package com.galdarix.uhome.base.json;

import com.galdarix.uhome.base.transport.NativeSender;

/**
 * A package that goes down to the native layer: its fields make its JSON (see
 * {@link ProtocolProcessor#toJson}), and the NativeSender set on it carries it.
 */
public abstract class OutGoing {

    private transient NativeSender nativeSender;

    public NativeSender getNativeSender() {
        return nativeSender;
    }

    public void setNativeSender(NativeSender nativeSender) {
        this.nativeSender = nativeSender;
    }

    public String buildJson() {
        return ProtocolProcessor.toJson(this);
    }
}
