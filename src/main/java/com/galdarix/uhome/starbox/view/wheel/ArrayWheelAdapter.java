/*
 * Adapts an array to the wheel: each item is a centred TextView with one text size in sp and one
 * colour, and registered observers are told only when notifyDataChangedEvent() is called.
 */
package com.galdarix.uhome.starbox.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * Wheel adapter over an array: each item is a centred TextView with the item's text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context mContext;
	private final T[] mItems;
	private int mTextSize = 24;
	private int mTextColor = Color.BLACK;
	private final List<DataSetObserver> mObservers = new LinkedList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	/**
	 * Out-of-range indexes give null; items that are not text show String.valueOf, so a null
	 * element shows as "null".
	 */
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < mItems.length) {
			T item = mItems[index];
			return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return mItems.length;
	}

	/**
	 * A new size or colour reaches only views made or restyled afterwards; call
	 * notifyDataChangedEvent() so a wheel rebuilds its rows.
	 */
	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	public int getTextSize() {
		return mTextSize;
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}

	public int getTextColor() {
		return mTextColor;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Gravity, size and colour are applied again on every call, so a recycled view takes this
		// adapter's style.
		TextView view = textView(convertView);
		view.setText(getItemText(index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		view.setText("");
		return view;
	}

	private TextView textView(View convertView) {
		// A convertView that is not a TextView is dropped and a new TextView is made.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		view.setTextColor(mTextColor);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservers.remove(observer);
	}

	/** Tells the wheels showing this adapter that its items changed. */
	public void notifyDataChangedEvent() {
		for (DataSetObserver observer : mObservers) {
			observer.onChanged();
		}
	}
}
