/*
 * Creates OperationFactory instances that hold a Context; getInstance_ returns a new instance on
 * every call, rebind replaces the stored Context, and init_ sets nothing up.
 */
package com.galdarix.starbox.lib.uhomelib.udev;

import android.content.Context;

public final class OperationFactory_
    extends OperationFactory
{

    private Context context_;

    private OperationFactory_(Context context) {
        this.context_ = context;
        init_();
    }

    public static OperationFactory_ getInstance_(Context context) {
        return new OperationFactory_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

}
