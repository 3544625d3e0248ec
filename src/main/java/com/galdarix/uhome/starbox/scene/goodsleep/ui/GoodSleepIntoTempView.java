/*
 * Draws up to 24 hourly temperatures as a smooth curve over a filled area, with hour labels along
 * the bottom and a marker bitmap on each point. setInfo must supply the data before the first
 * draw, because onDraw reads the first entry straight away; setInfo also sets the range that
 * scales the y axis and preselects the current hour. The selected point, currentTouch, gets a
 * large warm or cool bitmap and big text, and its neighbours are pushed sideways. onTouchEvent
 * moves that selection and reports it to a GoodSleepScrollViewTouchListener. Bitmaps are released
 * on detach and decoded again on attach.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 睡眠设置界面中显示温度变化曲线
 *
 */
public class GoodSleepIntoTempView extends View {
	private Bitmap mBlueBitmap = null;
	private Paint tempTextPaint;
	private Paint fillingPaint;
	private Paint hourTextPaint;
	private Paint paintPic;
	/** 表盘点 X坐标 */
	public int XPoint = 0;
	/** 表盘点 Y坐标 */
	public int YPoint = 0;
	/** 底部文字坐标 */
	public int YTextPoint = 0;
	/** 小时 刻度*/
	public int XScale = 0;
	/** 温度刻度*/
	public int YScale = 0;
	/**
	 * Drawable width and height inside the padding, recomputed on every draw.
	 */
	public int XLength = 0;
	public int YLength = 0;
	/** 点击所在的时间*/
	public int currentTouch = 0;
	/** 24小时时间显示*/
	public String[] XLabel = new String[] { "1pm", "2pm", "3pm", "4pm", "5pm", "6pm", "7pm", "8pm",
			"9pm", "10pm", "11pm", "0am", "1am", "2am", "3am", "4am", "5am",
			"6am", "7am", "8am", "9am", "10am", "11am", "12pm" };
	/** 温度绘制点*/
	public List<String> m24hous = new ArrayList<String>();
	/** 最高温度*/
	private int hightemp = 0;
	/** 最低温度*/
	private int lowtemp = 0;
	/** 上下浮动温度*/
	private int tempdelt = 0;
	
	/**
	 * Used in pixels both as the label text size and as a vertical offset, in YCoord and above
	 * each point's value.
	 */
	public float mHourTextSize = 50f;
	private Path path = new Path();
	private Path pathfill = new Path();
	private GoodSleepScrollViewTouchListener mOnTouchListener = null;
	private Context mContext;
	/** 是否为制热*/
	private boolean isheat;
	/**
	 * Large marker for the selected point: the warm bitmap when isheat is true, the cool one
	 * otherwise.
	 */
	private Bitmap mOriginBitmap;

	/**
	 * The XML constructors leave mContext unset and isheat false, so onAttachedToWindow loads the
	 * cool marker.
	 */
	public GoodSleepIntoTempView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public GoodSleepIntoTempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public GoodSleepIntoTempView(Context context,boolean isheat) {
		super(context, null);
		mContext = context;
		initPaint();
		this.isheat = isheat;
		if(isheat){
			mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_warm);
		}else{
			mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_cool);
		}
		if(mBlueBitmap == null){
			mBlueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleepline_point);
		}
	}

	/**
	 * Null or empty input leaves the previous data in place. Longer lists are cut to their first
	 * 24 entries through subList, a view of the caller's list, yet the high and low are taken over
	 * every entry. Non-numeric strings make Integer.valueOf throw.
	 */
	public void setInfo(List<String> modelTemp) {
		if(modelTemp == null||modelTemp.size()<= 0)return;
		if (modelTemp.size() > 24) {
			m24hous = modelTemp.subList(0, 24);
		} else {
			m24hous = modelTemp;
		}
		hightemp = lowtemp = Integer.valueOf(modelTemp.get(0));
		for (int i = 1; i < modelTemp.size(); i++) {
			String temp = modelTemp.get(i);
			if (hightemp < Integer.valueOf(temp))
				hightemp = Integer.valueOf(temp);
			if (lowtemp > Integer.valueOf(temp)) 
				lowtemp = Integer.valueOf(temp);
		}
		tempdelt = hightemp - lowtemp;
		//根据当前系统时间设置哪个小时为提醒状态。
		int currenthour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Maps a clock hour to an XLabel index, where index 0 is 1pm: 13 becomes 0, 23 becomes 10,
		// 0 becomes 11 and 12 becomes 23.
		if(currenthour > 12){
			currenthour = currenthour - 13;
		}else{
			currenthour = currenthour + 11;
		}
		currentTouch = currenthour;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		YLength = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
		XLength = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		
		// Example: XLength 1080 with no padding gives XPoint 45 and XScale (1080 - 90) / 23 = 43,
		// so the 24th point sits at 45 + 43 * 23 = 1034.
		XPoint = getPaddingLeft() + XLength / 24 ;
		
		// YPoint is the floor of the filled area, and the labels sit at the very bottom, at
		// YTextPoint.
		YPoint = YLength * 13 / 16 ;
		
		YTextPoint = YLength;
		// The 14 extra steps leave headroom around the curve. With YLength 800 and a 6-degree
		// range, YScale is (800 - 266) / 20 = 26 after integer division.
		YScale = (YLength -  YLength / 3) / (tempdelt + 14);
		XScale = (XLength - XLength / 12)/23;
		Log.d("View", "XPoint=" + XPoint + ",YPoint=" + YPoint + "highTemp="
				+ hightemp + "lowTemp=" + lowtemp + "XScale=" + XScale+"YLength="+YLength+"XLength="+XLength);
		tempTextPaint.setColor(Color.rgb(64, 82, 189));
		fillingPaint.setColor(0xff0d1035);
		hourTextPaint.setColor(Color.rgb(128, 129, 141));
		hourTextPaint.setTextSize(mHourTextSize);

		Log.i("setAntiAlias", "m24hous.size()=" + m24hous.size());

		path.reset();
		// Flat stubs carry the first temperature left to the edge and the last one from the 24th
		// slot to the right edge.
		path.moveTo(0, YCoord(m24hous.get(0)));
		path.lineTo( XPoint,YCoord(m24hous.get(0)));
		canvas.drawPath(path, tempTextPaint);
		
		path.reset();
		path.moveTo(XPoint+ XScale * 23, YCoord(m24hous.get(m24hous.size() - 1)));
		path.lineTo( getMeasuredWidth(),YCoord(m24hous.get(m24hous.size() - 1)));
		canvas.drawPath(path, tempTextPaint);
		
		// Each pass draws the segment to the next point (none for the last point), then the hour
		// label, then the point's marker and value.
		for (int i = 0; i < m24hous.size(); i++) {
			String temp = m24hous.get(i);
			path.reset();
			pathfill.reset();
			if(i!= m24hous.size() - 1){
				int x1 = XPoint + XScale * i;
				int x2 = XPoint + (i + 1) * XScale;

				int y1 = YCoord(temp);
				int y2 = YCoord(m24hous.get(i + 1));
				// The edge fills for the first and last segments are added before either branch.
				if(i == 0){
					pathfill.moveTo(0, y1);
					pathfill.lineTo(x1, y1);
					pathfill.lineTo(x1, YPoint);
					pathfill.lineTo(0, YPoint);
				}
				if(i == m24hous.size() - 2){
					pathfill.moveTo(x2, y2);
					Log.i("View","x2=" + x2);
					Log.i("View","getMeasuredWidth=" + getMeasuredWidth());
					pathfill.lineTo(getMeasuredWidth(), y2);
					pathfill.lineTo(getMeasuredWidth(), YPoint);
					pathfill.lineTo(x2, YPoint);
				}
				if ( y1== y2) {
					canvas.drawLine(x1, y1, x2, y2, tempTextPaint);
					pathfill.moveTo(x1, y1);
					pathfill.lineTo(x2, y2);
					pathfill.lineTo(x2, YPoint);
					pathfill.lineTo(x1, YPoint);
					canvas.drawPath(pathfill, fillingPaint);
				} else {
					// Both control points sit at the segment's middle x, one at each end's height,
					// so the curve leaves and reaches each point level.
					int xp1 = (x1 + x2) / 2;
					int yp1 = y1;
					int xp2 = (x1 + x2) / 2;
					int yp2 = y2;

					path.moveTo(x1, y1);
					// 画三次贝塞尔曲线
					path.cubicTo(xp1, yp1, xp2, yp2, x2, y2);
					canvas.drawPath(path, tempTextPaint);
					pathfill.moveTo(x1, y1);
					pathfill.cubicTo(xp1, yp1, xp2, yp2, x2, y2);
					// Closing down to YPoint fills the strip under this segment.
					pathfill.lineTo(x2, YPoint);
					pathfill.lineTo(x1, YPoint);
					canvas.drawPath(pathfill, fillingPaint);
				}
			}
			
			int currenthour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			if(currenthour > 12){
				currenthour = currenthour - 13;
			}else{
				currenthour = currenthour + 11;
			}
			// The "现在" label follows the clock, not currentTouch, so it stays put when the user
			// selects another hour.
			if (i == currenthour) {
				// Colour and size are set on every pass because the selected marker below leaves
				// the paint white at size 160.
				hourTextPaint.setColor(0xff4346ac);
				hourTextPaint.setTextSize(mHourTextSize);
				canvas.drawText("现在", XPoint + XScale * i,YTextPoint - 2, hourTextPaint);
			} else {
				hourTextPaint.setColor(0xff4346ac);
				hourTextPaint.setTextSize(mHourTextSize);
				canvas.drawText(XLabel[i], XPoint + XScale * i,YTextPoint - 5, hourTextPaint);
			}

			int x = XPoint + XScale * i;
			int y = YCoord(temp);
			// 选中点两侧的点向外偏移，避免与大圆重叠
			if(currentTouch != 0 || currentTouch != m24hous.size() - 1  ){
				if(currentTouch == i - 1){
					x = XPoint + XScale * i + dip2px(mContext,getResources().getDimension(R.dimen.good_sleep_main_current_left_length));
				}else if(currentTouch == i + 1){
					x = XPoint + XScale * i - dip2px(mContext,getResources().getDimension(R.dimen.good_sleep_main_current_left_length));
				}
			}
			// An exception while drawing one marker is printed, and the loop goes on with the next
			// point.
			try {
				// The selected point gets the large bitmap centred on it with its value in white
				// below the centre; the others get the small dot with the value above.
				if (i == currentTouch) {
					hourTextPaint.setColor(0xfffbfbfb);
					int size = 40 * 4;
					hourTextPaint.setTextSize(size);					
					canvas.drawBitmap(mOriginBitmap, x - mOriginBitmap.getWidth()/2, y - mOriginBitmap.getHeight() / 2, paintPic);
					canvas.drawText(temp, x, y + 53, hourTextPaint);
				} else {
					// 正常画圆
					hourTextPaint.setColor(Color.rgb(128, 129, 141));
					canvas.drawBitmap(mBlueBitmap, x - mBlueBitmap.getWidth()/2, y - mBlueBitmap.getHeight() / 2, paintPic);
					canvas.drawText(temp, x, y - mHourTextSize, hourTextPaint);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		 }
	}

	private void initPaint() {
		tempTextPaint = new Paint();
		tempTextPaint.setStyle(Paint.Style.STROKE);
		tempTextPaint.setAntiAlias(true);
		tempTextPaint.setColor(Color.rgb(64, 82, 189));
		tempTextPaint.setStrokeWidth(4);
		tempTextPaint.setTextAlign(Paint.Align.CENTER);

		fillingPaint = new Paint();
		fillingPaint.setStyle(Paint.Style.FILL);
		fillingPaint.setAntiAlias(true);
		fillingPaint.setColor(0xff0d1035);
		
		hourTextPaint = new Paint();
		hourTextPaint.setStyle(Paint.Style.STROKE);
		hourTextPaint.setAntiAlias(true);
		hourTextPaint.setColor(Color.rgb(128, 129, 141));
		hourTextPaint.setTextSize(mHourTextSize);
		hourTextPaint.setTextAlign(Paint.Align.CENTER);
		
		paintPic = new Paint();
		paintPic.setStyle(Paint.Style.FILL);
		paintPic.setAntiAlias(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float nowX = event.getX();
		float nowY = event.getY();
		Log.i("onTouchEvent", "x=" + nowX);
		Log.i("onTouchEvent", " y=" + nowY);
		
		int x = 0;
		int y = 0;
		// Hit radii follow the bitmaps: half the large marker's width for the selected point, and
		// half the dot's width plus 20 px of slack for the rest.
		int r = mOriginBitmap.getWidth()/2;
		int rSmall = mBlueBitmap.getWidth()/2;
		for (int i = 0; i < m24hous.size(); i++) {
			String temp = m24hous.get(i);
			// Positions repeat onDraw's, neighbour offsets included, so touches land where the
			// points are drawn.
			x = XPoint + XScale * i;
			y = YCoord(temp);
			if(currentTouch != 0|| currentTouch != m24hous.size()){
				if(currentTouch == i - 1){
					Log.i("currentTouch",dip2px(mContext,getResources().getDimension(R.dimen.good_sleep_main_current_left_length))+"");
					x = XPoint + XScale * i + dip2px(mContext,getResources().getDimension(R.dimen.good_sleep_main_current_left_length));
				}else if(currentTouch == i + 1){
					x = XPoint + XScale * i - dip2px(mContext,getResources().getDimension(R.dimen.good_sleep_main_current_left_length));
				}
			}
			if (currentTouch == i) {
				if ((nowX - x) * (nowX - x) + (nowY - y) * (nowY - y) <= r * r) {
					// A tap on the selected point is reported without changing the selection.
					return mOnTouchListener.onTouch(event, currentTouch);
				}
			} else {
				if ((nowX - x) * (nowX - x) + (nowY - y) * (nowY - y) <= (rSmall + 20) * (rSmall + 20)) {
					Log.i("onTouchEvent", "rSmall");
					// A tap on another point selects it before reporting it; this method does not
					// call invalidate itself.
					currentTouch = i; 
					return mOnTouchListener.onTouch(event, currentTouch);
				}
			}
		}
		// Touches that miss every point fall through to the default View handling.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Recycling frees the bitmap memory while the view is detached, and onAttachedToWindow
		// decodes the bitmaps again.
		if(mBlueBitmap != null){
			mBlueBitmap.recycle();
			mBlueBitmap = null;
		}
		if(mOriginBitmap != null){
			mOriginBitmap.recycle();
			mOriginBitmap = null;
		}
		Logger.i("OOM", "GoodSleepIntoTempView onDetachedFromWindow");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(mBlueBitmap == null && mBlueBitmap == null){
			mBlueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleepline_point);
		}
		if(mOriginBitmap == null){
			if(isheat){
				mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_warm);
			}else{
				mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_cool);
			}
		}
		Logger.i("OOM", "GoodSleepIntoTempView onAttachedToWindow");
	}

	public void setOnTouchListener(GoodSleepScrollViewTouchListener l) {
		this.mOnTouchListener = l;
	}

	private int YCoord(String string) {
		//将温度值换算为绘制的Y坐标
		int temp = Integer.parseInt(string);
		return  (int) (YPoint - 4 * YScale - (temp - lowtemp) * YScale - mHourTextSize);
	}
	
	 /**
	  * Same rounding as the guide fragment's helper: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
	  */
	 public  int dip2px ( Context context , float dpValue) {
	        final float scale = context. getResources ().getDisplayMetrics().density;
	        return ( int ) (dpValue * scale + 0.5f);
	    }
}
