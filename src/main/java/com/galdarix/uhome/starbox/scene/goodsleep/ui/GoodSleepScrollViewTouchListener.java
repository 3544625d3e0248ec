/*
 * Callback that pairs a touch event with an integer position and returns a boolean.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.view.MotionEvent;

public interface GoodSleepScrollViewTouchListener {
	public boolean onTouch(MotionEvent event, int position);
}
