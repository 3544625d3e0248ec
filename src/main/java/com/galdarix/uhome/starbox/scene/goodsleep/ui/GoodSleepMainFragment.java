package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;

import java.util.Arrays;

/**
 * 好睡眠主界面: the night's temperature curve, one point an hour from 13:00 to 12:00
 * (GOOD_SLEEP_TEMP, which the temperature setting screen changes slot by slot). Tapping a point
 * shows its hour and temperature; the stop button leaves good sleep for the mode page.
 */
public class GoodSleepMainFragment extends BaseControllFragment {

	/** The curve's temperatures, index 0 at 13:00 and index 23 at 12:00. */
	public static String[] GOOD_SLEEP_TEMP = new String[] { "26", "26", "26", "26", "26", "26",
			"26", "26", "26", "26", "27", "27", "28", "28", "28", "28", "28", "27", "26", "26",
			"26", "26", "26", "26" };

	static final String[] HOURS = new String[] { "13:00", "14:00", "15:00", "16:00", "17:00",
			"18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00",
			"04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00" };

	private GoodSleepIntoTempView mCurveView;
	private TextView mSelectedText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goodsleep_curve, container, false);
		initTitleBar(view);
		initButtomView(view);
		mSelectedText = (TextView) view.findViewById(R.id.goodsleep_selected_point);
		mCurveView = new GoodSleepIntoTempView(getActivity(), isHeat());
		mCurveView.setInfo(Arrays.asList(GOOD_SLEEP_TEMP));
		mCurveView.setOnTouchListener(new GoodSleepScrollViewTouchListener() {
			@Override
			public boolean onTouch(MotionEvent event, int position) {
				showPoint(position);
				mCurveView.invalidate();
				return true;
			}
		});
		((FrameLayout) view.findViewById(R.id.goodsleep_curve_container)).addView(mCurveView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.findViewById(R.id.goodsleep_stop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					((MainActivity) getActivity()).onScroll(0);
				}
			}
		});
		showPoint(mCurveView.currentTouch);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// the temperature setting screen may have changed a slot
		if (mCurveView != null) {
			mCurveView.setInfo(Arrays.asList(GOOD_SLEEP_TEMP));
			mCurveView.invalidate();
			showPoint(mCurveView.currentTouch);
		}
	}

	void showPoint(int position) {
		if (position >= 0 && position < HOURS.length) {
			mSelectedText.setText(HOURS[position] + "  " + GOOD_SLEEP_TEMP[position] + "℃");
		}
	}

	/** Heating when the air conditioner runs in heat mode (30d004), else cooling. */
	private static boolean isHeat() {
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
				&& StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null) {
			String mode = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice().getDeviceMode();
			return !TextUtils.isEmpty(mode) && mode.equals("30d004");
		}
		return false;
	}
}
