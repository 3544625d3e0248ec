/*
 * Subclass that supplies AnswerBean's dependencies. Each getInstance_ call creates a new instance,
 * and init_ fills the Zigbee and user device managers and the context from the given Context.
 */
package com.galdarix.uhome.starbox.device.interactive.bean;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;

public final class AnswerBean_
    extends AnswerBean
{

    private Context context_;

    private AnswerBean_(Context context) {
        context_ = context;
        init_();
    }

    public static AnswerBean_ getInstance_(Context context) {
        return new AnswerBean_(context);
    }

    private void init_() {
        zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(context_);
        userDeviceManager = UserDeviceManager_.getInstance_(context_);
        mContext = context_;
    }

    /**
     * Replaces the context and re-runs init_, so both managers are fetched again for the new
     * context.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
