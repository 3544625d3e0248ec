/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.data;

/**
 * One value of a data set at an x index.
 */
public class Entry {

    private float val;
    private int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public void setVal(float val) {
        this.val = val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public void setXIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    public Entry copy() {
        return new Entry(val, xIndex);
    }

    @Override
    public String toString() {
        return "Entry, xIndex: " + xIndex + " val: " + val;
    }
}
