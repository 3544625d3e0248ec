package com.galdarix.uhome.starbox.view.wheel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 双统轮滚动选择器(各自独立选择完成后再进行操作)
 */
public class HaierScrollWheelPicker implements View.OnClickListener, OnScrollWheelChangedListener{
    /**
     * Passed back unchanged with every wheel change so the callback can tell which picker setup is
     * showing.
     */
    public static enum WheelType{
        Reservation("1"),//预约
        Dry("2");
        private String id;

        public String getId() {
            return id;
        }

        private WheelType(String id) {
            this.id = id;
        }
        
    }

    private WheelType wheelType;

    private ScrollWheelPickerView mTimePicker;

    private OnWheelChangedListener mCallback;

    private int mLeftIndex;

    private int mRightIndex;

    private TextView mTimePickerDivider;

    private View view;

    /**
     * wheel callback
     */
    public interface OnWheelChangedListener {
        /**
         * left and right are the wheel indices stored by ScrollWheelPickerView, not the item
         * strings.
         */
        public abstract void onWheelChanged(int left, int right, WheelType wheelType);
    }

    /**
     * init Wheel Picker
     * 
     * @param view
     * @param callBack
     * @param leftDefaultIndex left default init index
     * @param rigthDefaultIndex right default init index
     * @param leftDatas
     * @param rightDatas
     * @param wheelNumber
     * @param wheel
     * @param divider
     * @param textSize
     * @param visibleItems
     * @param choseColor
     * @param isCyclic
     */
    public HaierScrollWheelPicker(Context mActivity, View view, OnWheelChangedListener callBack, int leftDefaultIndex,
            int rigthDefaultIndex, List<String> leftDatas, List<String> rightDatas, int wheelNumber, Integer wheel,
            Integer divider, int textSize, int visibleItems, boolean choseColor, boolean isCyclic) {
        // The data lists must be set before initView, which builds the adapters from them. The
        // picker registers itself last, after the starting positions are applied. wheelType stays
        // null here, so callbacks receive null until setCurrentWheelType or updateWheel sets one.
        this.mCallback = callBack;
        this.mLeftIndex = leftDefaultIndex;
        this.mRightIndex = rigthDefaultIndex;
        this.view = view;
        mTimePicker = (ScrollWheelPickerView) view.findViewById(wheel);
        mTimePickerDivider = (TextView) view.findViewById(divider);
        mTimePicker.setLeftDatas(leftDatas);
        mTimePicker.setRightDatas(rightDatas);
        android.util.Log.i("updateWheel", "updateWheel2");
        mTimePicker.initView(textSize, visibleItems, choseColor, isCyclic);
        setWheelNumber(wheelNumber);
        mTimePicker.setCurrentLeftWheel(mLeftIndex);
        mTimePicker.setCurrentRightWheel(mRightIndex);
        mTimePicker.setOnTimeChangedListener(this);

    }
    /**
     * Only looks up the two views. No data, positions or listener are set, so
     * updateWheel(WheelType, ...) has to run before the wheels show anything.
     */
    public HaierScrollWheelPicker(Context mActivity, View view, OnWheelChangedListener callBack, Integer wheel,
            Integer divider) {
        this.mCallback = callBack;
        this.view = view;
        mTimePicker = (ScrollWheelPickerView) view.findViewById(wheel);
        mTimePickerDivider = (TextView) view.findViewById(divider);

    }

    /**
     * init Wheel Picker
     * 
     * @param mActivity
     * @param wheelType 预约轮滚控件的唯一id
     * @param view
     * @param callBack
     * @param wheel
     * @param divider
     * @param leftDefaultIndex left default init index
     * @param rigthDefaultIndex right default init index
     * @param leftDatas
     * @param rightDatas
     * @param wheelNumber
     * @param textSize
     * @param visibleItems
     * @param choseColor
     * @param isCyclic
     */
    public HaierScrollWheelPicker(Context mActivity, WheelType wheelType, View view, OnWheelChangedListener callBack, Integer wheel,
            Integer divider, int leftDefaultIndex,int rigthDefaultIndex, List<String> leftDatas, List<String> rightDatas, 
            int wheelNumber,int textSize, int visibleItems, boolean choseColor, boolean isCyclic) {
        // Like the first constructor, this one applies the starting positions and then
        // registers the picker as listener.
        this.mCallback = callBack;
        mTimePicker = (ScrollWheelPickerView) view.findViewById(wheel);
        mTimePickerDivider = (TextView) view.findViewById(divider);
        this.wheelType = wheelType;
        this.mLeftIndex = leftDefaultIndex;
        this.mRightIndex = rigthDefaultIndex;
        mTimePicker.setLeftDatas(leftDatas);
        mTimePicker.setRightDatas(rightDatas);
        mTimePicker.initView(textSize, visibleItems, choseColor, isCyclic);
        setWheelNumber(wheelNumber);
        mTimePicker.setCurrentLeftWheel(mLeftIndex);
        mTimePicker.setCurrentRightWheel(mRightIndex);
        mTimePicker.setOnTimeChangedListener(this);
    }

    /**
     * just update wheelItem list views
     * 
     * @param visibleItems
     * @param leftDefaultIndex
     * @param rigthDefaultIndex
     */
    public void updateWheel(int visibleItems, int leftDefaultIndex, int rigthDefaultIndex, int mCenterColor,
            int mExtroColor) {
        this.mLeftIndex = leftDefaultIndex;
        this.mRightIndex = rigthDefaultIndex;
        // Listeners are removed first because startListener adds a new pair each time rather than
        // replacing them. The moves and colour refreshes below, which shift each wheel by +1 and
        // then -1, therefore run with no listener attached.
        mTimePicker.clearWheelListener();
        mTimePicker.setCurrentLeftWheel(mLeftIndex);
        mTimePicker.setCurrentRightWheel(mRightIndex);
        mTimePicker.setTextColor(mCenterColor, mExtroColor);
        mTimePicker.setRightColor(mCenterColor, mExtroColor);
        mTimePicker.setVisibleItems(visibleItems);
        mTimePicker.startListener();
        mTimePicker.setOnTimeChangedListener(this);
    }

    /**
     * 更新轮滚, 并做好监听
     * 
     * @param wheelType
     * @param leftDefaultIndex
     * @param rigthDefaultIndex
     * @param leftDatas
     * @param rightDatas
     * @param wheelNumber
     * @param textSize
     * @param visibleItems
     * @param choseColor
     * @param isCyclic
     */
    public void updateWheel(WheelType wheelType, int leftDefaultIndex, int rigthDefaultIndex, List<String> leftDatas,
            List<String> rightDatas, int wheelNumber, int textSize, int visibleItems, boolean choseColor,
            boolean isCyclic, int mCenterColor, int mExtroColor) {
        this.wheelType = wheelType;
        this.mLeftIndex = leftDefaultIndex;
        this.mRightIndex = rigthDefaultIndex;

        // Detaches the old listeners. initView attaches a fresh pair, so the position and colour
        // changes after it happen with listeners in place.
        mTimePicker.clearWheelListener();
        mTimePicker.setLeftDatas(leftDatas);
        mTimePicker.setRightDatas(rightDatas);
        android.util.Log.i("updateWheel", "updateWheel1");
        mTimePicker.initView(textSize, visibleItems, choseColor, isCyclic);
        mTimePicker.setCurrentLeftWheel(mLeftIndex);
        mTimePicker.setCurrentRightWheel(mRightIndex);
        setWheelNumber(wheelNumber);

        mTimePicker.setOnTimeChangedListener(this);
        // 设置滚轮颜色
        mTimePicker.setTextColor(mCenterColor, mExtroColor);
    }
    
    /**
     * justt update right wheel view
     * 
     * @param rigthDefaultIndex
     * @param rightDatas
     */
    public void updateRightWheel(int rigthDefaultIndex, List<String> rightDatas) {
        // The position is set before the new list arrives. justRefreshRightwheel styles the right
        // wheel with fixed size 38, white text and no cycling, whatever initView was given.
        this.mRightIndex = rigthDefaultIndex;
        mTimePicker.setCurrentRightWheel(mRightIndex);
        mTimePicker.setRightDatas(rightDatas);
        mTimePicker.justRefreshRightwheel();

        mTimePicker.setOnTimeChangedListener(this);
       
    }

    /**
     * 1 hides the divider and 2 shows it; other values leave it as it was but are still passed on.
     */
    public void setWheelNumber(int wheelNumber) {
        if (wheelNumber == 1) {
            mTimePickerDivider.setVisibility(View.GONE);
        } else if (wheelNumber == 2) {
            mTimePickerDivider.setVisibility(View.VISIBLE);
        }
        mTimePicker.setWheelNumber(wheelNumber);
    }

    /**
     * 当滚轮有内容时变更后及时变更当前wheelType
     * @param wheelType
     */
    public void setCurrentWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Reads both stored indices instead of using oldValue/newValue, so one callback always
        // reports the pair. The wheel listener updates its index before forwarding, so the changed
        // side is already current.
        int left = mTimePicker.getLeftValue();
        int right = mTimePicker.getRightValue();
        if (mCallback != null) {
            mCallback.onWheelChanged(left, right, wheelType);
        }
    }

}
