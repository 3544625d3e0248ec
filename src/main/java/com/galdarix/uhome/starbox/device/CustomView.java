package com.galdarix.uhome.starbox.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The wind panel of the V2 control pages: four speed buttons (positions 1 to 4: high, mid, low,
 * auto, as ACOperation.AcWindSpeed.ordinal() + 1) and the left-right and up-down wind switches. A
 * tap on a button or switch is reported to the AirControlListener; the page shows the device's
 * state with setCurrOn / setLeftRight / setUpDown. setWindDisplay takes a bit mask of the items
 * shown (bit 0..3 the four speeds, bit 4 left-right, bit 5 up-down; 63 shows all).
 */
public class CustomView extends View {

    public static final int POS_HIGH = 1;
    public static final int POS_MID = 2;
    public static final int POS_LOW = 3;
    public static final int POS_AUTO = 4;
    private static final int ITEM_LEFT_RIGHT = 5;
    private static final int ITEM_UP_DOWN = 6;
    private static final int ALL_ITEMS = 63;
    private static final String[] LABELS = {"高", "中", "低", "自动", "左右", "上下"};

    private AirControlListener callBack;
    private int currOn = 0;
    private boolean leftRight;
    private boolean upDown;
    private int display = ALL_ITEMS;
    private boolean switchVisible = true;
    private boolean buttonsVisible = true;
    private boolean running = true;
    private float fanAngle;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Runnable spin = new Runnable() {
        @Override
        public void run() {
            if (running && currOn > 0 && isEnabled()) {
                fanAngle = (fanAngle + 10 * (5 - Math.min(currOn, 4))) % 360;
                invalidate();
            }
            if (running) {
                postDelayed(this, 100);
            }
        }
    };

    public CustomView(Context context) {
        super(context);
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(AirControlListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Marks the speed at position 1..4 as the device's current one (0: none).
     */
    public void setCurrOn(int position) {
        currOn = position;
        invalidate();
    }

    /**
     * The first state of a page: the current speed, before any change is reported.
     */
    public void setCurrAction(int position) {
        setCurrOn(position);
    }

    public int getCurrOn() {
        return currOn;
    }

    public void setLeftRight(boolean on) {
        leftRight = on;
        invalidate();
    }

    public void setUpDown(boolean on) {
        upDown = on;
        invalidate();
    }

    public void setWindDisplay(int mask) {
        display = mask;
        invalidate();
    }

    /**
     * Shows or hides the two wind-direction switches.
     */
    public void setSwitchVisible(boolean visible) {
        switchVisible = visible;
        invalidate();
    }

    /**
     * Shows or hides the four speed buttons.
     */
    public void setButtonsVisible(boolean visible) {
        buttonsVisible = visible;
        invalidate();
    }

    public boolean isShown(int item) {
        if (item <= POS_AUTO && !buttonsVisible) {
            return false;
        }
        if (item > POS_AUTO && !switchVisible) {
            return false;
        }
        return (display & (1 << (item - 1))) != 0;
    }

    /**
     * Stops the fan animation; the page calls it when its view goes away.
     */
    public void stop() {
        running = false;
        removeCallbacks(spin);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            post(spin);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(spin);
        super.onDetachedFromWindow();
    }

    private float cellWidth() {
        return getWidth() / 6f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        int item = Math.min(6, (int) (event.getX() / cellWidth()) + 1);
        onItemTapped(item);
        return true;
    }

    /**
     * Reports the tapped item (1..6, as laid out from left to right) to the listener when it is
     * shown: a speed that is not the current one, or a switch turned to its other state.
     */
    void onItemTapped(int item) {
        if (!isShown(item) || callBack == null) {
            return;
        }
        if (item <= POS_AUTO && item == currOn) {
            return;
        }
        switch (item) {
            case POS_HIGH:
                callBack.setWindSpeedHigh();
                break;
            case POS_MID:
                callBack.setWindSpeedMid();
                break;
            case POS_LOW:
                callBack.setWindSpeedLow();
                break;
            case POS_AUTO:
                callBack.setWindSpeedAuto();
                break;
            case ITEM_LEFT_RIGHT:
                callBack.setLeftRightWind(!leftRight);
                break;
            case ITEM_UP_DOWN:
                callBack.setUpDownWind(!upDown);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = cellWidth();
        float h = getHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.max(12f, h / 5f));
        for (int item = 1; item <= 6; item++) {
            if (!isShown(item)) {
                continue;
            }
            boolean on = item <= POS_AUTO ? item == currOn : (item == ITEM_LEFT_RIGHT ? leftRight : upDown);
            float cx = w * (item - 0.5f);
            float r = Math.min(w, h) * 0.4f;
            rect.set(cx - r, h / 2f - r, cx + r, h / 2f + r);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(isEnabled() ? (on ? 0xFF1DABDA : Color.GRAY) : Color.LTGRAY);
            canvas.drawOval(rect, paint);
            if (on && item <= POS_AUTO) {
                canvas.save();
                canvas.rotate(fanAngle, cx, h / 2f);
                paint.setColor(Color.WHITE);
                canvas.drawLine(cx - r / 2, h / 2f, cx + r / 2, h / 2f, paint);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(on ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(LABELS[item - 1], cx, h / 2f + paint.getTextSize() / 3f, paint);
        }
    }
}
