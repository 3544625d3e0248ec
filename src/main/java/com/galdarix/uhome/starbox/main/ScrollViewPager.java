/*
 * A ViewPager whose swiping can be switched off. When canScroll is false, both touch hooks return
 * false, so the pager neither intercepts nor handles touches.
 */
package com.galdarix.uhome.starbox.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollViewPager extends ViewPager {

	/**
	 * Starts as true, so paging works until setPagingEnabled(false) is called.
	 */
	private boolean canScroll = true;

	public ScrollViewPager(Context context) {
		super(context);

	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (canScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canScroll) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

	public void setPagingEnabled(boolean canScroll) {
		this.canScroll = canScroll;
	}
}
