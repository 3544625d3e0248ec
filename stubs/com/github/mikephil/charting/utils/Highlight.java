/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.utils;

/**
 * A picked value: the x index and the data set it belongs to.
 */
public class Highlight {

    private final int xIndex;
    private final int dataSetIndex;

    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
