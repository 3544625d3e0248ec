/*
 * A GridView that, when measured, asks for all the height its rows need, so every item is laid out
 * inside a scrolling parent.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度不受限制、显示全部条目的GridView
 */
public class MyGridView extends GridView
{

	public MyGridView(Context context)
	{
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// MeasureSpec keeps the mode in the top two bits, so the largest size that fits is
		// Integer.MAX_VALUE >> 2; AT_MOST with that bound lets GridView measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
