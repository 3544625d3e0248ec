/*
 * Lays out wheel items and, at draw time, styles each child according to how close it is to the
 * vertical center. Static transformations are enabled so Android calls
 * getChildStaticTransformation for every child. That method turns the child's bottom plus the
 * scroll offset into a 0-to-1 closeness ratio. It then colors TextViews with the center or outer
 * color and, when enabled, scales the child by that ratio.
 */
package com.galdarix.uhome.starbox.view.wheel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WheelLinearLayout extends LinearLayout{
	private Context mContext;
	
	private Typeface  numberTypeface;//更换字体
	
	private boolean enableScale = false; //设置是否缩放，ture 启用scale缩放变形效果，否则只做简单的Translate变形

	private int mTranslateOffset;//translate偏移量
	
	private boolean isEnabled = true;//设置是否可用
	
	private int mDeFaultCenterColor = Color.parseColor("#FBFBFB");
	private int mDeFaultExtroColor = Color.parseColor("#FBFBFB");

	private int mCenterColor = mDeFaultCenterColor;
	private int mExtroColor = mDeFaultExtroColor;
	
	public WheelLinearLayout(Context context) {
		super(context);
		mContext = context;
		// Without this call, Android never invokes getChildStaticTransformation.
		setStaticTransformationsEnabled(true);
	}
	
	/**
	 * 
	 * @param context 上下文
	 * @param enableScale  设置是否缩放，ture 启用scale缩放变形效果，否则只做简单的Translate变形
	 * @param isEnbaled 设置是否可用
	 */
	public WheelLinearLayout(Context context,boolean enableScale,boolean isEnbaled) {
		super(context);
		mContext = context;
		setStaticTransformationsEnabled(true);
		this.enableScale = enableScale;
		isEnabled = isEnbaled;
	}
	
	/**
	 * Shifts each child's computed position so the styling follows the current scroll.
	 */
	protected void updateTranslateScrollingOffset(int offset) {
		this.mTranslateOffset = offset;
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t){
		int choose_width = getHeight();
		int choose_height = child.getHeight();
		// For a 300px layout and a 60px child, pivotY is 180. A bottom of 180 gives a ratio of 1.
		// A bottom of 120 gives 120/180, about 0.67. A bottom of 240 mirrors to 360-240=120, also
		// about 0.67.
		float pivotY = (choose_height + choose_width) >> 1;
		float lastY =  child.getBottom() + mTranslateOffset;
		lastY = Float.compare(lastY, pivotY) > 0 ? (choose_height + choose_width - lastY) : lastY;
		float scale = lastY / pivotY;
		// A position above the top yields a negative ratio, which is flipped to positive.
		if(Float.compare(scale, 0) < 0){
			scale = Math.abs(scale);
		}
		
		//设置选中的字体颜色
		if (child instanceof TextView) {
			TextView tv = ((TextView) child);
			
			// The asset font is loaded again for every TextView child on each transformation pass.
			numberTypeface =  Typeface.createFromAsset(mContext.getAssets(), "fonts/Bariol_Regular.otf");
			tv.setTypeface(numberTypeface);
			
			//设置字体阴影
			tv.setShadowLayer(1, 1, 1, Color.BLACK);
			// Only children with a ratio above 0.89, near the center, get the center color.
			if (scale> 0.89) {
			    tv.setAlpha(0.88f);
		    	tv.setTextColor(mCenterColor);
		    	Log.d("COLOR","11");
            } else {
            	tv.setTextColor(mExtroColor);
            	Log.d("COLOR","12");
            	tv.setAlpha(0.7f);
            }
		}
		
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// The matrix is cleared above, so without scaling it stays identity. With scaling, a ratio
		// of 1 gives 1.6x, centered on the child's middle.
		if(enableScale){
			Matrix matrix = t.getMatrix();
			matrix.setScale(scale*1.6f, scale *1.6f, child.getWidth() / 2f, choose_height / 2f);
		}
		return true;
	}
	
	public void setEnabledColor(boolean isEnbaled){
		isEnabled = isEnbaled;
		android.util.Log.i("initView", "isEnabled="+isEnabled);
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
