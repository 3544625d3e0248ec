/*
 * Shows the current item and its neighbours as a vertical column of adapter views, rebuilt from
 * scratch by rebuildItems() after each change of adapter, data, visible count, cyclic flag,
 * colours or current item. Drags are turned into whole-item steps through setCurrentItem, which
 * wraps or rejects the index and then tells changing listeners. Scrolling listeners bracket a drag
 * with started and finished calls, and a tap without a drag tells clicking listeners which item
 * lies under the finger.
 */
package com.galdarix.uhome.starbox.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows visibleItems items of its adapter around the current one. Dragging
 * moves the current item by one for each item height dragged; a tap on an item tells the clicking
 * listeners. A cyclic wheel wraps from the last item to the first; one that is not shows empty
 * rows past its ends. The centre item is coloured with the centre colour, the others with the
 * outer colour.
 */
public class WheelView extends FrameLayout {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int DEF_ITEM_HEIGHT_DP = 40;

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem = 0;
	private int mVisibleItems = DEF_VISIBLE_ITEMS;
	private boolean mCyclic = false;
	private boolean mDrawItemBackground = true;
	private boolean mDrawBackgroundGrid = true;
	private boolean mSelectedColor = true;
	private int mCenterColor = Color.parseColor("#FBFBFB");
	/**
	 * Colour of every row but the centre one, and of the centre one too when mSelectedColor is
	 * off.
	 */
	private int mExtroColor = Color.parseColor("#FBFBFB");

	private final LinearLayout mItemsLayout;
	private final List<OnScrollWheelChangedListener> mChangingListeners = new ArrayList<OnScrollWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnScrollWheelClickedListener> mClickingListeners = new ArrayList<OnScrollWheelClickedListener>();

	/**
	 * Drag state: mLastY is the previous touch y, mDragged the distance not yet turned into whole
	 * items (positive when the finger moves up), mScrolling whether started listeners have been
	 * told.
	 */
	private float mLastY;
	private float mDragged;
	private boolean mScrolling;

	/**
	 * Any change or invalidation the adapter reports rebuilds the rows, so the wheel follows the
	 * adapter's data.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mItemsLayout = new LinearLayout(context);
		mItemsLayout.setOrientation(LinearLayout.VERTICAL);
		// All rows live in this one vertical layout, centred in the frame; rebuildItems() empties
		// and refills it.
		addView(mItemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (mViewAdapter != null) {
			mViewAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null) {
			mViewAdapter.registerDataSetObserver(mDataObserver);
		}
		rebuildItems();
	}

	public WheelViewAdapter getViewAdapter() {
		return mViewAdapter;
	}

	/**
	 * An even count shows one row more, since rebuildItems() draws count / 2 rows on each side of
	 * the centre: 4 gives 2 + 1 + 2 = 5.
	 */
	public void setVisibleItems(int count) {
		mVisibleItems = count;
		rebuildItems();
	}

	public int getVisibleItems() {
		return mVisibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		mCyclic = isCyclic;
		rebuildItems();
	}

	public boolean isCyclic() {
		return mCyclic;
	}

	public void setIsDrawItemBackground(boolean draw) {
		mDrawItemBackground = draw;
	}

	public void setIsDrawBackgroundGrid(boolean draw) {
		mDrawBackgroundGrid = draw;
	}

	/** Whether the selected (centre) item is drawn in the centre colour rather than the outer one. */
	public void setSelectedItemColor(boolean selectedColor) {
		mSelectedColor = selectedColor;
		rebuildItems();
	}

	public void setmCenterColor(int color) {
		mCenterColor = color;
		rebuildItems();
	}

	public void setmExtroColor(int color) {
		mExtroColor = color;
		rebuildItems();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index the current item (wrapped on a cyclic wheel, else ignored when out of range) and
	 * tells the changing listeners when it changed.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			// Wraps negatives too: with 10 items, -1 gives ((-1 % 10) + 10) % 10 = 9 and 12 gives
			// 2. An unchanged index neither rebuilds nor notifies.
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			rebuildItems();
			// Iterates a copy so a listener may add or remove listeners while being told.
			for (OnScrollWheelChangedListener listener : new ArrayList<OnScrollWheelChangedListener>(mChangingListeners)) {
				listener.onChanged(this, old, index);
			}
		}
	}

	public void addChangingListener(OnScrollWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnScrollWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	public void clearChangingListener() {
		mChangingListeners.clear();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.remove(listener);
	}

	public void addClickingListener(OnScrollWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	public void removeClickingListener(OnScrollWheelClickedListener listener) {
		mClickingListeners.remove(listener);
	}

	/** Scrolls by itemsToScroll items as a drag would: scrolling started, changes, finished. */
	public void scroll(int itemsToScroll) {
		// Started and finished are sent even when setCurrentItem ignores an out-of-range target on
		// a non-cyclic wheel.
		notifyScrollingStarted();
		setCurrentItem(mCurrentItem + itemsToScroll);
		notifyScrollingFinished();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel consumes touches without acting on them.
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				mDragged = 0;
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float delta = mLastY - event.getY();
				mLastY = event.getY();
				mDragged += delta;
				// Only whole item heights count and the truncated rest stays in mDragged: with 100
				// px rows and 250 px dragged up, steps is 2 and 50 px is kept for the next move.
				int steps = (int) (mDragged / itemHeight());
				if (steps != 0) {
					if (!mScrolling) {
						notifyScrollingStarted();
					}
					mDragged -= steps * itemHeight();
					setCurrentItem(mCurrentItem + steps);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting after a drag that moved an item only ends scrolling; no click is sent.
				if (mScrolling) {
					notifyScrollingFinished();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Rows are counted from the view's centre: with a 500 px view, 100 px rows and
					// a tap at y 320, offset is round(70 / 100) = 1, the item after the current
					// one.
					int offset = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
					int count = itemsCount();
					int index = mCurrentItem + offset;
					if (mCyclic) {
						index = ((index % count) + count) % count;
					}
					// On a non-cyclic wheel a tap on an empty row past an end falls out of range
					// and tells no one.
					if (index >= 0 && index < count) {
						for (OnScrollWheelClickedListener listener : mClickingListeners) {
							listener.onItemClicked(this, index);
						}
					}
				}
				break;
		}
		return true;
	}

	private void notifyScrollingStarted() {
		mScrolling = true;
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		mScrolling = false;
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	private int itemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	private float itemHeight() {
		// Before layout gives rows a height, the default 40 dp is used, the same height rows are
		// made with.
		View first = mItemsLayout.getChildCount() > 0 ? mItemsLayout.getChildAt(0) : null;
		if (first != null && first.getHeight() > 0) {
			return first.getHeight();
		}
		return DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density;
	}

	private void rebuildItems() {
		mItemsLayout.removeAllViews();
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Pulls a current item the new data no longer reach back to the last one, without telling
		// changing listeners.
		if (mCurrentItem >= count) {
			mCurrentItem = count - 1;
		}
		int half = mVisibleItems / 2;
		// Non-cyclic indexes past the ends become the adapter's empty item, so the current item
		// stays in the middle row.
		for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
			int index = i;
			if (mCyclic) {
				index = ((i % count) + count) % count;
			}
			View item;
			if (index >= 0 && index < count) {
				item = mViewAdapter.getItem(index, null, mItemsLayout);
			} else {
				item = mViewAdapter.getEmptyItem(null, mItemsLayout);
			}
			if (item == null) {
				continue;
			}
			// Colour follows the row position i, not the wrapped index, so only the middle row
			// takes the centre colour even when a cyclic wheel repeats an item.
			if (item instanceof TextView) {
				((TextView) item).setTextColor(i == mCurrentItem && mSelectedColor ? mCenterColor : mExtroColor);
			}
			mItemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density)));
		}
	}
}
