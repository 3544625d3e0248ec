/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * What every chart component has: whether it is drawn, and its text.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private Typeface typeface;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface tf) {
        this.typeface = tf;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
