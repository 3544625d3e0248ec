/*
 * Draws a horizontal bar across its bounds, split left to right into one rounded segment per
 * record, in list order. draw first sums the durations. It then gives each record a width in
 * proportion to its duration and the record's colour, scaled by the alpha given to setAlpha.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * The bar of one day's running: a rounded bar cut into one part per record, each part as long as
 * its share of the day's total time and coloured by the device's kind.
 */
public class RoundCornerDrawable extends Drawable {

    private final List<DevRunningRecord> records;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF part = new RectF();
    private int alpha = 255;

    public RoundCornerDrawable(List<DevRunningRecord> records) {
        this.records = records;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int total = 0;
        // A negative duration counts as zero, here and in the widths below, so it neither shrinks
        // the total nor draws a segment.
        for (DevRunningRecord record : records) {
            total += Math.max(0, record.getDuration());
        }
        // With no positive duration there is nothing to share out, and the division below is never
        // reached with a zero total.
        if (total == 0 || bounds.isEmpty()) {
            return;
        }
        float radius = bounds.height() / 2f;
        float left = bounds.left;
        for (DevRunningRecord record : records) {
            // Example: durations 30 and 90 on a 240 px bar give a total of 120, so widths of 60
            // and 180, the second starting 60 px in.
            float width = bounds.width() * Math.max(0, record.getDuration()) / (float) total;
            part.set(left, bounds.top, left + width, bounds.bottom);
            paint.setColor(record.getDevColor());
            // setColor just replaced the paint's alpha with the colour's own, so the drawable
            // alpha is applied on top: colour alpha 255 with drawable alpha 128 gives 128.
            paint.setAlpha(paint.getAlpha() * alpha / 255);
            canvas.drawRoundRect(part, radius, radius, paint);
            left += width;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
