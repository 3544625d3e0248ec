/*
 * Subclass that wires TriggerBean's Zigbee device manager. getInstance_ builds a new instance, and
 * init_ fetches the manager for the given Context.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.content.Context;

import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;

public final class TriggerBean_
    extends TriggerBean
{

    private Context context_;

    private TriggerBean_(Context context) {
        context_ = context;
        init_();
    }

    public static TriggerBean_ getInstance_(Context context) {
        return new TriggerBean_(context);
    }

    private void init_() {
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(context_);
    }

    /**
     * Swaps the context and fetches the manager again for it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
