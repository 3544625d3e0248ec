/*
 * Lays children side by side, the first as wide as the row, and reveals the menu by scrolling the
 * layout's content with scrollTo rather than moving children. A gesture reaches handleSwipe
 * through onTouchEvent, after onInterceptTouchEvent takes it from the children, or through the
 * listener from setViewGroup; both paths share downX, lastX and swiping. Scrolling jumps to its
 * target without animation.
 */
package com.galdarix.uhome.starbox.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row with a menu behind it: the first child fills the row, the others (the menu buttons)
 * sit to its right and are revealed by swiping the row to the left; it settles open when dragged
 * past half the menu, else closed. A scrolling child handed to setViewGroup passes its horizontal
 * swipes to the row.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Horizontal distance in pixels before a move counts as a swipe; shorter moves stay taps for
     * the children.
     */
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean swiping;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Lets swipes that start on this inner view (a horizontal list of the row) open the menu.
     */
    public void setViewGroup(ViewGroup inner) {
        if (inner == null) {
            return;
        }
        inner.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MotionEvent copy = MotionEvent.obtain(event);
                // The inner view reports x relative to itself; adding its left and top and taking
                // off this layout's scroll gives the coordinates onTouchEvent receives, when the
                // inner view is a direct child. The copy is recycled because obtain takes it from
                // a shared pool.
                copy.offsetLocation(v.getLeft() - getScrollX(), v.getTop() - getScrollY());
                boolean handled = handleSwipe(copy);
                copy.recycle();
                return handled;
            }
        });
    }

    /** The width of the menu behind the row. */
    int getMenuWidth() {
        int width = 0;
        // Only children after the first count, so with a single child the width is 0 and the menu
        // cannot open.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    public void openMenu() {
        scrollTo(getMenuWidth(), 0);
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Example: a 360px row with buttons 80px and 100px wide puts the content at 0-360 and
            // the buttons at 360-440 and 440-540, off screen until scrolled; the menu width is
            // 180.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            swiping = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleSwipe(event) || super.onTouchEvent(event);
    }

    private boolean handleSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(event.getX() - downX) > touchSlop) {
                    swiping = true;
                    if (getParent() != null) {
                        // Keeps a parent such as a scrolling list from taking the gesture while
                        // the row is swiped.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    // Moving the finger 30px left raises the scroll by 30px; with a 180px menu at
                    // scroll 150, a 50px move gives 200, clamped to 180.
                    int target = (int) (getScrollX() + (lastX - event.getX()));
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), target)), 0);
                }
                lastX = event.getX();
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = swiping;
                if (swiping) {
                    // Integer half: with a 180px menu, scroll 91 opens and scroll 90 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
                swiping = false;
                // Returns true only for a swipe, so a plain tap's UP is not consumed.
                return was;
            default:
                return false;
        }
    }
}
