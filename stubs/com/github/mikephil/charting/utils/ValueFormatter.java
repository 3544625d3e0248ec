/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.utils;

/**
 * Turns a value into the text an axis or a data label shows.
 */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
