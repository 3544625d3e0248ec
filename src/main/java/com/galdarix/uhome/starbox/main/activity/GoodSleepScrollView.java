/*
 * A horizontal scroll view that passes each new left scroll offset to an optional
 * GoodSleepScrollChangedX listener, after the normal scroll handling.
 */
package com.galdarix.uhome.starbox.main.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class GoodSleepScrollView extends HorizontalScrollView {

    private GoodSleepScrollChangedX xListener;

    private static final String TAG = "GoodSleepScrollView";

    public GoodSleepScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public void setXListener(GoodSleepScrollChangedX l) {
        xListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The listener's boolean result is ignored; without a listener the view behaves like a
        // plain HorizontalScrollView.
        if (xListener != null) {
            xListener.setScrollX(l);
        }
    }

    /**
     * Receives the new horizontal scroll offset in pixels.
     */
    public interface GoodSleepScrollChangedX {
        boolean setScrollX(int x);
    }

}
