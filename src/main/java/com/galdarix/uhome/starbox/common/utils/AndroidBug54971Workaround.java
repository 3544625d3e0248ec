package com.galdarix.uhome.starbox.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Android issue 54971: adjustResize does nothing on a screen drawn under the status bar. This
 * resizes the given view (the screen's content) to the part of the window that the soft keyboard
 * leaves visible.
 */
public class AndroidBug54971Workaround {

    public static void assistActivity(View content) {
        if (content != null) {
            new AndroidBug54971Workaround(content);
        }
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug54971Workaround(View content) {
        mChildOfContent = content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        if (params != null && usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
