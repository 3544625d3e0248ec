/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

/**
 * A y axis (left or right): its range, label count, label position and formatter.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private int labelCount = 6;
    private float axisMin = Float.NaN;
    private float axisMax = Float.NaN;
    private ValueFormatter valueFormatter;
    private boolean i;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setLabelCount(int count) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinValue(float min) {
        this.axisMin = min;
    }

    public void setAxisMaxValue(float max) {
        this.axisMax = max;
    }

    public boolean hasAxisMin() {
        return !Float.isNaN(axisMin);
    }

    public boolean hasAxisMax() {
        return !Float.isNaN(axisMax);
    }

    public float getAxisMinValue() {
        return axisMin;
    }

    public float getAxisMaxValue() {
        return axisMax;
    }

    public void setValueFormatter(ValueFormatter f) {
        this.valueFormatter = f;
    }

    /**
     * The label text of a value: the formatter's, or the value without decimals.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(Math.round(value));
    }

    public void i(boolean on) {
        this.i = on;
    }

}
