/*
 * Sets custom typefaces on Android views, either on one view or on every leaf view under a
 * ViewGroup by walking the tree depth-first. The four public static Typeface fields are shared by
 * all callers, and the overloads that take no typeface use mTypefaceBlack. A view only changes
 * when it is a TextView or subclass and the typeface passed in is non-null.
 */
package com.galdarix.uhome.starbox.view.wheel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * setting fonts and other about custom fonts util
 */
public class FontUtil {

    public static Typeface mTypefaceBold;

    public static Typeface mTypefaceLight;

    public static Typeface mTypefaceBlack;

    public static Typeface mTypefaceMedium;

    public static void initlobbyFontsRes(Context context) {
    }

    public static void changeFonts(View view) {
        changeFonts(view, mTypefaceBlack);
    }

    /**
     * A null typeface leaves the view untouched. Views that are not TextView subclasses are
     * skipped without error.
     */
    public static void changeFonts(View view, Typeface mTypeface) {
        if (mTypeface == null) {
            initlobbyFontsRes(view.getContext());
            if (mTypeface == null)
                return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(mTypeface);
        } else if (view instanceof Button) {
            ((Button) view).setTypeface(mTypeface);
        } else if (view instanceof EditText) {
            ((EditText) view).setTypeface(mTypeface);
        }
    }

    public static void changeFonts(ViewGroup root) {
        changeFonts(root, mTypefaceBlack);
    }

    public static void changeFonts(ViewGroup root, Typeface mTypeface) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View view = root.getChildAt(i);

            // Leaf views get the typeface directly, and nested groups recurse, so every depth of
            // the tree is reached.
            if (!(view instanceof ViewGroup)) {
                changeFonts(view, mTypeface);
            } else {
                changeFonts((ViewGroup) view, mTypeface);
            }
        }
    }

    /**
     * Returns the shared bold field as it stands, which is null until something assigns it.
     */
    public static Typeface getDinBoldTypeface(Context context) {
        if (mTypefaceBold == null) {
            initlobbyFontsRes(context);
        }
        return mTypefaceBold;
    }

    public static Typeface getDinMediumTypeface(Context context) {
        if (mTypefaceMedium == null) {
            initlobbyFontsRes(context);
        }
        return mTypefaceMedium;
    }

}
