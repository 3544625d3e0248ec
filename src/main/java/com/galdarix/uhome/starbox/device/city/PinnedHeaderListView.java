/*
 * Shows a sectioned list with three extra views drawn over its rows: a pinned header, an index bar
 * along the right edge and a centred preview. The list measures, lays out and draws these views
 * itself, since it does not add them as children. On each scroll the adapter's onScroll calls
 * configureHeaderView. That asks the PinnedHeaderAdapter for the state of the first visible row,
 * then fills, moves or hides the header. Touches inside the index bar go to the bar. The bar calls
 * filterList, which shows the preview letter and jumps to the section.
 */
package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a header that stays pinned at the top and shows the section of the first visible
 * row, an index bar on the right side and a preview of the letter the index bar points at.
 * Header views added with addHeaderView come before the adapter's rows.
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

    /**
     * Laid out at the top in onLayout and moved up by configureHeaderView while the next section
     * row pushes it out.
     */
    private View mHeaderView;
    /**
     * Set only by configureHeaderView; dispatchDraw draws the header only while this is true.
     */
    private boolean mHeaderVisibility = false;
    /**
     * Measured size cached in onMeasure; used for every later layout of the header, so a header
     * set after the last measure keeps the old size until requestLayout runs.
     */
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    private IndexBarView mIndexBarView;
    private boolean mIndexBarVisibility = true;

    private View mPreviewView;
    /**
     * Turned on by filterList and by index-bar touches, and off on ACTION_UP or ACTION_CANCEL that
     * the bar does not take.
     */
    private boolean mPreviewVisibility = false;
    private PinnedHeaderAdapter mAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Kept only when the adapter is a PinnedHeaderAdapter; with any other adapter
        // configureHeaderView returns at once and no header is shown.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    public void setPinnedHeaderView(View headerView) {
        mHeaderView = headerView;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setIndexBarView(IndexBarView indexBarView) {
        mIndexBarView = indexBarView;
        requestLayout();
    }

    public void setPreviewView(View previewView) {
        mPreviewView = previewView;
        requestLayout();
    }

    public void setIndexBarVisibility(boolean visibility) {
        mIndexBarVisibility = visibility;
        invalidate();
    }

    /**
     * firstVisibleItem counts the list's header views too; the adapter is asked about its own
     * position.
     */
    public void configureHeaderView(int firstVisibleItem) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        // With one header view and firstVisibleItem 3 this asks about adapter row 2; with
        // firstVisibleItem 0 it asks about -1, which the adapter answers with GONE.
        int position = firstVisibleItem - getHeaderViewsCount();
        switch (mAdapter.getPinnedHeaderState(position)) {
            case IPinnedHeader.PINNED_HEADER_GONE:
                mHeaderVisibility = false;
                break;
            case IPinnedHeader.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position);
                // The header is laid out again only when it has moved, so plain scrolling inside a
                // section does no layout work.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderVisibility = true;
                break;
            case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // Worked example: header height 40 and the first visible row's bottom at 25 gives
                // y = -15, so the header spans -15 to 25 and its bottom follows the last row of
                // the section. A bottom of 40 or more, or no child, gives y = 0.
                int bottom = firstView != null ? firstView.getBottom() : mHeaderViewHeight;
                int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
                mAdapter.configurePinnedHeader(mHeaderView, position);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderVisibility = true;
                break;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The list's own measuring covers only its rows, so the three extra views are measured
            // here with the list's specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
        if (mIndexBarView != null) {
            measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mPreviewView != null) {
            measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // The header is first reset to the top, then configureHeaderView moves or hides it to
            // match the current first visible row.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
        if (mIndexBarView != null) {
            int width = mIndexBarView.getMeasuredWidth();
            mIndexBarView.layout(getMeasuredWidth() - width, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        if (mPreviewView != null) {
            int width = mPreviewView.getMeasuredWidth();
            int height = mPreviewView.getMeasuredHeight();
            // Centred, e.g. a 100 px preview in a 480 px list gets left = 190.
            int left = (getMeasuredWidth() - width) / 2;
            int top = (getMeasuredHeight() - height) / 2;
            mPreviewView.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows, in this order, so the header covers rows and the preview covers
        // both header and index bar.
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderVisibility) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
        if (mIndexBarView != null && mIndexBarVisibility) {
            drawChild(canvas, mIndexBarView, getDrawingTime());
        }
        if (mPreviewView != null && mPreviewVisibility) {
            drawChild(canvas, mPreviewView, getDrawingTime());
        }
    }

    /**
     * Touches on the index bar go to it; lifting the finger hides the preview.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch the bar takes does not reach the ListView, so the list does not scroll from it.
        if (mIndexBarView != null && mIndexBarVisibility && mIndexBarView.onTouchEvent(ev)) {
            mPreviewVisibility = true;
            invalidate();
            return true;
        }
        // Reached only for events the index bar did not take.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mPreviewVisibility = false;
            invalidate();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the event here keeps child rows from claiming a touch that lands on the bar, so
        // it comes to onTouchEvent.
        if (mIndexBarView != null && mIndexBarVisibility && mIndexBarView.contains(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Called by the index bar: shows the letter in the preview and scrolls its section to the top.
     */
    @Override
    public void filterList(float sideIndexY, int position, String previewText) {
        mPreviewVisibility = true;
        if (mPreviewView instanceof TextView) {
            ((TextView) mPreviewView).setText(previewText);
        }
        // position counts adapter rows only; header views are added, e.g. one header and position
        // 5 selects list row 6.
        setSelection(position + getHeaderViewsCount());
        invalidate();
    }
}
