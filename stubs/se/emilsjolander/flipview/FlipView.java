package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for emilsjolander's FlipView (no registry serves it): called members only. Shows one
 * page of its adapter at a time; flipTo/flipBy change the page (no flip animation), and the page
 * is rebuilt when the adapter's data change.
 */
public class FlipView extends FrameLayout {

	private ListAdapter mAdapter;
	private int mCurrentPage;
	private OverFlipMode mOverFlipMode = OverFlipMode.GLOW;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(Math.min(mCurrentPage, Math.max(0, getPageCount() - 1)));
		}
	};

	public FlipView(Context context) {
		super(context);
	}

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		showPage(0);
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOverFlipMode(OverFlipMode mode) {
		mOverFlipMode = mode;
	}

	public int getPageCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void flipTo(int page) {
		if (page < 0 || page >= getPageCount()) {
			return;
		}
		showPage(page);
	}

	public void flipBy(int delta) {
		flipTo(mCurrentPage + delta);
	}

	private void showPage(int page) {
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		removeAllViews();
		mCurrentPage = page;
		if (mAdapter != null && page < mAdapter.getCount()) {
			addView(mAdapter.getView(page, old, this));
		}
	}
}
