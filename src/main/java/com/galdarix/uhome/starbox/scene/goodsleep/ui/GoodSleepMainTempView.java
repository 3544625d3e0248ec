/*
 * Draws a smoothed 24-hour temperature curve with a filled band beneath it, a marker and value at
 * each hour, and a larger highlighted marker at the current hour. setInfo must run first: it
 * stores up to 24 readings, finds their low and high, and picks the highlighted index. onDraw then
 * derives pixel scales from the view size and that range and walks the readings in pairs. YCoord
 * uses those same scales to turn a reading into a y position. Readings are integer strings, and a
 * non-numeric one makes setInfo throw.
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
import android.view.View;

import com.galdarix.uhome.starbox.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GoodSleepMainTempView extends View {

	/**
	 * Plain marker drawn at every hour except the highlighted one; it is decoded when the instance
	 * is created.
	 */
	private Bitmap mBlueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleepline_point);
	private Paint tempTextPaint;
	private Paint fillingPaint;
	private Paint hourTextPaint;
	private Paint paintPic;
	private Path path;
	private Path fillingPath = new Path();
	/**
	 * All of these are recomputed at the start of each onDraw. XPoint is the x of the first
	 * reading, YPoint the bottom baseline, and XScale and YScale the pixels per hour and per
	 * degree.
	 */
	public int XPoint,YPoint,XScale,YScale,XLength,YLength;
	/**
	 * Index into the readings of the highlighted hour; setInfo overwrites it from the clock.
	 */
	public int currentTouch = 0;
	/**
	 * Index 0 is 1pm and index 11 is 0am, the same order setInfo uses to map the clock hour to an
	 * index.
	 */
	public String[] XLabel = new String[]{
			"1pm"		,"2pm"		,"3pm"		,"4pm"		,"5pm"		,"6pm"		,"7pm"		,"8pm"		,"9pm"	,"10pm"		,"11pm"		,"0am"		,
			"1am"	,"2am"	,"3am"	,"4am"	,"5am"	,"6am"	,"7am"	,"8am"	,"9am"	,"10am"	,"11am"	,"12am"};

	public List<String> m24hous = new ArrayList<String>();
	private int highTemp = 0;
	private int lowTemp = 0;
	private int tempdelt = 0;
	public float mHourTextSize = 25;

	public GoodSleepMainTempView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_cool);
		initPaint();
		path = new Path();
	}
	
	public GoodSleepMainTempView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_cool);
		initPaint();
		path = new Path();
	}

	private Bitmap mOriginBitmap;
	/**
	 * Chooses the highlighted-hour marker: warm art when isHeat is true, cool otherwise; the two
	 * XML constructors always use cool.
	 */
	public GoodSleepMainTempView(Context context, boolean isHeat){
		super(context, null);
		if(isHeat)
			mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_warm);
		else
			mOriginBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_sleep_cool);
		initPaint();
		path = new Path();
	}
	
	private void initPaint() {
		tempTextPaint = new Paint();
		fillingPaint = new Paint();
		hourTextPaint = new Paint();
		paintPic = new Paint();
		// texttemp
		tempTextPaint.setStyle(Paint.Style.STROKE);
		tempTextPaint.setAntiAlias(true);
		tempTextPaint.setStrokeWidth(4);
		tempTextPaint.setTextAlign(Paint.Align.CENTER);

		// fillingPaint
		fillingPaint.setStyle(Paint.Style.FILL);
		fillingPaint.setAntiAlias(true);

		// x-axis text
		hourTextPaint.setStyle(Paint.Style.STROKE);
		hourTextPaint.setAntiAlias(true);
		hourTextPaint.setTextAlign(Paint.Align.CENTER);
		
		paintPic.setStyle(Paint.Style.FILL);
		paintPic.setAntiAlias(true);
	}

	public void setInfo(List<String> info) {
		// Null or empty input leaves the previous readings, range and highlight unchanged.
		if(info == null || info.size() <=0)
			return;
		// Only the first 24 readings are drawn, but the min/max loop below runs over the full
		// list, so extra entries still widen the range.
		if(info.size() > 24){
			// subList returns a view backed by info, so later changes to the caller's list show up
			// here.
			m24hous = info.subList(0, 24);
		}else{
			m24hous = info;
		}
		lowTemp =highTemp = Integer
				.valueOf(info.get(0));
		for (int i = 1; i < info.size(); i++) {
			String temp = info.get(i);
			if (highTemp < Integer.valueOf(temp))
				highTemp = Integer.valueOf(temp);
			if (lowTemp > Integer.valueOf(temp))
				lowTemp = Integer.valueOf(temp);
		}
		// For example, readings from 18 to 30 give 12. All-equal readings give 0, and onDraw's +8
		// keeps that from dividing by zero.
		tempdelt = highTemp - lowTemp;
		// labels start at 1pm, so map the current hour to its index
		int currenthour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int hour;
		// Worked: hour 15 gives 2 (3pm), 13 gives 0, 0 gives 11, and 9 gives 20.
		if(currenthour > 12){
			hour = currenthour - 13;
		}else{
			hour = currenthour + 11;
		}
		currentTouch = hour;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		YLength = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
		XLength = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		// 40 px left margin; the 80 subtracted in XScale leaves 40 px on the right too.
		XPoint = getPaddingLeft() + 40;
		YPoint = YLength;
		// Integer division with 8 degrees of headroom, 4 of which YCoord places below the low
		// reading. For example, YLength 500 and tempdelt 12 give 400 / 20 = 20 px per degree.
		YScale = (YLength - 100) / (tempdelt + 8);
		// 24 readings have 23 gaps; XLength 1000 gives 920 / 23 = 40 px per hour.
		XScale = (XLength - 80) / 23;
		Log.d("View", "XPoint=" + XPoint + ",YPoint=" + YPoint + "highTemp="
				+ highTemp + "lowTemp=" + lowTemp + "XScale=" + XScale
				+ "YLength=" + YLength + "XLength=" + XLength);

		tempTextPaint.setColor(Color.rgb(64, 82, 189));
		fillingPaint.setColor(0xFF0D1035);
		hourTextPaint.setColor(Color.rgb(128, 129, 141));
		hourTextPaint.setTextSize(mHourTextSize);
		Log.i("setAntiAlias", "m24hous.size()=" + m24hous.size());

		for (int i = 0; i < m24hous.size(); i++) {
			String temp = m24hous.get(i);
			// Both paths are rebuilt per segment and drawn within the same iteration; without the
			// reset, earlier segments would be filled again.
			path.reset();
			fillingPath.reset();
			// The last reading has no right neighbour, so it only gets a marker, and a single
			// reading draws no curve at all.
			if (i != m24hous.size() - 1) {
				int x1 = XPoint + XScale * i;
				int x2 = XPoint + (i + 1) * XScale;
				int y1 = YCoord(temp);
				int y2 = YCoord(m24hous.get(i + 1));
				// Extends the fill from the view's left edge to the first point, at the first
				// reading's height.
				if (i == 0) {
					fillingPath.moveTo(0, y1);
					fillingPath.lineTo(x1, y1);
					fillingPath.lineTo(x1, YPoint);
					fillingPath.lineTo(0, YPoint);
				}
				// Likewise extends the fill from the last point to the right edge; with exactly
				// two readings, both extensions land in the same path.
				if (i == m24hous.size() - 2) {
					fillingPath.moveTo(x2, y2);
					Log.i("View", "x2=" + x2);
					Log.i("View", "getMeasuredWidth=" + getMeasuredWidth());
					fillingPath.lineTo(getMeasuredWidth(), y2);
					fillingPath.lineTo(getMeasuredWidth(), YPoint);
					fillingPath.lineTo(x2, YPoint);
				}
				if(y1 == y2)
				{
					canvas.drawLine(x1, y1, x2, y2, tempTextPaint);
					fillingPath.moveTo(x1, y1);
					fillingPath.lineTo(x2, y2);
					fillingPath.lineTo(x2, YPoint);
					fillingPath.lineTo(x1, YPoint);
					canvas.drawPath(fillingPath, fillingPaint);
				}
				else
				{
					// Both control points share the midpoint x, one at each end's height, giving
					// horizontal tangents at every reading so adjacent segments join smoothly.
					int xp1 = (x1 + x2) / 2;
					int yp1 = y1;
					int xp2 = (x1 + x2) / 2;
					int yp2 = y2;
					path.moveTo(x1, y1);
					path.cubicTo(xp1, yp1, xp2, yp2, x2, y2);
					canvas.drawPath(path, tempTextPaint);
					fillingPath.moveTo(x1, y1);
					fillingPath.cubicTo(xp1, yp1, xp2, yp2, x2, y2);
					fillingPath.lineTo(x2, YPoint);
					fillingPath.lineTo(x1, YPoint);
					canvas.drawPath(fillingPath, fillingPaint);
				}
			}

			float currentHourTextSize;
			int currenthour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			int hour;
			if(currenthour > 12){
				hour = currenthour - 13;
			}else{
				hour = currenthour + 11;
			}
			try {
				// The highlighted hour gets its own bitmap centred on the point, with an 80 px
				// white value drawn 26 px below the point.
				if (i == currentTouch) {
					hourTextPaint.setColor(getResources().getColor(R.color.white));
					currentHourTextSize = 80;
					hourTextPaint.setTextSize(currentHourTextSize);
					canvas.drawBitmap(
							mOriginBitmap,
							XPoint + XScale
									* i
									- mOriginBitmap.getWidth()
									/ 2,
							YCoord(temp) - mOriginBitmap
									.getHeight() / 2, paintPic);
					canvas.drawText(temp, XPoint + XScale * i, YCoord(temp) + 26,
							hourTextPaint);
				} else {
					// Colour and size are set again because the highlighted branch changes the
					// same shared paint.
					hourTextPaint.setColor(Color.rgb(128, 129, 141));
					hourTextPaint.setTextSize(mHourTextSize);
					canvas.drawBitmap(
							mBlueBitmap,
							XPoint + XScale
									* i
									- mBlueBitmap
											.getWidth()
									/ 2,
							YCoord(temp)
									- mBlueBitmap
											.getHeight()
									/ 2, paintPic);
					// Values other than the highlighted one sit mHourTextSize above their point.
					canvas.drawText(temp, XPoint + XScale * i, YCoord(temp)
							- mHourTextSize, hourTextPaint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Takes YPoint, subtracts 4 headroom steps, then one step per degree above lowTemp, then the
	 * text size. For example, YPoint 500, YScale 20, lowTemp 20, reading 25 and text size 25 give
	 * 500 − 80 − 100 − 25 = 295.
	 */
	private int YCoord(String yText) {
		int y = Integer.parseInt(yText);
		return (int) ((YPoint - YScale * 4 - (y - lowTemp) * YScale) - mHourTextSize);
	}

}
