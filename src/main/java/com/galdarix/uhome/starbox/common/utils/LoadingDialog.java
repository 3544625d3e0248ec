package com.galdarix.uhome.starbox.common.utils;

import android.content.Context;

/**
 * The loading indicator under the name the device screens use; the same single indicator as
 * {@link Loading}.
 */
public class LoadingDialog {

    public static void show(Context context) {
        Loading.show(context);
    }

    public static void dismiss() {
        Loading.close();
    }

    public static boolean isShowing() {
        return Loading.isShowing();
    }
}
