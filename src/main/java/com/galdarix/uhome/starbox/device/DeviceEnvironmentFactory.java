package com.galdarix.uhome.starbox.device;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

/**
 * Builds a DeviceStatusHelper with its manager injected for the given context. Every getInstance_
 * call builds a new instance.
 */
public final class DeviceEnvironmentFactory
    extends DeviceStatusHelper
{

    private Context context_;

    private DeviceEnvironmentFactory(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static DeviceEnvironmentFactory getInstance_(Context context) {
        return new DeviceEnvironmentFactory(context);
    }

    private void init_() {
        mPlusManager = uPlusManager_.getInstance_(context_);
    }

    /**
     * Replaces the context and fetches the manager again for it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
