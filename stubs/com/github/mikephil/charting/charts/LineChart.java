/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

/**
 * A line chart (a ViewGroup, as the library's charts are): x indexes are spread evenly over the content width, values are placed between
 * the min and max of the axis they depend on (the axis range when set, else the data's), each data
 * set is drawn as a line with its points, its fill and its picture. A tap selects the nearest x
 * index and is reported to the value-selected listener; taps and long presses to the gesture
 * listener.
 */
public class LineChart extends ViewGroup {

    private static final float OFFSET = 24f;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private String description = "Description";
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground = true;
    private boolean pinchZoom = false;
    private OnChartValueSelectedListener selectionListener;
    private OnChartGestureListener gestureListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                selectAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Kept but never drawn in this stub, whereas MPAndroidChart draws the description text on the
     * chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /**
     * Drag, scale, pinch-zoom and grid-background settings are only stored here and never read.
     * Nothing in this stub pans, zooms or fills a grid area, unlike MPAndroidChart, whose touch
     * handling and drawing follow these flags.
     */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.selectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        this.gestureListener = l;
    }

    /**
     * Always 0 in this stub because the view never scrolls. MPAndroidChart derives it from the
     * visible viewport after zooming or dragging.
     */
    public int getLowestVisibleXIndex() {
        return 0;
    }

    /**
     * Always the last x index here. In MPAndroidChart it depends on the visible viewport, so it
     * shrinks once the chart is zoomed in.
     */
    public int getHighestVisibleXIndex() {
        return data == null ? 0 : Math.max(0, data.getXValCount() - 1);
    }

    private float contentLeft() {
        return getPaddingLeft() + OFFSET;
    }

    private float contentRight() {
        return getWidth() - getPaddingRight() - OFFSET;
    }

    private float contentTop() {
        return getPaddingTop() + OFFSET;
    }

    private float contentBottom() {
        return getHeight() - getPaddingBottom() - OFFSET;
    }

    private int xCount() {
        if (data == null) {
            return 0;
        }
        int n = data.getXValCount();
        for (LineDataSet set : data.getDataSets()) {
            n = Math.max(n, set.getEntryCount());
        }
        return n;
    }

    private float xStep() {
        int n = xCount();
        return n > 1 ? (contentRight() - contentLeft()) / (n - 1) : 0f;
    }

    private float axisMin(YAxis.AxisDependency dep) {
        YAxis axis = getAxis(dep);
        return axis.hasAxisMin() ? axis.getAxisMinValue() : (data == null ? 0f : data.getYMin());
    }

    private float axisMax(YAxis.AxisDependency dep) {
        YAxis axis = getAxis(dep);
        float max = axis.hasAxisMax() ? axis.getAxisMaxValue() : (data == null ? 1f : data.getYMax());
        return max == axisMin(dep) ? max + 1f : max;
    }

    private float pixelX(int xIndex) {
        return contentLeft() + xIndex * xStep();
    }

    private float pixelY(float val, YAxis.AxisDependency dep) {
        float min = axisMin(dep);
        float max = axisMax(dep);
        return contentBottom() - (val - min) / (max - min) * (contentBottom() - contentTop());
    }

    /**
     * Where the entry is drawn, in view pixels, on the scale of the given axis.
     */
    public PointF getPosition(Entry e, YAxis.AxisDependency dep) {
        if (e == null) {
            return null;
        }
        return new PointF(pixelX(e.getXIndex()), pixelY(e.getVal(), dep));
    }

    /**
     * The value at the height of a touch on the scale of the given axis.
     */
    public float getYValueByTouchPoint(float x, float y, YAxis.AxisDependency dep) {
        float min = axisMin(dep);
        float max = axisMax(dep);
        float span = contentBottom() - contentTop();
        if (span <= 0) {
            return min;
        }
        return min + (contentBottom() - y) / span * (max - min);
    }

    /**
     * The x index nearest to a touch (data set 0), or null without data.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        int n = xCount();
        if (n == 0) {
            return null;
        }
        float step = xStep();
        int index = step == 0 ? 0 : Math.round((x - contentLeft()) / step);
        index = Math.max(0, Math.min(n - 1, index));
        return new Highlight(index, 0);
    }

    private void selectAt(float x, float y) {
        if (selectionListener == null) {
            return;
        }
        Highlight h = getHighlightByTouchPoint(x, y);
        Entry e = h == null || data.getDataSetCount() == 0 ? null : data.getDataSetByIndex(0).getEntryForXIndex(h.getXIndex());
        if (e == null) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected(e, h.getDataSetIndex(), h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        // Only the x labels and the data sets are drawn here. MPAndroidChart also draws the y
        // axes, grid lines and the legend.
        drawXLabels(canvas);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        List<String> labels = data.getXVals();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? getHeight() - getPaddingBottom() - 4f : getPaddingTop() + paint.getTextSize();
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(String.valueOf(labels.get(i)), pixelX(i), y, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        // Every set is scaled on the left axis in this stub, while MPAndroidChart places each data
        // set on the axis it depends on.
        YAxis.AxisDependency dep = YAxis.AxisDependency.LEFT;
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) {
                line.moveTo(pixelX(e.getXIndex()), pixelY(e.getVal(), dep));
            } else {
                line.lineTo(pixelX(e.getXIndex()), pixelY(e.getVal(), dep));
            }
        }
        if (set.isFilled()) {
            Path fill = new Path(line);
            fill.lineTo(pixelX(entries.get(entries.size() - 1).getXIndex()), contentBottom());
            fill.lineTo(pixelX(entries.get(0).getXIndex()), contentBottom());
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(set.getFillAlpha());
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * set.getDensity());
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float radius = set.getCircleSize() * set.getDensity() / 2f;
            if (e == set.getSelectedEntry()) {
                radius *= 1.5f;
            }
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(pixelX(e.getXIndex()), pixelY(e.getVal(), dep), radius, paint);
        }
        if (set.getPicture() != null && set.getPictureIndex() >= 0) {
            Entry e = set.getEntryForXIndex(set.getPictureIndex());
            if (e != null) {
                float px = pixelX(e.getXIndex()) - set.getPicture().getWidth() / 2f;
                float py = pixelY(e.getVal(), dep) - set.getPicture().getHeight() / 2f;
                canvas.drawBitmap(set.getPicture(), px, py, null);
            }
        }
        if (data.isDrawValuesEnabled()) {
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            if (data.getValueTypeface() != null) {
                paint.setTypeface(data.getValueTypeface());
            }
            for (Entry e : entries) {
                canvas.drawText(getAxisLeft().getFormattedLabel(e.getVal()), pixelX(e.getXIndex()), pixelY(e.getVal(), dep) - 8f, paint);
            }
        }
    }
}
