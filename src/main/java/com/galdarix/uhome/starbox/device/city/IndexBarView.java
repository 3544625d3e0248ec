/*
 * Draws a vertical bar of section letters beside the city list and turns touches on it into jumps
 * in that list. setData supplies the rows, the header positions and the PinnedHeaderListView that
 * receives filterList calls, and it also builds the Paint, so it has to run before drawing or
 * touching the bar. The bar height, minus a margin at top and bottom, is split into one equal slot
 * per header. A touch's y value picks a slot, and filterListItem reports that header's position
 * and letter to the list.
 */
package com.galdarix.uhome.starbox.device.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;

public class IndexBarView extends View
{
  Context mContext;
  float mIndexbarMargin;
  /**
   * Holds the list positions of header rows, not letters; each label is derived from the row at
   * that position.
   */
  public ArrayList<Integer> mListSections;
  Paint mIndexPaint;
  float mSideIndexY;
  boolean mIsIndexing = false;
  /**
   * The slot last chosen by touch, or -1 when no slot is active; it is reset when a gesture ends
   * or leaves the bar.
   */
  int mCurrentSectionPosition = -1;
  ArrayList<CityInfo> mListItems;
  IIndexBarFilter mIndexBarFilter;

  public IndexBarView(Context context)
  {
    super(context);
    this.mContext = context;
  }

  public IndexBarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mContext = context;
  }

  public IndexBarView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.mContext = context;
  }

  public void setData(PinnedHeaderListView listView, ArrayList<CityInfo> listItems, ArrayList<Integer> listSections)
  {
    this.mListItems = listItems;
    this.mListSections = listSections;
    this.mIndexBarFilter = listView;
    this.mIndexbarMargin = this.mContext.getResources().getDimension(R.dimen.index_bar_view_margin);
    this.mIndexPaint = new Paint();
    this.mIndexPaint.setColor(Color.rgb(135, 135, 135));
    this.mIndexPaint.setAntiAlias(true);
    this.mIndexPaint.setTextSize(this.mContext.getResources().getDimension(R.dimen.index_bar_view_text_size));
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Nothing is drawn with fewer than two sections. Example: a height of 600, a margin of 20 and
    // 10 sections give slots of (600-40)/10 = 56 px, and each label is centred horizontally and
    // vertically within its slot.
    if ((this.mListSections != null) && (this.mListSections.size() > 1))
    {
      float sectionHeight = (getMeasuredHeight() - this.mIndexbarMargin * 2.0F) / this.mListSections.size();
      float verticalPadding = (sectionHeight - (this.mIndexPaint.descent() - this.mIndexPaint.ascent())) / 2.0F;
      for (int i = 0; i < this.mListSections.size(); i++)
      {
        float x = (getMeasuredWidth() - this.mIndexPaint.measureText(getSectionText(this.mListSections.get(i).intValue()))) / 2.0F;
        canvas.drawText(getSectionText(this.mListSections.get(i).intValue()), x, this.mIndexbarMargin + i * sectionHeight + verticalPadding + this.mIndexPaint.descent(), this.mIndexPaint);
      }
    }
    super.onDraw(canvas);
  }

  boolean contains(float x, float y)
  {
    // Checks x against the left edge only, and y against the top and bottom edges taken from
    // getTop and the measured height.
    return (x >= getLeft()) && (y >= getTop()) && (y <= getTop() + getMeasuredHeight());
  }

  void filterListItem(float sideIndexY)
  {
    this.mSideIndexY = sideIndexY;
    float sectionHeight = (getMeasuredHeight() - 2.0F * this.mIndexbarMargin) / this.mListSections.size();
    // Uses the same slot size as onDraw. Example: with y 300, top 0, margin 20 and 56 px slots,
    // (300-0-20)/56 truncates to slot 5. A slot outside the range of sections calls nothing.
    this.mCurrentSectionPosition = ((int)((this.mSideIndexY - getTop() - this.mIndexbarMargin) / sectionHeight));
    int position;
    String sectionText;
    if ((this.mCurrentSectionPosition >= 0) && (this.mCurrentSectionPosition < this.mListSections.size()))
    {
      position = this.mListSections.get(this.mCurrentSectionPosition).intValue();
      sectionText = this.mListItems.get(position).districten.substring(0, 1).toUpperCase();
      this.mIndexBarFilter.filterList(this.mSideIndexY, position, sectionText);
    }
  }

  public String getSectionText(int position)
  {
    return this.mListItems.get(position).districten.substring(0, 1).toUpperCase();
  }

  /**
   * ACTION_UP ends indexing but still returns false; any other action also returns false.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // A DOWN inside the bar starts indexing and claims
    // the gesture. MOVE filters only while indexing, and leaving the bar resets the slot and
    // returns false.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if (contains(event.getX(), event.getY()))
      {
        this.mIsIndexing = true;
        filterListItem(event.getY());
        return true;
      }
      this.mCurrentSectionPosition = -1;
      return false;
    case MotionEvent.ACTION_UP:
      if (this.mIsIndexing)
      {
        this.mIsIndexing = false;
        this.mCurrentSectionPosition = -1;
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (this.mIsIndexing)
      {
        if (contains(event.getX(), event.getY()))
        {
          filterListItem(event.getY());
          return true;
        }
        this.mCurrentSectionPosition = -1;
        return false;
      }
      break;
    default:
      break;
    }
    return false;
  }
}
