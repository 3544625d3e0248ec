/*
 * Makes a TextView marquee scroll without holding focus: it reports itself as focused at all times
 * and passes focus and window-focus changes to TextView only when focus is gained, so losing focus
 * never stops the scrolling.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused()
    {
        // 重写此方法，不论TextView是否真正获得焦点，都返回true。即让系统以为TextView已获焦点，从而执行跑马灯效果。
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect)
    {
        // 重写此方法，失去焦点时不调用父类方法，保持“获得焦点”时的行为。
        if (focused)
        {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focused)
    {
        // 重写此方法，窗口失去焦点时不调用父类方法，保持“获得焦点”时的行为。
        if (focused)
        {
            super.onWindowFocusChanged(focused);
        }
    }
}
