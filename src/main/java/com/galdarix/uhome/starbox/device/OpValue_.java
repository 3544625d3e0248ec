/*
 * Subclass of OpValue that sets mPlusManager from the supplied Context; each getInstance_ call
 * builds a new object, and rebind swaps the Context and reassigns the manager.
 */
package com.galdarix.uhome.starbox.device;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;

public final class OpValue_
    extends OpValue
{

    private Context context_;

    private OpValue_(Context context) {
        super();
        context_ = context;
        init_();
    }

    public static OpValue_ getInstance_(Context context) {
        return new OpValue_(context);
    }

    private void init_() {
        mPlusManager = uPlusManager_.getInstance_(context_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
