/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.data;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one line and how it is drawn: line colour and fill (real names), the selected
 * entry that is drawn marked (e(Entry)), a picture drawn at one index (a(Bitmap), o(int)), and
 * flags and sizes whose meaning the app does not show (kept under their short names).
 */
public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private int circleColor = Color.rgb(140, 234, 255);
    private int holeColor = Color.WHITE;
    private float circleSize = 4f;
    private float lineWidth = 1f;
    private float density = 1f;
    private Entry selected;
    private Bitmap picture;
    private int pictureIndex = -1;
    private int mode;
    private final boolean[] flags = new boolean[9];

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public List<Entry> getYVals() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    /**
     * The entry at this x index, or null.
     */
    public Entry getEntryForXIndex(int xIndex) {
        for (Entry e : entries) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    public boolean contains(Entry e) {
        return e != null && entries.contains(e);
    }

    public int getEntryPosition(Entry e) {
        return entries.indexOf(e);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : entries) {
            min = Math.min(min, e.getVal());
        }
        return entries.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : entries) {
            max = Math.max(max, e.getVal());
        }
        return entries.isEmpty() ? 0f : max;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
        flags[8] = true;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    /** The entry drawn marked (the one being dragged); null for none. */
    public void e(Entry selected) {
        this.selected = selected;
    }

    public Entry getSelectedEntry() {
        return selected;
    }

    /** The picture drawn at the index set with o(int). */
    public void a(Bitmap picture) {
        this.picture = picture;
    }

    public Bitmap getPicture() {
        return picture;
    }

    /** The index at which the picture is drawn. */
    public void o(int index) {
        this.pictureIndex = index;
    }

    public int getPictureIndex() {
        return pictureIndex;
    }

    /** A colour of the points. */
    public void b(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /** A size of the points. */
    public void b(float size) {
        this.circleSize = size;
    }

    public float getCircleSize() {
        return circleSize;
    }

    /** A second colour of the points. */
    public void d(int color) {
        this.holeColor = color;
    }

    public int getHoleColor() {
        return holeColor;
    }

    /** A width of the line. */
    public void e(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** The screen density the sizes are given in. */
    public void d(float density) {
        this.density = density;
    }

    public float getDensity() {
        return density;
    }

    public void n(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void a(boolean on) {
        flags[0] = on;
    }

    public void c(boolean on) {
        flags[1] = on;
    }

    public void d(boolean on) {
        flags[2] = on;
    }

    public void e(boolean on) {
        flags[3] = on;
    }

    public void f(boolean on) {
        flags[4] = on;
    }

    public void g(boolean on) {
        flags[5] = on;
    }

    public void h(boolean on) {
        flags[6] = on;
    }

    public void i(boolean on) {
        flags[7] = on;
    }

    /** True once a fill colour was set: the area under the line is filled. */
    public boolean isFilled() {
        return flags[8];
    }
}
