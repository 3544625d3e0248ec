/*
 * Hosts a left and a right WheelView, inflated from one layout, and reports their positions as
 * indices. Callers pass each wheel's strings through setLeftDatas and setRightDatas before calling
 * initView, which reads those lists, builds an adapter per wheel and then calls startListener. The
 * per-wheel listeners cache the newest index in mInitialLeftValue or mInitialRightValue and
 * forward the event to one outer listener. getLeftValue and getRightValue return these cached
 * indices, not a value read back from the wheels.
 */
package com.galdarix.uhome.starbox.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galdarix.uhome.starbox.R;

import java.util.List;

/**
 * 滚轮时间选择器
 */
public class ScrollWheelPickerView extends FrameLayout {

    /**
     * Only one outer listener is held, and each setOnTimeChangedListener call replaces the
     * previous one.
     */
    private OnScrollWheelChangedListener mOnWheelChangedListener;

    /**
     * These cached indices are written both by the setCurrent methods and by the wheel listeners.
     */
    private int mInitialLeftValue;
    private int mInitialRightValue;

    private Context mContext;

    private WheelView mLeftWheel;
    private WheelView mRightWheel;

    public WheelView getmLeftWheel() {
        return mLeftWheel;
    }

    public void setmLeftWheel(WheelView mLeftWheel) {
        this.mLeftWheel = mLeftWheel;
    }

    public WheelView getmRightWheel() {
        return mRightWheel;
    }

    public void setmRightWheel(WheelView mRightWheel) {
        this.mRightWheel = mRightWheel;
    }

    private boolean mScrollable = true;

    private View view;

    /**
     * Delegates to the two-argument constructor, which inflates the layout and finds both wheels.
     */
    public ScrollWheelPickerView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ScrollWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children are added to this FrameLayout. The layout
        // must contain WheelViews with the ids left_wheel and right_wheel.
        view = inflater.inflate(R.layout.wash_ctrl_wheel, this, true);
        mLeftWheel = (WheelView) view.findViewById(R.id.left_wheel);
        mRightWheel = (WheelView) view.findViewById(R.id.right_wheel);

    }

    /**
     * init view Method
     * 
     * @param textSize 文字大小
     * @param visibleItems 可见区域
     * @param choseColor
     * @param isCyclic 循环播放
     */
    public void initView(int textSize, int visibleItems, boolean choseColor, boolean isCyclic) {
        android.util.Log.i("initView", "initView");
        // A null list skips this wheel, which keeps whatever adapter it had. A list of three
        // strings becomes an array of length three for the adapter.
        if (leftDatas != null) {
            String[] lefts = new String[leftDatas.size()];
            leftDatas.toArray(lefts);

            leftAdapter = new ArrayWheelAdapter<String>(mContext, lefts);
            leftAdapter.setTextSize(textSize);
            leftAdapter.setTextColor(getResources().getColor(R.color.black));
            android.util.Log.i("initView", "textcolor=" + leftAdapter.getTextColor());
            mLeftWheel.setCyclic(isCyclic);
            mLeftWheel.setViewAdapter(leftAdapter);

            mLeftWheel.setIsDrawItemBackground(false);
            mLeftWheel.setIsDrawBackgroundGrid(false);
            // 可见个数
            mLeftWheel.setVisibleItems(visibleItems);
            // 选中项风格是否变化
            mLeftWheel.setSelectedItemColor(choseColor);

        }

        if (rightDatas != null) {
            String[] rights = new String[rightDatas.size()];
            rightDatas.toArray(rights);
            rightAdapter = new ArrayWheelAdapter<String>(mContext, rights);
            rightAdapter.setTextSize(textSize);
            rightAdapter.setTextColor(getResources().getColor(R.color.black));
            mRightWheel.setCyclic(isCyclic);
            mRightWheel.setViewAdapter(rightAdapter);
            mRightWheel.setIsDrawItemBackground(false);
            mRightWheel.setIsDrawBackgroundGrid(false);
            // 可见个数
            mRightWheel.setVisibleItems(visibleItems);
            mRightWheel.setSelectedItemColor(choseColor);
        }

        // New listeners are created on every call, so code that re-initializes calls
        // clearWheelListener first, as updateWheelItems does.
        startListener();
    }

    /**
     * 绑定监听回调
     */
    public void startListener() {
        OnScrollWheelChangedListener wheelLeftListener = new OnScrollWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The index is cached before forwarding, so an outer listener that calls
                // getLeftValue inside the callback sees the new position.
                mInitialLeftValue = newValue;
                if (mOnWheelChangedListener != null) {
                    mOnWheelChangedListener.onChanged(wheel, oldValue, mInitialLeftValue);
                }
            }
        };

        OnScrollWheelChangedListener wheelRightListener = new OnScrollWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mInitialRightValue = newValue;
                if (mOnWheelChangedListener != null) {
                    mOnWheelChangedListener.onChanged(wheel, oldValue, newValue);
                }
            }
        };

        mLeftWheel.addChangingListener(wheelLeftListener);
        mRightWheel.addChangingListener(wheelRightListener);

        // 牛逼 防止系统显示不完全
        if (leftAdapter != null) {
            leftAdapter.notifyDataChangedEvent();
        }
        if (rightAdapter != null) {
            rightAdapter.notifyDataChangedEvent();
        }
    }

    /**
     * set visiableItems numbers
     * 
     * @param visibleItems
     */
    public void setVisibleItems(int visibleItems) {
        // Only wheels that have data get the new count.
        if (leftDatas != null) {
            mLeftWheel.setVisibleItems(visibleItems);
        }
        if (rightDatas != null) {
            mRightWheel.setVisibleItems(visibleItems);
        }
    }

    /**
     * just update left or right
     */
    public void updateWheelItems(int visibleItems) {
        // With the listeners removed, any change notifications raised while the cached positions
        // are restored reach nobody. Listening resumes afterwards.
        clearWheelListener();
        setVisibleItems(visibleItems);
        mLeftWheel.setCurrentItem(mInitialLeftValue);
        mRightWheel.setCurrentItem(mInitialRightValue);
        startListener();
    }

    public void clearWheelListener() {
        if (mLeftWheel != null) {
            mLeftWheel.clearChangingListener();
        }
        if (mRightWheel != null) {
            mRightWheel.clearChangingListener();
        }
    }

    /**
     * just refresh right wheel
     */
    public void justRefreshRightwheel() {
        // Builds a local adapter with a fixed text size of 38, white text and non-cyclic
        // scrolling. The rightAdapter field is not replaced, so startListener still notifies the
        // earlier adapter.
        if (rightDatas != null) {
            String[] rights = new String[rightDatas.size()];
            rightDatas.toArray(rights);
            ArrayWheelAdapter<String> rightAdapter = new ArrayWheelAdapter<String>(mContext, rights);
            rightAdapter.setTextSize(38);
            rightAdapter.setTextColor(getResources().getColor(R.color.text_color_white));
            mRightWheel.setCyclic(false);
            mRightWheel.setViewAdapter(rightAdapter);
            mRightWheel.setIsDrawItemBackground(false);
            mRightWheel.setIsDrawBackgroundGrid(false);
        }
    }

    /**
     * The cache is updated even when no listener is attached, so getLeftValue stays in step with
     * positions set from code.
     */
    public void setCurrentLeftWheel(int initialLeftValue) {
        mInitialLeftValue = initialLeftValue;
        mLeftWheel.setCurrentItem(initialLeftValue);
    }

    public void setCurrentRightWheel(int initialRightValue) {
        mInitialRightValue = initialRightValue;
        mRightWheel.setCurrentItem(initialRightValue);
    }

    public void setOnTimeChangedListener(OnScrollWheelChangedListener onTimeChangedListener) {
        mOnWheelChangedListener = onTimeChangedListener;
    }

    public int getLeftValue() {
        return mInitialLeftValue;
    }

    public int getRightValue() {
        return mInitialRightValue;
    }

    /**
     * Values other than 1 and 2 leave both visibilities as they are.
     */
    public void setWheelNumber(int wheelNum) {
        if (wheelNum == 1) {
            mLeftWheel.setVisibility(View.VISIBLE);
            mRightWheel.setVisibility(View.GONE);
        } else if (wheelNum == 2) {
            mLeftWheel.setVisibility(View.VISIBLE);
            mRightWheel.setVisibility(View.VISIBLE);
        }
    }

    public void setLeftDatas(List<String> datas) {
        leftDatas = datas;
    }

    public List<String> getLeftDatas() {
        return leftDatas;
    }

    public void setRightDatas(List<String> datas) {
        rightDatas = datas;
    }

    /**
     * Both lists are null until their setters run, and initView and setVisibleItems skip a wheel
     * whose list is null.
     */
    private List<String> leftDatas;

    private List<String> rightDatas;

    private ArrayWheelAdapter<String> leftAdapter;

    private ArrayWheelAdapter<String> rightAdapter;

    public void setScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, every touch is intercepted here, so the child wheels receive
        // no touch events.
        return mScrollable ? super.onInterceptTouchEvent(ev) : true;

    }

    public void setTextColor(int mCenterColor, int mExtroColor) {
        mLeftWheel.setmCenterColor(mCenterColor);
        mLeftWheel.setmExtroColor(mExtroColor);
        // 强制刷新颜色
        setCurrentLeftWheel(getLeftValue() + 1);
        // The first call caches the raised index, so this call subtracts from that. For example, 4
        // becomes 5 and then 4, leaving the position and cache where they started.
        setCurrentLeftWheel(getLeftValue() - 1);
    }

    public void setRightColor(int mCenterColor, int mExtroColor) {
        mRightWheel.setmCenterColor(mCenterColor);
        mRightWheel.setmExtroColor(mExtroColor);
        // 强制刷新颜色
        setCurrentRightWheel(getRightValue() + 1);
        // The same up-then-down step as the left wheel, with a net change of zero.
        setCurrentRightWheel(getRightValue() - 1);
    }
}
