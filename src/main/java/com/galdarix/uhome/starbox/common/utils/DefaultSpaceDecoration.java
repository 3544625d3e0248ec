/*
 * Adds fixed spacing around RecyclerView items, with the offset given in dp and converted to
 * pixels once in the constructor. Horizontal mode pads each item's left and right; any other
 * orientation value pads top and bottom, leaving the outer edges of the first and last items
 * flush.
 */
package com.galdarix.uhome.starbox.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DefaultSpaceDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private Context mContext;
    private int offset;
    private int mOrientation;

    /**
     * @param context
     * @param offset      dp
     * @param orientation
     */
    public DefaultSpaceDecoration(Context context, int offset, int orientation) {
        mContext = context;
        this.offset = CommonUtil.dip2px(context, offset);
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the offset on both sides, so neighbours are 2 × offset apart and the
        // list ends get one offset.
        if (mOrientation == HORIZONTAL_LIST) {
            outRect.left = offset;
            outRect.right = offset;
        } else {
            final int itemPosition = parent.getChildAdapterPosition(view);
            int totalCount = parent.getAdapter().getItemCount();
            // A single item matches position 0 and gets only a bottom offset. Between neighbours
            // the gap is bottom plus top, e.g. 8 dp + 8 dp = 16 dp.
            if (itemPosition == 0) {
                outRect.top = 0;
                outRect.bottom = offset;
            } else if (itemPosition == totalCount - 1) {
                outRect.top = offset;
                outRect.bottom = 0;
            } else {
                outRect.top = offset;
                outRect.bottom = offset;

            }


        }
    }
}
