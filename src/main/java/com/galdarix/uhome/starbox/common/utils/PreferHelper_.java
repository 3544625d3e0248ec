/*
 * Subclass that keeps a Context in its own field; getInstance_ creates a new object on each call.
 * It never sets the static PreferHelper.context, so inject is still required.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.content.Context;

public final class PreferHelper_
        extends PreferHelper
{

    private Context context_;

    private PreferHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static PreferHelper_ getInstance_(Context context) {
        return new PreferHelper_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
