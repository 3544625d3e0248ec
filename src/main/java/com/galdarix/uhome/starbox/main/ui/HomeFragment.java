package com.galdarix.uhome.starbox.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * The main control page of MainActivity (the middle page of its pager): the room, the set and the
 * indoor temperature of the current air conditioner, its mode and wind speed, buttons that set the
 * temperature one degree up or down, and arrows to the mode page (left) and the wind-speed page
 * (right). The title bar and the bottom panel (shutdown, timing shutdown) come from
 * BaseControllFragment.
 */
public class HomeFragment extends BaseControllFragment
		implements MainActivity.OnDeviceSelectedListener {

	static final int MIN_TEMPERATURE = 16;
	static final int MAX_TEMPERATURE = 30;

	private OnPageScrollListener mPageScrollListener;
	private TextView mTemperatureText;
	private TextView mIndoorTemperatureText;
	private TextView mModeText;
	private TextView mWindText;
	private int mMode = 1;
	/** The temperature of the last order from this page (0 before the first): the unit's reports lag it. */
	private int mSetTemperature;

	public void setonPageScrollListener(OnPageScrollListener listener) {
		mPageScrollListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_control, container, false);
		initTitleBar(view);
		initButtomView(view);
		mTemperatureText = (TextView) view.findViewById(R.id.home_temperature);
		mIndoorTemperatureText = (TextView) view.findViewById(R.id.home_indoor_temperature);
		mModeText = (TextView) view.findViewById(R.id.home_mode);
		mWindText = (TextView) view.findViewById(R.id.home_wind);
		((ImageButton) view.findViewById(R.id.home_temperature_up)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTemperature(1);
			}
		});
		((ImageButton) view.findViewById(R.id.home_temperature_down)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTemperature(-1);
			}
		});
		view.findViewById(R.id.home_to_mode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPageScrollListener != null) {
					mPageScrollListener.onScroll(0);
				}
			}
		});
		view.findViewById(R.id.home_to_wind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPageScrollListener != null) {
					mPageScrollListener.onScroll(2);
				}
			}
		});
		mMode = getCurrentMode();
		refreshDeviceView();
		return view;
	}

	/** Shows the current device's room in the title. */
	public void refreshCurrentRoom() {
		if (mTitleText != null) {
			mTitleText.setText(StartBoxDeviceManager.getInstance().getCurrentDeviceRoomName());
		}
		refreshDeviceView();
	}

	@Override
	public void OnDeviceSelected(String mac) {
		mSetTemperature = 0;
		mMode = getCurrentMode();
		refreshCurrentRoom();
	}

	@Override
	public void OnModeChange(int mode) {
		mMode = mode;
		refreshDeviceView();
	}

	@Override
	public void OnWindLevelChange(int level) {
		if (mWindText != null) {
			String[] winds = getResources().getStringArray(R.array.v1_home_wind_levels);
			if (level >= 0 && level < winds.length) {
				mWindText.setText(winds[level]);
			}
		}
	}

	/**
	 * Sets the temperature one degree up or down within 16..30 through the group order of
	 * BaseControllFragment, stepping from the last temperature ordered here until the unit reports
	 * it (from the unit's own otherwise); without a device, or at the limit, nothing is sent.
	 */
	void changeTemperature(int delta) {
		Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
		if (device == null || device.getmFirstSubDevice() == null) {
			ToastUtil.showToast(getActivity(), R.string.sdk_cmd_fail_tip);
			return;
		}
		int current = mSetTemperature != 0 ? mSetTemperature : parseTemperature(device.getmFirstSubDevice().getTemperature());
		final int target = current + delta;
		if (target < MIN_TEMPERATURE || target > MAX_TEMPERATURE) {
			return;
		}
		mSetTemperature = target;
		sendTemperatureOrder(target, new USDKDeviceManager.OnExcuteOrderCompletedListener() {
			@Override
			public void onExcuteSuccess() {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mTemperatureText.setText(String.valueOf(target));
						}
					});
				}
			}

			@Override
			public void onExcuteFailed(uSDKErrorConst errorCode) {
				mSetTemperature = 0;
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil.showToast(getActivity(), R.string.sdk_cmd_fail_tip);
						}
					});
				}
			}
		});
	}

	private static int parseTemperature(String value) {
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				// falls through to the default
			}
		}
		return 26;
	}

	private void refreshDeviceView() {
		// the main page also refreshes this page while another mode's page is shown
		if (mTemperatureText == null || !isAdded()) {
			return;
		}
		String[] modes = getResources().getStringArray(R.array.v1_home_modes);
		mModeText.setText(mMode >= 1 && mMode <= modes.length ? modes[mMode - 1] : "");
		Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
		ComplexDevice sub = device == null ? null : device.getmFirstSubDevice();
		if (sub == null) {
			mTemperatureText.setText("--");
			mIndoorTemperatureText.setText("--");
			return;
		}
		if (String.valueOf(mSetTemperature).equals(sub.getTemperature())) {
			mSetTemperature = 0;
		}
		mTemperatureText.setText(mSetTemperature != 0 ? String.valueOf(mSetTemperature)
				: (TextUtils.isEmpty(sub.getTemperature()) ? "--" : sub.getTemperature()));
		mIndoorTemperatureText.setText(TextUtils.isEmpty(sub.getIndoorTemperature()) ? "--" : sub.getIndoorTemperature());
		String wind = sub.getWindSpeed();
		String[] windCodes = {"30d001", "30d002", "30d003", "30d005"};
		for (int i = 0; i < windCodes.length; i++) {
			if (windCodes[i].equals(wind)) {
				OnWindLevelChange(i);
			}
		}
	}
}
