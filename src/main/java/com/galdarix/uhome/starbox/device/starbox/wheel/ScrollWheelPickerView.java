/*
 * Two-wheel picker inflated from a layout, where each wheel shows one list of strings. The caller
 * sets the lists, then calls initView, which builds the adapters and runs startListener. Wheel
 * change callbacks record each wheel's latest index, which the getters return, and forward it to
 * one external listener. Scroll start and finish are passed on to a second external listener. When
 * scrolling is disabled, onInterceptTouchEvent swallows all touches.
 */
package com.galdarix.uhome.starbox.device.starbox.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galdarix.uhome.starbox.R;

import java.util.List;

public class ScrollWheelPickerView extends FrameLayout {
	/**
	 * External listeners, either of which may be null. The inner listeners built in startListener
	 * check them on every event.
	 */
	OnWheelScrollListener scrollingListener;
	OnScrollWheelChangedListener mOnWheelChangedListener;
	private Context mContext;
	private View view;

	private ArrayWheelAdapter<String> leftAdapter;
	private ArrayWheelAdapter<String> rightAdapter;

	private WheelView mLeftWheel;
	private WheelView mRightWheel;

	private List<String> leftDatas;
	private List<String> rightDatas;
	private boolean mScrollable = true;
	/**
	 * Guards against adding the scroll listener twice, because clearWheelListener removes only the
	 * changing listeners.
	 */
	private boolean mScrollListenerAdded = false;

	/**
	 * The last known index of each wheel, set both by the setCurrent methods and by the wheels'
	 * change callbacks.
	 */
	int mInitialLeftValue;
	int mInitialRightValue;

	public ScrollWheelPickerView(Context context) {
		// The chained constructor has already set mContext and inflated the wheels.
		this(context, null);
		mContext = context;
	}

	public ScrollWheelPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because of attachToRoot true, the layout's views become children of this FrameLayout,
		// and the wheels are found inside it.
		view = li.inflate(R.layout.wash_ctrl_wheel, this, true);
		mLeftWheel = (WheelView) view.findViewById(R.id.left_wheel);
		mRightWheel = (WheelView) view.findViewById(R.id.right_wheel);

	}

	/**
	 * setLeftDatas and setRightDatas must run first. A wheel whose list is null keeps its previous
	 * adapter and settings.
	 */
	public void initView(int textSize, int visibleItems, boolean isEnabled, boolean cyclic) {
		if (leftDatas != null) {
			String[] leftvalues = new String[leftDatas.size()];
			leftDatas.toArray(leftvalues);
			leftAdapter = new ArrayWheelAdapter<String>(mContext, leftvalues);
			leftAdapter.setTextSize(textSize);
			leftAdapter.setTextColor(getResources().getColor(R.color.black));
			mLeftWheel.setCyclic(cyclic);

			mLeftWheel.setViewAdapter(leftAdapter);
			mLeftWheel.setIsDrawItemBackground(false);
			mLeftWheel.setIsDrawBackgroundGrid(false);
			mLeftWheel.setVisibleItems(visibleItems);
			mLeftWheel.setSelectedItemColor(isEnabled);
		}

		if (rightDatas != null) {
			String[] rightvalues = new String[rightDatas.size()];
			rightDatas.toArray(rightvalues);
			rightAdapter = new ArrayWheelAdapter<String>(mContext, rightvalues);
			rightAdapter.setTextSize(textSize);
			rightAdapter.setTextColor(getResources().getColor(R.color.black));
			mRightWheel.setCyclic(cyclic);

			mRightWheel.setViewAdapter(rightAdapter);
			mRightWheel.setIsDrawItemBackground(false);
			mRightWheel.setIsDrawBackgroundGrid(false);
			mRightWheel.setVisibleItems(visibleItems);
			mRightWheel.setSelectedItemColor(isEnabled);

		}
		startListener();

	}

	public void startListener() {
		OnScrollWheelChangedListener listener1 = new OnScrollWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mInitialLeftValue = newValue;
				if (mOnWheelChangedListener != null) {
					// Both wheels report to the same external listener, so callers tell them apart
					// by the wheel argument.
					mOnWheelChangedListener.onChanged(wheel, oldValue, mInitialLeftValue);
				}

			}
		};

		OnScrollWheelChangedListener listener2 = new OnScrollWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				mInitialRightValue = newValue;
				if (mOnWheelChangedListener != null) {
					mOnWheelChangedListener.onChanged(wheel, oldValue, newValue);

				}

			}
		};

		// Clearing first keeps repeated initView calls from stacking one more changing listener
		// per wheel each time.
		clearWheelListener();
		mLeftWheel.addChangingListener(listener1);
		mRightWheel.addChangingListener(listener2);

		if (leftAdapter != null) {
			// Notifies the adapter's observers of a data change, so each wheel refreshes with the
			// adapter just built.
			leftAdapter.notifyDataChangedEvent();
		}

		if (rightAdapter != null) {
			rightAdapter.notifyDataChangedEvent();

		}

		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				if (scrollingListener != null) {
					scrollingListener.onScrollingStarted(wheel);
				}
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				if (scrollingListener != null) {
					scrollingListener.onScrollingFinished(wheel);
				}
			}
		};
		
		// The scroll listener is attached only on the first call. Later calls build a new one and
		// discard it.
		if (!mScrollListenerAdded) {
			mLeftWheel.addScrollingListener(scrollListener);
			mRightWheel.addScrollingListener(scrollListener);
			mScrollListenerAdded = true;
		}
	}

	/**
	 * Only wheels that have a data list are changed.
	 */
	public void setVisibleItems(int visibleItems) {
		if (leftDatas != null) {
			mLeftWheel.setVisibleItems(visibleItems);
		}

		if (rightDatas != null) {
			mRightWheel.setVisibleItems(visibleItems);

		}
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
	 * Rebuilds the right wheel with fixed styling: size 38, white text, non-cyclic. The new
	 * adapter is local, so the rightAdapter field still holds the one from initView. The visible
	 * item count is left unchanged.
	 */
	public void justRefreshRightwheel(){
		if (rightDatas != null) {
			String[] rightvalues = new String[rightDatas.size()];
			rightDatas.toArray(rightvalues);
			ArrayWheelAdapter<String> rightAdapter = new ArrayWheelAdapter<String>(mContext, rightvalues);
			rightAdapter.setTextSize(38);
			rightAdapter.setTextColor(getResources().getColor(R.color.text_color_white));
			mRightWheel.setCyclic(false);
			mRightWheel.setViewAdapter(rightAdapter);
			mRightWheel.setIsDrawItemBackground(false);
			mRightWheel.setIsDrawBackgroundGrid(false);
		}
	}
	

	public void setCurrentLeftWheel(int left) {
		mInitialLeftValue = left;	
		// The left wheel moves with animation. The right wheel, in setCurrentRightWheel, moves
		// without it.
		mLeftWheel.setCurrentItem(mInitialLeftValue, true);
		
	}

	public void setCurrentRightWheel(int right) {
		mInitialRightValue = right;
		mRightWheel.setCurrentItem(mInitialRightValue);
	}

	/**
	 * This one listener receives changes from both wheels.
	 */
	public void setOnTimeChangedListener(OnScrollWheelChangedListener listener) {
		mOnWheelChangedListener = listener;
	}

	public void setWheelScrollListener(OnWheelScrollListener listener) {
		this.scrollingListener = listener;
	}

	public int getLeftValue() {
		return mInitialLeftValue;
	}

	public int getRightValue() {
		return mInitialRightValue;
	}

	/**
	 * 1 hides the right wheel with GONE, 2 shows both, and any other value leaves visibility as it
	 * is.
	 */
	public void setWheelNumber(int wheelnumber) {
		if (wheelnumber == 1) {
			mLeftWheel.setVisibility(View.VISIBLE);
			mRightWheel.setVisibility(View.GONE);
		} else if (wheelnumber == 2) {

			mLeftWheel.setVisibility(View.VISIBLE);
			mRightWheel.setVisibility(View.VISIBLE);

		}

	}

	public void setLeftDatas(List<String> leftDatas) {
		this.leftDatas = leftDatas;

	}

	public void setRightDatas(List<String> rightDatas) {
		this.rightDatas = rightDatas;
	}

	public void setScrollable(boolean mScrollable) {
		this.mScrollable = mScrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Returning true intercepts every touch, so the wheels never receive touches while
		// scrolling is off.
		if (mScrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return true;
		}

	}

	/**
	 * Only the left wheel's colours are changed. setRightColor handles the right wheel.
	 */
	public void setTextColor(int centercolor, int extroColor) {
		mLeftWheel.setmCenterColor(centercolor);
		mLeftWheel.setmExtroColor(extroColor);

	}
	
	public void setRightColor(int centerColor,int extroColor){
		mRightWheel.setmCenterColor(centerColor);
		mRightWheel.setmExtroColor(extroColor);
		// Moving the right wheel forward one item and back makes it redraw with the new colours.
		// The stored value ends where it began: 3 becomes 4 and then 3 again.
		setCurrentRightWheel(this.getRightValue()+1);
		setCurrentRightWheel(this.getRightValue()-1);
	}

	/**
	 * Only the left wheel is affected.
	 */
	public void setEnabledColor(boolean isEnabled) {
		mLeftWheel.setSelectedItemColor(isEnabled);
	}

}
