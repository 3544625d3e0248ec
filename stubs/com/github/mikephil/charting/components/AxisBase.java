/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay), which no registry serves here:
 * the members the app calls, written from its callers. Real names where the callers show them;
 * the few members whose meaning the callers do not show keep their short names.
 */
package com.github.mikephil.charting.components;

/**
 * An axis: whether its grid, line and labels are drawn (flags the app sets under short names) and
 * the colour of its grid.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean flagA = true;
    private boolean flagB = true;
    private boolean flagC = true;
    private int colorC = 0xFFA0A0A0;

    public void a(boolean on) {
        flagA = on;
    }


    public void b(boolean on) {
        flagB = on;
    }


    public void c(boolean on) {
        flagC = on;
    }


    public void c(int value) {
        colorC = value;
    }

}
