/*
 * Draws a two-state switch from bitmaps scaled to the switch_button_width and switch_button_height
 * dimensions, and keeps its own checked flag in place of the CheckBox one. A tap or a drag ends in
 * startAnimation, which moves the thumb at a fixed pixel speed in 16 ms steps through the handler
 * until it reaches an edge. Ten milliseconds later the state is then set through setChecked, which
 * swaps the background and notifies both listeners. toggle and setChecked4UI change the state at
 * once without animation, and setChecked4UI also skips the listeners.
 */
package com.galdarix.uhome.starbox.device.starbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galdarix.uhome.starbox.R;

public class SwitchButton
  extends CheckBox
{

  // 切换按钮的宽高
  private float viewWidth;
  /**
   * Both sizes come from the scaled on-background bitmap in init; onMeasure reports exactly these
   * and the thumb positions derive from them.
   */
  private float viewHeight;

  // 背景和滑动按钮的透明度，禁用时变淡
  private final int ALPHA_ON = 255;
  /**
   * Applied to the whole drawing through saveLayerAlpha in onDraw: 255 while enabled, 0x55 after
   * setEnabled(false).
   */
  private int alpha = ALPHA_ON;

  // 是否是开启状态
  private boolean checked = true;

  // 开启与关闭状态下，按钮所在的位置
  private float onPosition;
  /**
   * offPosition is 0 and onPosition is viewWidth minus thumbWidth; for a 100x40 switch the square
   * thumb is 40 wide, so it rests at 0 or 60.
   */
  private float offPosition;
  // 滑动按钮的宽度
  private float thumbWidth;
  // 滑动按钮当前除的位置
  private float thumbX;
  /**
   * currentX is the float accumulator that animationStep advances and copies into thumbX;
   * downThumbX is the thumb's resting position when the finger went down.
   */
  private float currentX;
  private float downThumbX;

  // 设置监听对象
  private CompoundButton.OnCheckedChangeListener listener;
  /**
   * Set only through the package-private setter and notified after listener.
   */
  private CompoundButton.OnCheckedChangeListener widgetListener;

  private Bitmap onBitmap;
  private Bitmap offBitmap;
  private Bitmap thumbPressBitmap;
  private Bitmap thumbBitmap;
  /**
   * drawThumb points to thumbPressBitmap while a finger is down and back to thumbBitmap on up or
   * cancel; both are decoded from the same drawable here.
   */
  private Bitmap drawThumb;
  private Bitmap backBitmap;

  private Paint paint;
  // 背景矩形框
  private RectF bounds;
  private float downX;
  private float downY;

  /**
   * Read by both AnimationRunnable and the handler; clearing it stops the loop at the next frame
   * message.
   */
  boolean animating;
  /**
   * Signed speed in pixels per second: +animDistance moves toward onPosition, -animDistance toward
   * offPosition.
   */
  private float velocity;
  private float animDistance;
  /**
   * Speed in dp per second, converted to pixels with the display density in init.
   */
  private final float MAX_SPEED = 350F;

  /**
   * A touch that ends within this many milliseconds without leaving the touch slop counts as a
   * quick tap.
   */
  private int pressTimeout;
  private PressRunnable pressRunnable;

  // 与系统有关
  private int touchSlop;
  /**
   * The state a drag would settle into, recomputed on every move.
   */
  private boolean pendingChecked;
  /**
   * Set while listeners run, so a setChecked made from inside a listener changes the state without
   * notifying again.
   */
  private boolean changing;

  public SwitchButton(Context context)
  {
    this(context, null);
  }

  public SwitchButton(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.checkboxStyle);
  }

  public SwitchButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    init(context, attrs);
  }

  class AnimationRunnable
    implements Runnable
  {

    @Override
    public void run()
    {
      // Each frame advances the thumb and queues the next frame, so the loop keeps going until
      // animationStep clears animating.
      if (animating)
      {
        animationStep();
        postDelayedRunnable(this);
      }
    }

  }

  /**
   * 存放的是animationStep方法，不断的消息循环
   * 
   * @param runnable
   */
  public void postDelayedRunnable(Runnable runnable)
  {
    // Tagged ANIMATE_MSG so startAnimation can drop pending frames with removeMessages.
    Message msg = new Message();
    msg.what = ANIMATE_MSG;
    msg.obj = runnable;
    handler.sendMessageDelayed(msg, FRAME_DELAY);
  }

  /**
   * 延时设置选中状态
   * 
   * @param checked
   */
  private void setCheckedDelayed(boolean checked)
  {
    // Uses the view's own message queue, not the frame handler, so removeMessages in
    // startAnimation does not cancel a pending state change.
    postDelayed(new DelayedCheckRunnable(checked), 10l);
  }

  private static final int ANIMATE_MSG = 1000;
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg)
    {
      if (msg.what == ANIMATE_MSG)
      {
        // animating is checked again here because a frame queued before stopAnimation can still
        // arrive.
        if (animating)
        {
          ((Runnable) msg.obj).run();
        }
      }
    }
  };

  class DelayedCheckRunnable implements Runnable
  {
    private boolean checked;

    DelayedCheckRunnable(boolean checked) {
      this.checked = checked;
    }

    @Override
    public void run()
    {
      setChecked(checked);
    }
  }

  /**
   * 每次刷新界面回调这个方法去计算当前按钮所处的位置， 为什么叫做step，因为每次刷新最小单位不可能到达1px，而是一个float类型的数值，然后不断做累加。
   * 
   * 每次和position做对比（on或者off），看看当前按钮是否到达边沿。 如果到达结束动画。
   * 
   * 
   */
  final void animationStep()
  {
    // Speed times 16 ms: at 700 px/s each frame moves 11.2 px, so a 60 px travel ends on the sixth
    // step.
    currentX = currentX + velocity * FRAME_DELAY / 1000;

    if (currentX <= offPosition) {
      // Reaching either edge stops the loop, pins the thumb there and commits the matching state
      // 10 ms later.
      stopAnimation();
      currentX = offPosition;
      setCheckedDelayed(false);
    } else if (currentX >= onPosition) {
      stopAnimation();
      currentX = onPosition;
      setCheckedDelayed(true);
    }
    this.thumbX = currentX;
    invalidate();
  }

  public static final int FRAME_DELAY = 16;

  private void stopAnimation()
  {
    animating = false;
  }

  private void startAnimation(boolean newChecked)
  {
    // Drops any queued frame first, so a restarted animation never has two loops moving the thumb.
    handler.removeMessages(ANIMATE_MSG);
    animating = true;
    velocity = newChecked ? animDistance : -animDistance;
    // The animation starts from wherever the thumb is drawn, for example mid-drag.
    currentX = thumbX;
    new AnimationRunnable().run();
  }

  /**
   * 配置切换按钮，获取相关配置
   * 
   * @param context
   * @param attrs
   */
  private void init(Context context, AttributeSet attrs)
  {
    paint = new Paint();
    paint.setColor(0xFFFFFFFF);

    Resources resources = context.getResources();

    // The dimension is already in pixels, and applying COMPLEX_UNIT_PX returns the same number.
    int onSwitchWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources()
        .getDimensionPixelSize(R.dimen.switch_button_width), getResources()
        .getDisplayMetrics());
    int onSwitchHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        getResources()
            .getDimensionPixelSize(R.dimen.switch_button_height),
        getResources()
            .getDisplayMetrics());

    pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();

    ViewConfiguration conf = ViewConfiguration.get(context);
    touchSlop = conf.getScaledTouchSlop();

    onBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_onbgpng);
    offBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_offbgpng);

    thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_onoff);
    thumbPressBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_onoff);

    onBitmap = Bitmap.createScaledBitmap(onBitmap, onSwitchWidth, onSwitchHeight, true);
    offBitmap = Bitmap.createScaledBitmap(offBitmap, onSwitchWidth, onSwitchHeight, true);

    // The thumb is scaled to a square with the switch's height as its side, so thumbWidth equals
    // that height.
    thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, onSwitchHeight, onSwitchHeight, true);
    thumbPressBitmap = Bitmap
        .createScaledBitmap(thumbPressBitmap, onSwitchHeight, onSwitchHeight, true);

    drawThumb = thumbBitmap;
    if (checked) {
      backBitmap = onBitmap;
    } else {
      backBitmap = offBitmap;
    }

    viewWidth = onBitmap.getWidth();
    viewHeight = onBitmap.getHeight();

    // 滑块的宽度。
    thumbWidth = thumbBitmap.getWidth();

    offPosition = 0;
    onPosition = viewWidth - thumbWidth;

    if (checked) {
      thumbX = onPosition;
    } else {
      thumbX = offPosition;
    }

    // Rounded density-scaled speed: at density 2, 350 * 2 + 0.5 = 700.5, truncated to 700 px/s.
    animDistance = (int) (MAX_SPEED * resources.getDisplayMetrics().density + 0.5f);

    // 背景绘制区域
    bounds = new RectF(0, 0, viewWidth, viewHeight);
  }

  @Override
  public boolean isChecked()
  {
    return checked;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // The layer gives both bitmaps the current alpha at once; the thumb is drawn 2 px below the
    // top.
    canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
    canvas.drawBitmap(backBitmap, 0, 0, paint);
    canvas.drawBitmap(drawThumb, thumbX, 2, paint);
    canvas.restore();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The measure specs are ignored, so the view is always exactly the size of its background
    // bitmap.
    setMeasuredDimension((int) viewWidth, (int) viewHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();

    // Distances from the last ACTION_DOWN; on up they decide between a tap and a drag.
    float dirX = Math.abs(x - downX);
    float dirY = Math.abs(y - downY);

    switch (action) {
    case MotionEvent.ACTION_DOWN:
      ViewParent parent = getParent();
      if (parent != null) {
        // Keeps a scrolling parent from taking over the horizontal drag.
        parent.requestDisallowInterceptTouchEvent(true);
      }

      downX = x;
      downY = y;
      drawThumb = thumbPressBitmap;

      // The drag starts from the committed state's edge, not from a thumb that is still animating.
      downThumbX = checked ? onPosition : offPosition;

      break;

    case MotionEvent.ACTION_MOVE:
      long eventTime = event.getEventTime() - event.getDownTime();

      // The thumb follows the finger's offset from the down point and is clamped to the two edges.
      thumbX = downThumbX + event.getX() - downX;

      if (thumbX >= onPosition) {
        thumbX = onPosition;
      }

      if (thumbX <= offPosition) {
        thumbX = offPosition;
      }

      // True once the thumb's centre passes the view's centre: with width 100 and thumb 40, a
      // thumbX above 30 means on.
      pendingChecked = thumbX > viewWidth / 2 - thumbWidth / 2;
      break;

    case MotionEvent.ACTION_UP:
      drawThumb = thumbBitmap;

      eventTime = event.getEventTime() - event.getDownTime();
      // A quick tap is posted so the click runs after this event; a slow tap within the slop
      // clicks at once; anything else is a drag that animates to pendingChecked.
      if (dirY < touchSlop && dirX < touchSlop && eventTime < pressTimeout) {
        if (pressRunnable == null) {
          pressRunnable = new PressRunnable();
        }

        if (!post(pressRunnable)) {
          performClick();
        }

      } else if (dirY < touchSlop && dirX < touchSlop) {
        performClick();
      } else {
        startAnimation(pendingChecked);
      }

      break;

    case MotionEvent.ACTION_CANCEL:
      drawThumb = thumbBitmap;
      // On cancel the thumb snaps back to the committed state's edge without animating.
      thumbX = checked ? onPosition : offPosition;
      break;
    }

    invalidate();
    // The event is processed in any case; a disabled switch only reports it as not consumed.
    return isEnabled();
  }

  @Override
  public boolean performClick()
  {
    // Toggles by animation only, so the state changes when the thumb reaches the edge;
    // super.performClick is not called, so a View click listener is not invoked.
    startAnimation(!checked);
    return true;
  }

  class PressRunnable
    implements Runnable
  {
    @Override
    public void run()
    {
      performClick();
    }
  }

  /**
   * 设置onCheckedChange处理
   */
  @Override
  public void setChecked(boolean checked)
  {
    // Only a real change updates the drawing and notifies; setting the current state again does
    // nothing.
    if (this.checked != checked) {
      this.checked = checked;
      thumbX = checked ? onPosition : offPosition;

      backBitmap = checked ? onBitmap : offBitmap;
      invalidate();

      if (!changing) {
        changing = true;
        if (listener != null) {
          listener.onCheckedChanged(this, this.checked);
        }
        if (widgetListener != null) {
          widgetListener.onCheckedChanged(this, this.checked);
        }
        changing = false;
      }
    }
  }

  /**
   * 设置状态，不需要处理callBack
   * 
   * @param checked
   */
  public void setChecked4UI(boolean checked)
  {
    if (this.checked != checked) {
      this.checked = checked;
      thumbX = checked ? onPosition : offPosition;

      backBitmap = checked ? onBitmap : offBitmap;
      invalidate();
    }
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    alpha = enabled ? ALPHA_ON : 0x55;
    super.setEnabled(enabled);
  }

  @Override
  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
  {
    // Kept in this class rather than passed to CheckBox, so only this class's setChecked notifies
    // it.
    this.listener = listener;
  }

  void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener)
  {
    this.widgetListener = listener;
  }

  /**
   * 点击的时候进行checked的切换操作。
   */
  @Override
  public void toggle()
  {
    // Flips the state immediately without animation, notifying the listeners through setChecked.
    setChecked(!checked);
  }
}
