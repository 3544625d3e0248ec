/*
 * LinearLayout that restyles each child on every draw according to where the child's bottom falls,
 * after the scroll offset, relative to the middle of the layout. Children near the middle get the
 * centre colour and higher alpha, and the rest get the outer colour and lower alpha. When scaling
 * is enabled, a matrix also shrinks children toward the edges.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric wheel view.
 */
public class WheelLinearLayout extends LinearLayout {
	/**
	 * 滚轮是否可缩放
	 */
	private boolean enableScale = false;
	private boolean isEnabled = true;

	/**
	 * Both defaults are the same colour, so centre and outer text look alike until setmCenterColor
	 * or setmExtroColor is called.
	 */
	private int mDeFaultCenterColor = Color.parseColor("#fbfbfb");
	private int mDeFaultExtroColor = Color.parseColor("#fbfbfb");

	private int mCenterColor = mDeFaultCenterColor;
	private int mExtroColor = mDeFaultExtroColor;

	private int mTranslateOffset;
	private Context mContext;

	/**
	 * Number typeface
	 */
	private Typeface numValueTypeface;

	/**
	 * Constructor
	 */
	public WheelLinearLayout(Context context) {
		super(context);
		mContext = context;
		// This must be enabled, or the framework never calls getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}

	public WheelLinearLayout(Context context, boolean enableChanged, boolean enabled) {
		super(context);
		mContext = context;
		setStaticTransformationsEnabled(true);
		this.enableScale = enableChanged;
		this.isEnabled = enabled;
	}

	/**
	 * 更新滚动偏移
	 * 
	 * @param offset
	 */
	protected void updateTranslateScrollingOffset(int offset) {
		// Read on the next draw, where it is added to every child's bottom coordinate.
		this.mTranslateOffset = offset;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int viewHeight = getHeight();
		final int childHeight = child.getHeight();

		// 根据两头的大小，设定滚轮的尺寸，differHeight越大，scale越小
		final float differHeight = (viewHeight + childHeight) / 2;
		// 获取子择符的底部坐标
		final float viewCoord = child.getBottom() + mTranslateOffset;
		// This gives a triangular profile that peaks at the middle. With viewHeight 300 and
		// childHeight 60, differHeight is 180, because the division is done in integers. A bottom
		// at 180 gives 1.0, while bottoms at 90 and at 270 both give 0.5.
		float scale = Float.compare(viewCoord, differHeight) > 0 ? (viewHeight + childHeight) - viewCoord
				: viewCoord;
		scale = scale / differHeight;
		// Past the far edge the value turns negative, and abs mirrors it. A bottom at 400 gives
		// -40/180, which becomes 0.22.
		if (Float.compare(scale, 0) < 0) {
			scale = Math.abs(scale);
		}

		if (child instanceof TextView) {
			final TextView textView = (TextView) child;
			if (numValueTypeface == null) {
				// The typeface is loaded once on first use and then reused for every child.
				numValueTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/OpenSans-Regular.ttf");
			}
			textView.setTypeface(numValueTypeface);
			// In the example above, a child whose bottom is within 45 px of the middle gets the
			// centre colour.
			if (scale >= 0.75F) {
				textView.setAlpha(0.88F);
				textView.setTextColor(mCenterColor);

			} else {
				textView.setTextColor(mExtroColor);
				textView.setAlpha(0.7F);

			}
		}

		// Clearing first means no matrix from an earlier draw is left over when scaling is off.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// 这里将渐变效果设置到了，子择符身上
		if (enableScale) {
			// At scale 1.0 the child is drawn 1.6 times its size, scaled around its own centre.
			t.getMatrix().setScale(scale * 1.6F, scale * 1.6F, child.getWidth() / 2.0F, childHeight / 2.0F);
		}

		// Returning true makes the framework apply t to the child.
		return true;
	}

	public void setEnabledColor(boolean isEnabled) {
		this.isEnabled = isEnabled;
		Log.i("initView", "isEnabled=" + this.isEnabled);
	}

	public int getmCenterColor() {
		return mCenterColor;
	}

	public void setmCenterColor(int mCenterColor) {
		this.mCenterColor = mCenterColor;
	}

	public int getmExtroColor() {
		return mExtroColor;
	}

	public void setmExtroColor(int mExtroColor) {
		this.mExtroColor = mExtroColor;
	}

}
