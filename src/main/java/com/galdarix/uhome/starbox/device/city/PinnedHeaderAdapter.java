package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

/**
 * Base of the sectioned lists shown in a PinnedHeaderListView: one flat list of items in which the
 * positions listed in mListSectionPos are section rows (view type 1) and the others plain rows
 * (view type 0). It follows the scrolling to move the pinned header.
 */
public abstract class PinnedHeaderAdapter extends BaseAdapter
        implements IPinnedHeader, Filterable, AbsListView.OnScrollListener {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected ArrayList<?> mListItems;
    protected ArrayList<Integer> mListSectionPos;
    protected int mCurrentSectionPosition = 0;
    protected int mNextSectionPostion = 0;

    public PinnedHeaderAdapter(Context context, ArrayList<?> listItems, ArrayList<Integer> listSectionPos) {
        this.mContext = context;
        this.mListItems = listItems;
        this.mListSectionPos = listSectionPos;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return !mListSectionPos.contains(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mListSectionPos.contains(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * GONE on a section row or outside the list; PUSHED_UP on the last row of a section, so the
     * next section's row pushes the header out; VISIBLE otherwise.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() == 0 || position < 0 || mListSectionPos.indexOf(position) != -1) {
            return PINNED_HEADER_GONE;
        }
        mCurrentSectionPosition = getCurrentSectionPosition(position);
        mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);
        if (mNextSectionPostion != -1 && position == mNextSectionPostion - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    /**
     * The section row at or before position.
     */
    public int getCurrentSectionPosition(int position) {
        int current = mListSectionPos.isEmpty() ? 0 : mListSectionPos.get(0);
        for (int sectionPosition : mListSectionPos) {
            if (sectionPosition > position) {
                break;
            }
            current = sectionPosition;
        }
        return current;
    }

    /**
     * The section row after currentSectionPosition, -1 after the last one.
     */
    public int getNextSectionPosition(int currentSectionPosition) {
        int index = mListSectionPos.indexOf(currentSectionPosition);
        if (index != -1 && index + 1 < mListSectionPos.size()) {
            return mListSectionPos.get(index + 1);
        }
        return -1;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
