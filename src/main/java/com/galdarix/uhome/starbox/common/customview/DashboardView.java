/*
 * Draws a gauge in one onDraw pass from three pieces of state: the scale labels, the unit and the
 * integer value, each setter calling invalidate so the dial redraws. getFraction maps the value
 * onto the arc using the first and last labels read as numbers, and the labels are spread at equal
 * angles along the same arc.
 */
package com.galdarix.uhome.starbox.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A dial ("sesame" gauge) for a sensor reading: a 240-degree arc marked with the scale labels,
 * a pointer at the value and the value with its unit in the middle. Values beyond the last label
 * stay at the end of the scale.
 */
public class DashboardView extends View {

    /**
     * Canvas angles run clockwise from the positive x axis, so the arc starts at 150 degrees
     * (lower left), passes the top at 270 and ends at 390, that is 30 degrees (lower right),
     * leaving a 120-degree gap at the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private String[] sesameStr = new String[0];
    private String unit = "";
    private int value;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
    }

    /** The scale labels, from the lowest to the highest value (evenly spaced). */
    public void setSesameStr(String[] sesameStr) {
        this.sesameStr = sesameStr == null ? new String[0] : sesameStr;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    public void setSesameValues(int value) {
        this.value = value;
        invalidate();
    }

    public int getSesameValues() {
        return value;
    }

    /**
     * Where the value lies on the scale, 0 at the first label and 1 at the last.
     */
    float getFraction() {
        if (sesameStr.length < 2) {
            return 0f;
        }
        float min = parse(sesameStr[0]);
        float max = parse(sesameStr[sesameStr.length - 1]);
        if (max <= min) {
            return 0f;
        }
        // Example with labels "0", "50", "100" and value 75: (75 - 0) / (100 - 0) = 0.75, so the
        // bright arc sweeps 180 degrees; value 130 gives 1.3, clamped to 1, and a negative value
        // clamps to 0.
        return Math.max(0f, Math.min(1f, (value - min) / (max - min)));
    }

    private static float parse(String label) {
        try {
            return Float.parseFloat(label);
        } catch (NumberFormatException e) {
            // A label that is not a number counts as 0 when it bounds the scale.
            return 0f;
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(200);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = dp(8);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 200dp square and an 8dp stroke the radius is 100 - 24 = 76dp, and the labels sit
        // 16dp further in, at 60dp.
        float radius = size / 2f - stroke * 3;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(0x55FFFFFF);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * getFraction(), false, arcPaint);

        textPaint.setTextSize(dp(10));
        for (int i = 0; i < sesameStr.length; i++) {
            // Math.max(1, n - 1) keeps a single label from dividing by zero; three labels land at
            // 150, 270 and 390 degrees.
            float angle = (float) Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / Math.max(1, sesameStr.length - 1));
            float r = radius - stroke * 2;
            canvas.drawText(sesameStr[i], cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, textPaint);
        }
        textPaint.setTextSize(dp(28));
        canvas.drawText(String.valueOf(value), cx, cy, textPaint);
        textPaint.setTextSize(dp(12));
        canvas.drawText(unit, cx, cy + dp(20), textPaint);
    }
}
