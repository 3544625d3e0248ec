/*
 * Touch handling turns a vertical drag into scrollOffset, a pixel shift that onDraw adds to every
 * row. Each time that shift reaches one row height, the current item moves one step and the
 * changing listeners fire, so they hear of every row passed and not only of the last one. On
 * release the leftover shift rounds to the nearest row and is cleared; then either the scrolling
 * listeners hear of the end or, for a short tap, the tapped row is reported. Row height is the
 * view height split evenly over visibleItems.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter around the current item, which is
 * drawn in the centre colour (or in the others' colour when setSelectedItemColor(false)); a vertical
 * drag scrolls it and it settles on the nearest row. Cyclic wheels wrap around. Listeners hear of a
 * changed current item, of the start and end of a scroll and of a tap on a row.
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Index of the row drawn at the centre. It stays within 0..count-1 when there are items and is
     * 0 for an empty adapter, because setViewAdapter and the observer clamp it and setCurrentItem
     * wraps or rejects other values.
     */
    private int currentItem = 0;
    /**
     * Number of rows the height is split into. It also sets the wanted height (40dp per row) and
     * how many neighbours onDraw draws. Zero or less makes itemHeight fall back to 1 pixel.
     */
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private boolean drawItemBackground = true;
    private boolean drawBackgroundGrid = true;
    /**
     * Off by default, so the centre row is drawn in mExtroColor like the other rows until this is
     * turned on.
     */
    private boolean selectedItemColor = false;
    private int mCenterColor = Color.BLACK;
    private int mExtroColor = Color.GRAY;

    private final List<OnScrollWheelChangedListener> changingListeners = new ArrayList<OnScrollWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnScrollWheelClickedListener> clickingListeners = new ArrayList<OnScrollWheelClickedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    /**
     * Y of the previous touch event, so each move adds only the distance since then to
     * scrollOffset.
     */
    private float lastTouchY;
    /**
     * Y where the gesture began; it is used for the touch-slop check and to decide whether a
     * release is a tap.
     */
    private float downY;
    /**
     * Positive when the rows are dragged down. While dragging, its size stays below one row
     * height, and it is reset to 0 on release and by setCurrentItem.
     */
    private float scrollOffset;
    private boolean isScrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A current item past the new end is pulled back to the last item, or to 0 when the
            // data is empty; e.g. current 8 with the data shrinking to 5 items becomes 4. No
            // changing listener hears of this.
            if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
                currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
            }
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setColor(0x22000000);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            if (currentItem >= adapter.getItemsCount()) {
                currentItem = Math.max(0, adapter.getItemsCount() - 1);
            }
        }
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // requestLayout is needed because onMeasure derives the wanted height from visibleItems.
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setIsDrawItemBackground(boolean draw) {
        drawItemBackground = draw;
        invalidate();
    }

    public void setIsDrawBackgroundGrid(boolean draw) {
        drawBackgroundGrid = draw;
        invalidate();
    }

    public void setSelectedItemColor(boolean selectedItemColor) {
        this.selectedItemColor = selectedItemColor;
        invalidate();
    }

    public void setmCenterColor(int color) {
        mCenterColor = color;
        invalidate();
    }

    public void setmExtroColor(int color) {
        mExtroColor = color;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is ignored on another one.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps negative indexes positive: with 12 items, -1 gives ((-1 %
            // 12) + 12) % 12 = 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Clearing the offset puts the new item exactly at the centre; onTouchEvent relies on
            // this and restores the remainder of the drag itself.
            scrollOffset = 0;
            // Listeners are iterated over a copy, so one of them may add or remove listeners
            // inside onChanged without a ConcurrentModificationException.
            for (OnScrollWheelChangedListener listener : new ArrayList<OnScrollWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnScrollWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnScrollWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void clearChangingListener() {
        changingListeners.clear();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addClickingListener(OnScrollWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(OnScrollWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    /**
     * Scrolls by whole items as a finished gesture would: scrolling listeners hear of the start and
     * the end, changing listeners of the new current item.
     */
    public void scroll(int itemsToScroll) {
        notifyScrollingStarted();
        // On a non-cyclic wheel a target past either end is ignored, not clamped: e.g. current 3
        // of 5 scrolled by 4 stays at 3, yet both scroll notifications still fire.
        setCurrentItem(currentItem + itemsToScroll);
        notifyScrollingFinished();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int itemHeight() {
        int h = getHeight();
        // Integer division with at least 1 pixel: a 200-pixel view with 5 visible items gives
        // 40-pixel rows, and before layout (height 0) the result is 1.
        return visibleItems > 0 && h > 0 ? Math.max(1, h / visibleItems) : 1;
    }

    private void notifyScrollingStarted() {
        isScrolling = true;
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        isScrolling = false;
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp per row gives the wanted height, which the parent's spec can override through
        // resolveSize; the width is the suggested minimum unless the spec fixes it.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int height = resolveSize(rowHeight * Math.max(1, visibleItems), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel declines the whole gesture, so the parent receives the events.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                downY = lastTouchY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    // Moves within the system touch slop of the down point are swallowed, so a tap
                    // with slight jitter stays a tap.
                    if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                    notifyScrollingStarted();
                }
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                int step = itemHeight();
                // Each full row of drag moves one item. With 40-pixel rows, an offset of 95 steps
                // back twice, leaving 55 and then 15, so the current item moves up by two and 15
                // pixels remain as the visible shift.
                while (Math.abs(scrollOffset) >= step) {
                    int dir = scrollOffset > 0 ? -1 : 1;
                    int before = currentItem;
                    // setCurrentItem clears the offset: what is left of the drag is put back after
                    float rest = scrollOffset + dir * step;
                    setCurrentItem(currentItem + dir);
                    scrollOffset = rest;
                    // The item did not change, so the end of a non-cyclic wheel was reached; the
                    // drag stops there with no shift instead of looping forever.
                    if (before == currentItem) {
                        scrollOffset = 0;
                        break;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // More than half a row of leftover drag snaps to the neighbouring item; e.g. 25 of
                // 40 pixels moves one item, while 15 pixels does not.
                if (Math.abs(scrollOffset) > itemHeight() / 2f) {
                    setCurrentItem(currentItem + (scrollOffset > 0 ? -1 : 1));
                }
                scrollOffset = 0;
                if (isScrolling) {
                    notifyScrollingFinished();
                } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < itemHeight() / 2f) {
                    // Rounds the tap's distance from the centre to whole rows: with 40-pixel rows
                    // in a 200-pixel view, a tap at y 150 gives floor(50/40 + 0.5) = 1, the row
                    // below the centre.
                    int rows = (int) Math.floor((event.getY() - getHeight() / 2f) / itemHeight() + 0.5f);
                    int index = currentItem + rows;
                    int count = itemsCount();
                    if (isCyclic) {
                        index = ((index % count) + count) % count;
                    }
                    if (index >= 0 && index < count) {
                        for (OnScrollWheelClickedListener listener : new ArrayList<OnScrollWheelClickedListener>(clickingListeners)) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int step = itemHeight();
        // The centre row follows the current drag, so the rows move with the finger between item
        // steps.
        float centerY = getHeight() / 2f + scrollOffset;
        if (drawBackgroundGrid) {
            canvas.drawLine(0, getHeight() / 2f - step / 2f, getWidth(), getHeight() / 2f - step / 2f, gridPaint);
            canvas.drawLine(0, getHeight() / 2f + step / 2f, getWidth(), getHeight() / 2f + step / 2f, gridPaint);
        }
        if (drawItemBackground) {
            // The band uses gridPaint's faint colour and covers exactly one row around the centre.
            canvas.drawRect(0, getHeight() / 2f - step / 2f, getWidth(), getHeight() / 2f + step / 2f, gridPaint);
        }
        // One extra row on each side keeps neighbours drawn while they slide in from the edge;
        // e.g. 5 visible items draw rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = textOf(index);
            if (text == null) {
                continue;
            }
            boolean center = row == 0;
            textPaint.setColor(center && selectedItemColor ? mCenterColor : mExtroColor);
            textPaint.setTextSize(textSizePx(center));
            // Subtracting the mean of descent and ascent centres the glyphs vertically on the
            // row's middle.
            float y = centerY + row * step - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
    }

    private CharSequence textOf(int index) {
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            return ((AbstractWheelTextAdapter) viewAdapter).getItemText(index);
        }
        return String.valueOf(index);
    }

    private float textSizePx(boolean center) {
        int sp = viewAdapter instanceof AbstractWheelTextAdapter ? ((AbstractWheelTextAdapter) viewAdapter).getTextSize()
                : AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        // Rows other than the centre row are drawn at 80% of the adapter's text size.
        return center ? px : px * 0.8f;
    }
}
