package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for jfeinstein10's SlidingMenu (no registry serves it): the called members only. A frame
 * that holds the menu behind and the content above; the menu is shown by hiding nothing but by
 * putting it in front of the content, and toggle() switches between the two and tells the
 * open/closed listeners. Offsets, shadows, fading and canvas transformers are kept, not drawn.
 */
public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private boolean mMenuShowing;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.GONE);
	}

	public void setContent(View content) {
		mAbove.removeAllViews();
		mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		mBehind.removeAllViews();
		mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		mBehind.setVisibility(View.VISIBLE);
		mAbove.setVisibility(View.GONE);
		if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	public void showContent() {
		if (!mMenuShowing) {
			return;
		}
		mMenuShowing = false;
		mAbove.setVisibility(View.VISIBLE);
		mBehind.setVisibility(View.GONE);
		if (mClosedListener != null) {
			mClosedListener.onClosed();
		}
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public int getTouchModeAbove() {
		return mTouchModeAbove;
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setAboveOffset(int offset) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
	}
}
