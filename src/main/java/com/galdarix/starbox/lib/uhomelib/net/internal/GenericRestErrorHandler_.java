/*
 * Builds a GenericRestErrorHandler bound to a Context: getInstance_ makes a fresh instance on each
 * call, and rebind swaps the stored context and reruns the empty init step.
 */
package com.galdarix.starbox.lib.uhomelib.net.internal;

import android.content.Context;

public final class GenericRestErrorHandler_
    extends GenericRestErrorHandler
{

    private Context context_;

    private GenericRestErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static GenericRestErrorHandler_ getInstance_(Context context) {
        return new GenericRestErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
