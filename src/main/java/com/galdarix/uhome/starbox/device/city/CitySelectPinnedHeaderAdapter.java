/*
 * Adapts a flat list of CityInfo rows for the city picker, where the indices in mListSectionPos
 * mark section-header rows and every other index is a city. Header rows are disabled, use view
 * type 1 and show the uppercase first letter of districten; city rows use type 0 and show
 * districtcn. onScroll passes the first visible position to PinnedHeaderListView, and
 * getPinnedHeaderState and configurePinnedHeader decide whether the floating header is hidden,
 * shown or pushed up and what letter it shows. Filtering is handed to the hosting activity's
 * ListFilter.
 */
package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Filter;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;

public class CitySelectPinnedHeaderAdapter extends PinnedHeaderAdapter
{
  public CitySelectPinnedHeaderAdapter(Context context, ArrayList<CityInfo> listItems, ArrayList<Integer> listSectionPos)
  {
    super(context, listItems, listSectionPos);
  }

  @Override
  public boolean areAllItemsEnabled()
  {
    return false;
  }

  @Override
  public boolean isEnabled(int position)
  {
    // Header positions are not clickable; the int is boxed so that List.contains compares by
    // value.
    return !this.mListSectionPos.contains(position);
  }

  @Override
  public int getCount()
  {
    return this.mListItems.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.mListItems.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return this.mListItems.get(position).hashCode();
  }

  @Override
  public int getItemViewType(int position)
  {
    return this.mListSectionPos.contains(Integer.valueOf(position)) ? 1 : 0;
  }

  @Override
  public Filter getFilter()
  {
    // Creates the activity's inner ListFilter, so mContext must be a CitySelectActivity or the
    // cast throws ClassCastException.
    return ((CitySelectActivity)this.mContext).new ListFilter();
  }

  /**
   * Example: with headers at 0, 5 and 12, position 3 gives current 0 and next 5, so the header is
   * VISIBLE. Position 4 is next minus one, so the header is PUSHED_UP by the incoming one.
   * Position 5 is itself a header, so the result is GONE, as it is for an empty list or a negative
   * position.
   */
  @Override
  public int getPinnedHeaderState(int position)
  {
    int state;
    if ((getCount() != 0) && (position >= 0) && (this.mListSectionPos.indexOf(Integer.valueOf(position)) == -1))
    {
      this.mCurrentSectionPosition = getCurrentSectionPosition(position);
      this.mNextSectionPostion = getNextSectionPosition(this.mCurrentSectionPosition);
      state = PINNED_HEADER_VISIBLE;
      if ((this.mNextSectionPostion != -1) && (position == this.mNextSectionPostion - 1))
        state = PINNED_HEADER_PUSHED_UP;
    }
    else
    {
      state = PINNED_HEADER_GONE;
    }
    return state;
  }

  @Override
  public int getViewTypeCount()
  {
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      // The view type picks the layout, and recycled views always match the type, so the cached
      // holder always points to that layout's row_title.
      switch (getItemViewType(position))
      {
      case 0:
        convertView = this.mLayoutInflater.inflate(R.layout.item_city_select, null);
        break;
      case 1:
        convertView = this.mLayoutInflater.inflate(R.layout.item_city_select_section, null);
        break;
      default:
        break;
      }
      holder.textView = ((TextView)convertView.findViewById(R.id.row_title));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    if (this.mListSectionPos.contains(position))
      holder.textView.setText(((CityInfo)this.mListItems.get(position)).districten.substring(0, 1).toUpperCase());
    else
      holder.textView.setText(((CityInfo)this.mListItems.get(position)).districtcn);
    return convertView;
  }

  @Override
  public void configurePinnedHeader(View header, int position)
  {
    TextView headerText = (TextView)header;
    // Looks up the section of the row before position, then shows the first letter of that
    // header's districten, uppercased.
    this.mCurrentSectionPosition = getCurrentSectionPosition(position - 1);
    headerText.setText(((CityInfo)this.mListItems.get(this.mCurrentSectionPosition)).districten.substring(0, 1).toUpperCase());
  }

  @Override
  public int getCurrentSectionPosition(int position)
  {
    // Index of the last header at or before position; falls back to the first item equal to the
    // one at position when no header precedes it.
    int current = -1;
    for (int i = 0; i < this.mListSectionPos.size(); i++)
    {
      int sectionPos = this.mListSectionPos.get(i).intValue();
      if ((sectionPos <= position) && (sectionPos > current))
        current = sectionPos;
    }
    return current != -1 ? current : this.mListItems.indexOf(this.mListItems.get(position));
  }

  @Override
  public int getNextSectionPosition(int currentSectionPosition)
  {
    // If the position is not a header, indexOf returns -1 and the first header is returned. For
    // the last header, the header itself is returned, which never equals position plus one, so the
    // last section is never pushed up.
    int index = this.mListSectionPos.indexOf(currentSectionPosition);
    int nextPosition;
    if (index + 1 < this.mListSectionPos.size())
      nextPosition = this.mListSectionPos.get(index + 1).intValue();
    else
      nextPosition = this.mListSectionPos.get(index).intValue();
    return nextPosition;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if ((view instanceof PinnedHeaderListView))
      ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }

  public static class ViewHolder
  {
    public TextView textView;
  }

}
