/*
 * Fragment for the baby environment main page. It inflates its layout, sets up the title and
 * bottom bars through the base class, and fills a one-wheel picker with the temperatures 30 down
 * to 18. When the wheel stops scrolling, the selected temperature is sent through
 * sendTemperatureOrder, and the result is only logged by mOnExcuteOrderCompletedListener. Tapping
 * the baby icon, the text or the arrow opens BabyHeathMonitorActivity with a flag saying the call
 * came from this page. animateDismissView and animateApearView are overridden with 200 ms alpha
 * fades.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.animation.ObjectAnimator;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.view.wheel.OnWheelScrollListener;
import com.galdarix.uhome.starbox.view.wheel.ScrollWheelPickerView;
import com.galdarix.uhome.starbox.view.wheel.WheelView;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.Arrays;

public class BabyEnvironmentMainFragment extends BaseControllFragment implements MainActivity.OnChangeListener {
	private static final String TAG = "BabyEnvironmentMainFragment";
	private LinearLayout mBabyLinearLayout;
	private TextView mBabyText;
	private ImageView mBabyNextDown;
	/**
	 * Intent extra key; BabyHeathMonitorActivity reads it with a default of false.
	 */
	public static String ISFROMBABYMAIN = "is_from_babymain";
	/**
	 * Sent as the value of ISFROMBABYMAIN; nothing in this class assigns it again, so this
	 * fragment always sends true.
	 */
	private boolean isFromBabyMain = true;
	private ScrollWheelPickerView mPickerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated with a null parent, so no container applies layout params to its
		// root.
		View view = inflater.inflate(R.layout.activity_babyenvironment_main, null);

		initTitleBar(view);
		initButtomView(view);

		mBabyText = (TextView) view.findViewById(R.id.baby_txt);
		mBabyLinearLayout = (LinearLayout) view.findViewById(R.id.icon_baby);
		mBabyNextDown = (ImageView) view.findViewById(R.id.nextdown);
		mPickerView = (ScrollWheelPickerView) view
				.findViewById(R.id.scrollWheelPickerView2);
		setLisener();

		PickerWheelMethod();

		return view;
	}

	private void PickerWheelMethod() {
		// This runs before the wheel has data; the final starting position is set by the call at
		// the end of this method.
		mPickerView.setCurrentLeftWheel(5);
		mPickerView.setWheelNumber(1);
		// The array holds 13 labels, so index i holds 30 - i: index 0 is "30", index 10 is "20"
		// and index 12 is "18".
		String[] items = new String[13];
		int j = 0;
		for (int i = 30; i >= 18; i--) {
			String tempName = String.valueOf(i);
			items[j] = tempName;
			j++;
		}
		mPickerView.setLeftDatas(Arrays.asList(items));
		mPickerView.initView(70, 3, true, false);
		mPickerView.getmLeftWheel().addScrollingListener(
				new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {

					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						int value = wheel.getCurrentItem();
						// The wheel's current item is an index into items, so index 5 parses to a
						// temperature of 25.
						int temprature = Integer.parseInt(items[value]);
						Logger.i(TAG, "value = "+value+" temprature = "+temprature);
						// Each stop of the wheel sends one order, even if the value did not
						// change.
						sendTemperatureOrder(temprature,mOnExcuteOrderCompletedListener);
					}

				});
		// This runs after the listener is attached and selects index 10, which is 20 degrees.
		mPickerView.setCurrentLeftWheel(10);
	}

	/**
	 * All three views share one action, so a tap on any of them opens the monitor page.
	 */
	private void setLisener() {
		mBabyLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intentToMonitor();
			}
		});
		mBabyText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intentToMonitor();
			}
		});
		mBabyNextDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intentToMonitor();
			}
		});
	}

	@Override
	public void animateDismissView(View v) {
		// Only alpha is animated, so the view stays in the layout and keeps its visibility at
		// alpha 0.
		ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
		oa.setDuration(200);
		oa.start();
	}

	@Override
	public void animateApearView(View v) {
		ObjectAnimator oa = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
		oa.setDuration(200);
		oa.start();
	}

	private void intentToMonitor() {
		Intent intenttext = new Intent(getActivity(),
				BabyHeathMonitorActivity.class);
		intenttext.putExtra(ISFROMBABYMAIN, isFromBabyMain);
		startActivity(intenttext);
	}
	
	/**
	 * Shared listener for temperature orders; it logs success, or on failure the error's value and
	 * name, and shows nothing in the UI.
	 */
	private USDKDeviceManager.OnExcuteOrderCompletedListener mOnExcuteOrderCompletedListener = new USDKDeviceManager.OnExcuteOrderCompletedListener() {

		@Override
		public void onExcuteSuccess() {
			Logger.i(TAG, "命令执行成功");
		}

		@Override
		public void onExcuteFailed(uSDKErrorConst err) {
			Logger.i(TAG, "命令执行失败"+"===value"+err.getValue()+",name="+err.name());
		}
	};

}
