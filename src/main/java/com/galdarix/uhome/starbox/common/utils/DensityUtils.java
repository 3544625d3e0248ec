/*
 * Converts dp to whole pixels by screen density, using the same formula as CommonUtil.dip2px.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
