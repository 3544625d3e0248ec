/*
 * Fills the context and pref fields of RestClientRequestInterceptor from a Context. getInstance_
 * builds a new interceptor on each call, and rebind points an existing one at another context with
 * a fresh SDkPref_.
 */
package com.galdarix.starbox.lib.uhomelib.net.internal;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;

public final class RestClientRequestInterceptor_
    extends RestClientRequestInterceptor
{

    private Context context_;

    private RestClientRequestInterceptor_(Context context) {
        context_ = context;
        init_();
    }

    public static RestClientRequestInterceptor_ getInstance_(Context context) {
        return new RestClientRequestInterceptor_(context);
    }

    private void init_() {
        pref = new SDkPref_(context_);
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }
}
