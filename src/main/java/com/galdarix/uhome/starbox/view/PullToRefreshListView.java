package com.galdarix.uhome.starbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its listener to refresh when the user, at the top of the list, pulls it
 * down by more than a header height and lets go. While refreshing the header says so; the owner
 * calls onRefreshComplete() when the data are in.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener mRefreshListener;
	private final TextView mHeader;
	private boolean mRefreshing;
	private float mDownY = -1;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setText("");
		addHeaderView(mHeader, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Starts a refresh as a pull would. */
	public void refresh() {
		if (mRefreshing || mRefreshListener == null) {
			return;
		}
		mRefreshing = true;
		mHeader.setText("...");
		mRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setText("");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && getFirstVisiblePosition() == 0
						&& ev.getY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
					refresh();
				}
				mDownY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
