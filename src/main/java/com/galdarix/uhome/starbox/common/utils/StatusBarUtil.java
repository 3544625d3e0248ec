package com.galdarix.uhome.starbox.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The V3 screens draw under a light, see-through status bar; the content of each screen is moved
 * down by the bar's height so that nothing lies under it.
 */
public class StatusBarUtil {

    public static void setStatusBarLight(Activity activity) {
        setStatusBarColor(activity, android.graphics.Color.TRANSPARENT);
    }

    public static void setStatusBarLight(Activity activity, int colorRes) {
        setStatusBarColor(activity, activity.getResources().getColor(colorRes));
    }

    private static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Pads the top of the screen's own view by the status bar height.
     */
    public static void setPadding(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View root = content.getChildAt(0);
        int height = getInternalDimensionSize(activity.getResources(), "status_bar_height");
        root.setPadding(root.getPaddingLeft(), height, root.getPaddingRight(), root.getPaddingBottom());
    }

    public static int getInternalDimensionSize(Resources res, String key) {
        int resourceId = res.getIdentifier(key, "dimen", "android");
        return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }
}
