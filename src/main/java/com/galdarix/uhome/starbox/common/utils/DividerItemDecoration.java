/*
 * Reads the divider drawable from the theme once, at construction. getItemOffsets reserves space
 * after each item, and onDraw paints the divider into that gap. Both use the drawable's intrinsic
 * height as the thickness in either orientation, so the gap and the painting always match.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The system list divider between the items of a RecyclerView, horizontal (0) or vertical (1).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * One theme attribute is requested, so the constructor reads index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // This can be null when the theme defines no list divider; onDraw then draws nothing and
        // getItemOffsets reserves 0.
        mDivider = a.getDrawable(0);
        // The TypedArray is recycled right after reading; it is not touched again.
        a.recycle();
        // Any value other than VERTICAL_LIST is treated as horizontal.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // The divider starts below the child's bottom margin, which is where the offset
                // from getItemOffsets begins.
                final int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                final int left = child.getRight() + params.rightMargin;
                // The intrinsic height serves as the width here, the same size getItemOffsets
                // reserves on the right.
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicHeight(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the offset, the last one included.
        int size = mDivider == null ? 0 : mDivider.getIntrinsicHeight();
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
