/*
 * Hosts the main screen: a three-page pager (mode list, a swappable middle content page, wind
 * speed) under a sliding side menu, and drives it from the state of the current device held by
 * StartBoxDeviceManager. Selecting a mode swaps the fragment at index 1 of the shared fragments
 * list, points mListener at it and refreshes the adapter. Device changes reach the activity
 * through a sub-device listener and menu selections, which toggle a waiting overlay and re-apply
 * the mode the device reports. resetDeviceMode turns the last chosen mode into a group order for
 * the device. onCreate either sends the user to login, leaving the UI unset, or builds the whole
 * UI and schedules a daily 22:00 reminder broadcast.
 */
package com.galdarix.uhome.starbox.main.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galdarix.uhome.starbox.ExhibitionActivity;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.AppManager;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpExecuter;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpResult;
import com.galdarix.uhome.starbox.module.device.service.DeviceBusinessState;
import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;
import com.galdarix.uhome.starbox.scene.goodsleep.service.GoodSleepNotifyReceiver;
import com.galdarix.uhome.starbox.scene.goodsleep.ui.GoodSleepGuideFragment;
import com.galdarix.uhome.starbox.scene.goodsleep.ui.GoodSleepMainFragment;
import com.galdarix.uhome.starbox.scene.goodsleep.ui.GoodSleepingRemind;
import com.galdarix.uhome.starbox.scene.humudity.ui.AutoHumudityFragment;
import com.galdarix.uhome.starbox.scene.humudity.ui.HumudityFragment;
import com.galdarix.uhome.starbox.scene.timingshutdown.ui.ShutDownFragment;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.BabyAgeUtil;
import com.galdarix.uhome.starbox.utils.Logger;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.TimeUtil;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.main.ScrollViewPager;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 主视图类
 */
public class MainActivity extends SlidingFragmentActivity implements
		OnPageScrollListener,
		AirModeSelectFragment.onModeSelectListener,
		SpeedAdjustFragment.onWindSelectListener {

	/**
	 * Custom pager whose setPagingEnabled locks or unlocks swiping; the full-screen scene modes
	 * lock it.
	 */
	private ScrollViewPager pager = null;
	/** 保存用户第一次按返回键的时间 **/
	private long exitTime = 0;
	private SlidingMenu mMenu;
	/**
	 * Page list read directly by ControlAdapter; index 0 is mode selection, index 1 the content
	 * slot replaced on mode change, index 2 wind speed.
	 */
	private List<Fragment> fragments;
	private ControlAdapter mControlAdapter;
	private OnDeviceSelectedListener mDeviceSelectedListener;
	/**
	 * Receives page, mode and wind events; it is re-pointed at whichever fragment onModeSelect
	 * places at index 1 (except the shutdown and reminder pages).
	 */
	private OnChangeListener mListener;
	private Fragment mContentFragment;
	private int mCurrentMode = -1;
	private HomeFragment homeFragment;
	private RelativeLayout mWaitDevice;
	private ComplexDevice mCurentComplexDevice;
	private static final String TAG = "MainActivity";
	/**
	 * Numeric mode code of the last home-page mode (1 smart control, 2 baby, 5 super cool, 6 quick
	 * warm); the good-sleep mode also stores 1. resetDeviceMode reads it to choose the command.
	 */
	private int mDeviceLastMode = 1;
	/**
	 * Stays "0" until onCreate loads it from resources; the sub-device listener opens
	 * ExhibitionActivity only when it is not "0".
	 */
	private String verison = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_main);
		setBehindContentView(R.layout.menu_frame);
		// The flag is written true by onSaveInstanceState and false by onDestroy, so true here
		// means state was saved without a normal destroy afterwards.
		boolean stoped = (Boolean) SharedPreferencesHelper.getParam(
				getApplicationContext(), "activity_stoped", false);
		if (StartBoxDeviceManager.getInstance().getmBindDeviceList().size() == 0
				&& stoped) {
			// Cleared first so the next creation does not redirect to login again.
			SharedPreferencesHelper.setParam(getApplicationContext(),
					"activity_stoped", false);
			Intent lastIntent = new Intent(MainActivity.this,
					LoginActivity.class);
			lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(lastIntent);
			// On this path none of the menu, pager or fragment fields are initialised.
			finish();
		} else {
			LeftMenuFragment leftMenuFragment = new LeftMenuFragment();

			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, leftMenuFragment).commit();

			mMenu = getSlidingMenu();
			mMenu.setFadeEnabled(false);
			mMenu.setFadingEdgeLength(0);
			mMenu.setVerticalFadingEdgeEnabled(false);
			mMenu.setAboveOffset(0);
			mMenu.setShadowWidthRes(R.dimen.shadow_width);
			mMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			mMenu.setBackgroundImage(R.drawable.bg_sidebar);

			mMenu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {
					// Grows the menu from 0.75 to full size as it opens: percentOpen 0 gives 0.75,
					// 0.5 gives 0.875, 1 gives 1.0.
					float scale = (float) (percentOpen * 0.25 + 0.75);
					canvas.scale(scale, scale, -canvas.getWidth() / 2,
							canvas.getHeight() / 2);
				}
			});

			mMenu.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
				@Override
				public void transformCanvas(Canvas canvas, float percentOpen) {
					// Shrinks the content the opposite way, 1.0 closed down to 0.75 fully open,
					// pivoting on the left edge at mid height.
					float scale = 1f - 0.25f * percentOpen;
					canvas.scale(scale, scale, 0, canvas.getHeight() / 2f);
				}
			});

			pager = (ScrollViewPager) findViewById(R.id.pager);
			mWaitDevice = (RelativeLayout) findViewById(R.id.wait_device);

			// Page order matters: onPageSelected refreshes page 0, and onModeSelect always
			// replaces index 1.
			fragments = new ArrayList<Fragment>();
			final AirModeSelectFragment airModeSelectFragment = new AirModeSelectFragment();
			airModeSelectFragment.setonModeSelectListener(this);
			fragments.add(airModeSelectFragment);

			homeFragment = new HomeFragment();
			fragments.add(homeFragment);
			// The home fragment can ask the activity to scroll pages (onScroll) and also receives
			// change events and device selections.
			homeFragment.setonPageScrollListener(this);
			setonChangeListener(homeFragment);
			setDeviceSelectedListener(homeFragment);

			SpeedAdjustFragment speedAdjustFragment = new SpeedAdjustFragment();
			speedAdjustFragment.setonModeSelectListener(this);
			fragments.add(speedAdjustFragment);

			mControlAdapter = new ControlAdapter(getSupportFragmentManager(),
					fragments);
			pager.setAdapter(mControlAdapter);
			// A limit of 2 keeps all three pages alive on either side of the current one.
			pager.setOffscreenPageLimit(2);
			// Opens on the middle content page.
			pager.setCurrentItem(1);
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					Logger.d("VP", "onPageSelected position=" + position);
					if (mListener != null) {
						mListener.OnViewPageChange(position);
					}
					// The mode list is refreshed each time it scrolls into view, so its highlight
					// follows modes changed elsewhere.
					if (position == 0) {
						airModeSelectFragment.refreshSelectedMode();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					Logger.d("VP", "onPageScrolled position=" + position + " positionOffset="
							+ positionOffset + " positionOffsetPixels=" + positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					Logger.d("VP", "onPageScrollStateChanged state=" + state);
				}
			});

			StartBoxDeviceManager.getInstance().registeSubDeviceStateChangeLister();
			leftMenuFragment.setSlidingMenu(mMenu);
			if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null)
				mCurentComplexDevice = StartBoxDeviceManager.getInstance()
						.getCurrentDevice().getmFirstSubDevice();
			// The same listener is set again in onResume, so returning to this screen re-attaches
			// it.
			StartBoxDeviceManager.getInstance()
					.setCurrentSubDeviceChangeListenr(
							mCurrenrSubDeviceChangeListenr);
			// The overlay is hidden only when the first sub-device exists and its status equals
			// STATUS_READY; a missing device or null status shows it.
			if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
					&& StartBoxDeviceManager.getInstance().getCurrentDevice()
							.getmFirstSubDevice() != null
					&& StartBoxDeviceManager.getInstance().getCurrentDevice()
							.getmFirstSubDevice().getStatus() != null
					&& StartBoxDeviceManager.getInstance().getCurrentDevice()
							.getmFirstSubDevice().getStatus()
							.equals(uSDKDeviceStatusConst.STATUS_READY)) {

				dismissWaitDeviceView();
			} else {
				showWaitDeviceView();

			}
			// Rescheduled on every creation; goodSleepNotify cancels the previous alarm first.
			goodSleepNotify();
			Logger.i(TAG, "onCreate");
			verison = getString(R.string.exhibition_version);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		StartBoxDeviceManager.getInstance().setCurrentSubDeviceChangeListenr(
				mCurrenrSubDeviceChangeListenr);
		Logger.i(TAG, "onResume" + " "
				+ "setCurrentSubDeviceChangeListenr");
		Intent intent = getIntent();
		if (intent != null) {
			Logger.i("SL",
					"onResume intent == null "
							+ intent.getBooleanExtra(
									"GoodSleepNotifyReceiver", false));
			// The reminder broadcast path marks the intent with this extra to open the good-sleep
			// reminder page.
			if (intent.getBooleanExtra("GoodSleepNotifyReceiver",
					false)) {
				// Removed so later onResume calls with the same intent do not show the reminder
				// again.
				intent.removeExtra("GoodSleepNotifyReceiver");
				onModeSelect(AirModeSelectFragment.HAO_SHUI_MIAN_NOTIFY);
			}
		}

		Logger.i(TAG, "onResume");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Back closes an open menu first; otherwise two presses within 2000 ms exit. Example:
		// first press at t shows the hint and stores t; a press at t+1500 exits, one at t+2500
		// shows the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMenu.isMenuShowing()) {
				mMenu.toggle();
			} else if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(this, R.string.hint_back_up);
				exitTime = System.currentTimeMillis();
			} else {
				AppManager.getAppManager().exitApp(this);
				StarboxApplication.getApplication().setBaseUser(null);
			}
		}
		// Returns true for every key, so all key-up events are consumed here.
		return true;
	}

	@Override
	public void onScroll(int page) {

		// Called from the home fragment to animate to the requested page.
		pager.setCurrentItem(page, true);
	}

	public interface OnChangeListener {
		public void OnViewPageChange(int page);

		public void OnModeChange(int mode);

		public void OnWindLevelChange(int level);
	}

	public void setonChangeListener(OnChangeListener mListener) {
		this.mListener = mListener;
	}

	public void cancelOnChangeListener() {
		mListener = null;
	}

	public interface OnDeviceSelectedListener {
		public void OnDeviceSelected(String mac);
	}

	public void setDeviceSelectedListener(
			OnDeviceSelectedListener mDeviceSelectedListener) {
		this.mDeviceSelectedListener = mDeviceSelectedListener;
	}

	public void cancelDeviceSelectedListener() {
		this.mDeviceSelectedListener = null;
	}

	/**
	 * A simple pager adapter
	 */
	private class ControlAdapter extends FragmentStatePagerAdapter {
		/**
		 * The list argument is not kept; getCount and getItem read the outer fragments field, so
		 * replacing an element there becomes visible after notifyDataSetChanged.
		 */
		public ControlAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			Logger.i(
					TAG,
					object.toString() + object.getClass().getCanonicalName());
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so the fragment newly put at index 1 replaces the old one on screen.
			return POSITION_NONE;
		}

		@Override
		public float getPageWidth(int position) {
			// With three pages: 0 gives 0.7 and 2 gives 0.8 of the width, so the side panels leave
			// part of the middle page visible; page 1 is full width.
			if (position == 0) {
				return 0.7f;
			} else if (position == getCount() - 1) {
				return 0.8f;
			}
			return 1f;
		}
	}

	/**
	 * With slide true the pager first animates to page 1. Paging is re-enabled, then the
	 * full-screen scene modes disable it again. Each case creates a new fragment only when index 1
	 * holds another type, except the first-run good-sleep guide, which is created on every call.
	 */
	private void onModeSelect(int mode, boolean slide) {
		if (slide)
			pager.setCurrentItem(1, true);

		pager.setPagingEnabled(true);
		switch (mode) {
		case AirModeSelectFragment.ZHI_KONG:
			if (!(fragments.get(1) instanceof HomeFragment)) {
				fragments.set(1, homeFragment);
				setonChangeListener(homeFragment);
				mControlAdapter.notifyDataSetChanged();
			}
			// The number passed matches getCurrentMode's codes (1 smart, 2 baby, 5 super cool, 6
			// quick warm) and is also stored for resetDeviceMode.
			homeFragment.OnModeChange(1);
			mDeviceLastMode = 1;
			break;
		case AirModeSelectFragment.AI_BAOBAO:
			if (!(fragments.get(1) instanceof HomeFragment)) {
				fragments.set(1, homeFragment);
				setonChangeListener(homeFragment);
				mControlAdapter.notifyDataSetChanged();
			}
			homeFragment
					.OnModeChange(2);
			mDeviceLastMode = 2;

			break;
		case AirModeSelectFragment.HAO_SHUI_MIAN:
			// Defaults to true, so until the preference is set false elsewhere the guide page is
			// shown instead of the main good-sleep page.
			boolean isGoodSleepFirstTime = (Boolean) SharedPreferencesHelper
					.getParam(MainActivity.this, "IS_GOODSLEEP_FIRSTTIME", true);
			Logger.i("HAO_SHUI_MIAN", "isGoodSleepFirstTime = "
					+ isGoodSleepFirstTime + " " + fragments.size()
					+ fragments.get(1).getClass().getCanonicalName());
			if (isGoodSleepFirstTime) {
				GoodSleepGuideFragment goodSleepFragment = new GoodSleepGuideFragment();
				setonChangeListener(goodSleepFragment);
				fragments.set(1, goodSleepFragment);

				mControlAdapter.notifyDataSetChanged();
			} else {
				Logger.i("HAO_SHUI_MIAN", "1 instanceof GoodSleepMainFragment)"
						+ (fragments.get(1) instanceof GoodSleepMainFragment));
				if (!(fragments.get(1) instanceof GoodSleepMainFragment)) {
					GoodSleepMainFragment goodSleepFragment = new GoodSleepMainFragment();
					setonChangeListener(goodSleepFragment);
					fragments.set(1, goodSleepFragment);
					mControlAdapter.notifyDataSetChanged();
				}
			}
			// Paging is locked and the pager jumps to page 1 without animation; mDeviceLastMode 1
			// makes a later reset send the smart-control command.
			pager.setPagingEnabled(false);
			mDeviceLastMode = 1;
			pager.setCurrentItem(1);
			break;

		case AirModeSelectFragment.KU_QIANG_LENG:
			if (!(fragments.get(1) instanceof HomeFragment)) {
				fragments.set(1, homeFragment);
				setonChangeListener(homeFragment);
				mControlAdapter.notifyDataSetChanged();
			}
			homeFragment.OnModeChange(5);
			mDeviceLastMode = 5;
			break;
		case AirModeSelectFragment.QIANG_LI_RI:
			if (!(fragments.get(1) instanceof HomeFragment)) {
				fragments.set(1, homeFragment);
				setonChangeListener(homeFragment);
				mControlAdapter.notifyDataSetChanged();
			}
			homeFragment.OnModeChange(6);
			mDeviceLastMode = 6;
			break;
		// Dehumidifying keeps paging enabled and leaves mDeviceLastMode unchanged.
		case AirModeSelectFragment.CHU_SHI:
			if (!(fragments.get(1) instanceof HumudityFragment)) {
				HumudityFragment humudityFragment = new HumudityFragment();
				setonChangeListener(humudityFragment);
				fragments.set(1, humudityFragment);
				mControlAdapter.notifyDataSetChanged();
			}
			break;
		case AirModeSelectFragment.ZHI_DONG_CHU_SHI:
			pager.setPagingEnabled(false);
			if (!(fragments.get(1) instanceof AutoHumudityFragment)) {
				AutoHumudityFragment autoHumudityFragment = new AutoHumudityFragment();
				setonChangeListener(autoHumudityFragment);
				fragments.set(1, autoHumudityFragment);
				mControlAdapter.notifyDataSetChanged();
			}
			break;
		// The shutdown page gets the current mode, wind level and temperature as arguments;
		// without a device the defaults are mode 1, level 0, temperature 7. mListener is left
		// unchanged here.
		case AirModeSelectFragment.GUAN_JI:
			pager.setPagingEnabled(false);
			if (!(fragments.get(1) instanceof ShutDownFragment)) {
				ShutDownFragment shutDownFragment = new ShutDownFragment();
				Bundle arg = new Bundle();
				int device_mode = 1;
				int device_level = 0;
				int device_temprature = 7;
				if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
						&& StartBoxDeviceManager.getInstance()
								.getCurrentDevice().getmFirstSubDevice() != null) {
					ComplexDevice complexDevice = StartBoxDeviceManager
							.getInstance().getCurrentDevice()
							.getmFirstSubDevice();
					boolean smartControl = complexDevice.isSmartControl();
					boolean quickWarm = complexDevice.isQuickWarm();
					boolean superCool = complexDevice.isSuperCool();
					// Precedence is smart control, then quick warm (6), then super cool (5); no
					// flag keeps 1.
					if (smartControl)
						device_mode = 1;
					else if (quickWarm)
						device_mode = 6;
					else if (superCool)
						device_mode = 5;
					// The temperature string must be a decimal integer, since Integer.parseInt
					// throws otherwise.
					device_temprature = Integer.parseInt(complexDevice
							.getTemperature());
					String speed = complexDevice.getWindSpeed();
					// Wind codes map 30d001→0, 30d002→1, 30d003→2, 30d005→3; any other value keeps
					// 0.
					if ("30d001".equals(speed))
						device_level = 0;
					else if ("30d002".equals(speed))
						device_level = 1;
					else if ("30d003".equals(speed))
						device_level = 2;
					else if ("30d005".equals(speed))
						device_level = 3;
					Logger.i("DEVICE_MODE",
							"currentTemp=" + device_temprature);
					Logger.i("DEVICE_MODE",
							"currentWindSpeed=" + device_level);
				}
				Logger.i("DEVICE_MODE",
						"currentMode=" + device_mode);

				arg.putInt("DEVICE_MODE", device_mode);
				arg.putInt("WIND_LEVEL", device_level);
				arg.putInt("DEVICE_TEMPRATURE",
						device_temprature);
				shutDownFragment.setArguments(arg);
				fragments.set(1, shutDownFragment);
				mControlAdapter.notifyDataSetChanged();

			}
			break;
		case AirModeSelectFragment.HAO_SHUI_MIAN_NOTIFY:
			pager.setPagingEnabled(false);
			// The pager jumps to page 1 only when the reminder page was just inserted; mListener
			// is not rewired.
			if (!(fragments.get(1) instanceof GoodSleepingRemind)) {
				GoodSleepingRemind goodSleepingRemind = new GoodSleepingRemind();
				fragments.set(1, goodSleepingRemind);
				mControlAdapter.notifyDataSetChanged();
				pager.setCurrentItem(1);
			}
			break;
		}
	}

	@Override
	public void onModeSelect(int mode) {
		// Calls from the mode and notify paths always slide to the content page.
		onModeSelect(mode, true);
	}

	@Override
	public void onWindSelect(int wind) {
		// Forwarded to the current content fragment; dropped when no listener is set.
		if (mListener != null)
			mListener.OnWindLevelChange(wind);
	}

	/**
	 * Toggles the side menu, sets the overlay from device readiness, re-applies the device's mode,
	 * informs the selection listener, then starts a business query for the mac.
	 */
	public void OnDeviceSelected(String mac) {
		getSlidingMenu().toggle();

		StartBoxDeviceManager.getInstance().getCurrentDevice();
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
				&& StartBoxDeviceManager.getInstance().getCurrentDevice()
						.getmFirstSubDevice() != null) {
			uSDKDeviceStatusConst status = StartBoxDeviceManager.getInstance()
					.getCurrentDevice().getmFirstSubDevice().getStatus();
			Logger.i(
					TAG,
					"main OnDeviceSelected "
							+ StartBoxDeviceManager.getInstance()
									.getCurrentDevice().getmFirstSubDevice());
			// When the device is not ready, the mode derived from its flags is applied and the
			// overlay stays visible over it.
			if (status == null || !status.equals(uSDKDeviceStatusConst.STATUS_READY)) {
				Logger.i(TAG, "main OnDeviceSelected 设备未就绪");
				onModeSelect(getCurrentMode());
				mWaitDevice.setVisibility(View.VISIBLE);
			} else {
				Logger.i(TAG, "main OnDeviceSelected 设备就绪");
				mWaitDevice.setVisibility(View.GONE);
			}
		} else {
			Logger.i(TAG, "main OnDeviceSelected 设备为空");
			onModeSelect(getCurrentMode());
			mWaitDevice.setVisibility(View.VISIBLE);
		}
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
				&& StartBoxDeviceManager.getInstance().getCurrentDevice()
						.getmFirstSubDevice() != null) {
			// changeMode acts only when this sub-device is ready, so on the not-ready path only
			// the onModeSelect above changes the page.
			changeMode(StartBoxDeviceManager.getInstance().getCurrentDevice()
					.getmFirstSubDevice());
		}
		if (mDeviceSelectedListener != null) {
			mDeviceSelectedListener.OnDeviceSelected(mac);
		} else {
			Logger.d(TAG, "mDeviceSelectedListener == null");
		}
		{
			// On HTTP error or failure both timing-shutdown remaining values are reset to 0; on
			// success they are left as they are, and the returned states go to BabyAgeUtil.
			BusinessQueryHttpExecuter businessQueryHttpExecuter = new BusinessQueryHttpExecuter(
					mac);
			businessQueryHttpExecuter
					.execute(new OnHttpExcuteEndListener() {

						@Override
						public void onHttpErr(int httpResultCode) {

							SharedPreferencesHelper.setParam(StarboxApplication.getAppContext(), "TIMING_SHUTDOWN_LEFT_HOUR", 0);
							SharedPreferencesHelper.setParam(StarboxApplication.getAppContext(), "TIMING_SHUTDOWN_LEFT_MINUTE", 0);
						}

						@Override
						public void onExcuteSuccess(BaseHttpResult result) {

							if (result != null) {

								BusinessQueryHttpResult businessResult = (BusinessQueryHttpResult) result;
								ArrayList<DeviceBusinessState> arrayList = businessResult
										.getStatus();

								// Only the device is checked here; its first sub-device is passed
								// on as returned.
								if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
									BabyAgeUtil.setBabyAge(StartBoxDeviceManager
											.getInstance().getCurrentDevice()
											.getmFirstSubDevice(), arrayList);
								}
								Logger.i(TAG, arrayList.toString());
							}
						}

						@Override
						public void onExcuteFailed(int errCode,
								String errorMessage) {
							SharedPreferencesHelper.setParam(StarboxApplication.getAppContext(), "TIMING_SHUTDOWN_LEFT_HOUR", 0);
							SharedPreferencesHelper.setParam(StarboxApplication.getAppContext(), "TIMING_SHUTDOWN_LEFT_MINUTE", 0);
						}
					});
		}

	}

	@Override
	public void setCanScroll(boolean canScroll) {
		// Lets content fragments lock or unlock swiping.
		pager.setPagingEnabled(canScroll);
	}

	@Override
	protected void onDestroy() {
		Logger.d("OOM", "MainActivity onDestroy");
		Logger.d(TAG, "MainActivity onDestroy");
		// A normal destroy clears the flag so the next onCreate does not send the user to login.
		SharedPreferencesHelper.setParam(getApplicationContext(),
				"activity_stoped", false);
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * Maps mDeviceLastMode to a mode attribute switched on with 30d001: 1→20d00B, 2→20d00A,
	 * 3→20d00z, 4→20d00y, 6→20d00x, 5→20d00w; any other value keeps 20d00B. Example: 6 gives
	 * ("20d00x","30d001"). The same code is then passed to onModeSelect, which matches it against
	 * the AirModeSelectFragment constants.
	 */
	public void resetDeviceMode() {
		Logger.i(TAG, "last mode = " + mDeviceLastMode);
		String cmd = "20d00B";
		if (mDeviceLastMode == 1) {
			cmd = "20d00B";
		} else if (mDeviceLastMode == 2) {
			cmd = "20d00A";
		} else if (mDeviceLastMode == 3) {
			cmd = "20d00z";
		} else if (mDeviceLastMode == 4) {
			cmd = "20d00y";
		} else if (mDeviceLastMode == 6) {
			cmd = "20d00x";
		} else if (mDeviceLastMode == 5) {
			cmd = "20d00w";
		}

		uSDKDeviceAttribute attribute = new uSDKDeviceAttribute(cmd, "30d001");
		setDeviceMode(attribute);

		onModeSelect(mDeviceLastMode);
	}

	/** 发送控制指令 **/
	protected void setDeviceMode(uSDKDeviceAttribute mode) {

		// Builds the group order from every attribute key starting with "20d": empty values
		// default to 30d000, 20d001 is set to 30d001, the requested key takes the requested value,
		// and the other five mode keys are set to 30d000. Example: 20d00x on sets 20d00B, A, z, y
		// and w off.
		Device device = StartBoxDeviceManager.getInstance().getCurrentDevice();
		if (device == null || device.getmFirstSubDevice() == null
				|| device.getmFirstSubDevice().getComplexDevice() == null) {
			Logger.e(TAG, "Device is null");

		} else {
			ArrayList<String> CMDS = new ArrayList<String>();
			CMDS.clear();
			CMDS.add("20d00B");
			CMDS.add("20d00A");
			CMDS.add("20d00z");
			CMDS.add("20d00y");
			CMDS.add("20d00x");
			CMDS.add("20d00w");
			ArrayList<uSDKDeviceAttribute> list = new ArrayList<uSDKDeviceAttribute>();
			HashMap<String, uSDKDeviceAttribute> attr = device
					.getmFirstSubDevice().getComplexDevice().getAttributeMap();
			Iterator<Map.Entry<String, uSDKDeviceAttribute>> iter = attr.entrySet()
					.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, uSDKDeviceAttribute> entry = iter
						.next();
				String key = entry.getKey();
				uSDKDeviceAttribute val = entry
						.getValue();
				if (key.startsWith("20d")) {
					if (TextUtils.isEmpty(val.getAttrvalue()))
						val.setAttrvalue("30d000");
					if ("20d001".equals(key))
						val.setAttrvalue("30d001");
					if (key.equals(mode.getAttrname())) {
						val.setAttrvalue(mode.getAttrvalue());
					} else if (CMDS.contains(key)) {
						val.setAttrvalue("30d000");
					}
					list.add(val);
				}

			}

			Logger.i(TAG,
					"setDeviceMode = " + "cmd size = " + list.size()
							+ list.toString());
			Logger.i(TAG,
					"AirModeSelect Mode = " + mode.getAttrname() + "--"
							+ mode.getAttrvalue());
			// The order is sent only when exactly 45 attributes were collected; any other count
			// sends nothing and only the logs above remain.
			if (list.size() == 45)
			{

				USDKDeviceManager.getInstance().sendSubDeviceGroupOrder(
						device.getmFirstSubDevice(), list,
						new USDKDeviceManager.OnExcuteOrderCompletedListener() {

							@Override
							public void onExcuteSuccess() {
								Logger.i(TAG, "setDeviceMode onExcuteSuccess");
							}

							@Override
							public void onExcuteFailed(uSDKErrorConst errorCode) {
								Logger.i(TAG,
										"setDeviceMode onExcuteFailed errorCode = "
												+ errorCode.getValue());
							}
						}, "3");
			}
		}
	}

	private StartBoxDeviceManager.OnCurrentSubDeviceChangeListenr mCurrenrSubDeviceChangeListenr = new StartBoxDeviceManager.OnCurrentSubDeviceChangeListenr() {

		@Override
		public void onSubDeviceChanged(final ComplexDevice complexDeviceListenr) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (complexDeviceListenr != null) {

						mCurentComplexDevice = complexDeviceListenr;
						Logger.i(TAG, "mCurrenrSubDeviceChangeListenr");

						// Readiness is read from the manager's current first sub-device, while
						// changeMode below receives the device passed to the callback.
						if (StartBoxDeviceManager.getInstance()
								.getCurrentDevice() != null
								&& StartBoxDeviceManager.getInstance()
										.getCurrentDevice()
										.getmFirstSubDevice() != null
								&& StartBoxDeviceManager.getInstance()
										.getCurrentDevice()
										.getmFirstSubDevice().getStatus() != null
								&& StartBoxDeviceManager
										.getInstance()
										.getCurrentDevice()
										.getmFirstSubDevice()
										.getStatus() == uSDKDeviceStatusConst.STATUS_READY) {
							dismissWaitDeviceView();
							if (verison != null && !verison.equals("0")) {
								boolean goodsleep = StartBoxDeviceManager
										.getInstance().getCurrentDevice()
										.getmFirstSubDevice().isQuietSleep();
								boolean health = StartBoxDeviceManager
										.getInstance().getCurrentDevice()
										.getmFirstSubDevice().isHealth();
								// Opens ExhibitionActivity when health is on, or with MODE_FLAG 2
								// when the version is "1" and quiet sleep is on. Example: version
								// "2" with only quiet sleep on opens nothing.
								if (health
										|| (verison.equals("1") && goodsleep)) {
									Intent intent = new Intent(MainActivity.this,
											ExhibitionActivity.class);
									if (verison.equals("1") && goodsleep)
										intent.putExtra(
												"MODE_FLAG", 2);

									startActivity(intent);
								}
								changeMode(complexDeviceListenr);
							} else {
								changeMode(complexDeviceListenr);
								Logger.i(TAG, "exhibition_version " + verison);
							}

						} else {
							showWaitDeviceView();
						}
					}
				}

			});
		}
	};

	/**
	 * Posted to the UI thread so it can be called from device callbacks on any thread.
	 */
	public void showWaitDeviceView() {

		MainActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWaitDevice.setVisibility(View.VISIBLE);
			}
		});
	}

	public void dismissWaitDeviceView() {
		MainActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWaitDevice.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Does nothing unless the given device is ready. A shut-down device shows the shutdown page;
	 * otherwise the mode from the device flags is re-applied without sliding, and only the
	 * non-dehumidify path refreshes the home room.
	 */
	private void changeMode(ComplexDevice complexDevice) {
		if (complexDevice.getStatus() != null && complexDevice.getStatus().equals(uSDKDeviceStatusConst.STATUS_READY)) {
			Logger.i(TAG, "onSubDeviceChanged " + complexDevice);
			if (complexDevice.isShutDown()) {
				onModeSelect(AirModeSelectFragment.GUAN_JI);
			} else if (getCurrentMode() == AirModeSelectFragment.CHU_SHI) {
				onModeSelect(AirModeSelectFragment.CHU_SHI, false);
			} else {
				onModeSelect(getCurrentMode(), false);
				homeFragment.refreshCurrentRoom();
			}
		}
	}

	/**
	 * Later flags override earlier ones, so the last true flag in the order smart, baby, good
	 * sleep, dampness removal, super cool, quick warm wins. Example: smart and quick warm both on
	 * give 6; no device or no flag gives 1.
	 */
	private int getCurrentMode() {
		int currentMode = 1;

		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null
				&& StartBoxDeviceManager.getInstance().getCurrentDevice()
						.getmFirstSubDevice() != null) {
			ComplexDevice complexDevice = StartBoxDeviceManager.getInstance()
					.getCurrentDevice().getmFirstSubDevice();
			boolean smartControl = complexDevice.isSmartControl();
			boolean loveBaby = complexDevice.isLoveBaby();
			boolean goodSleep = complexDevice.isGoodSleep();
			boolean removeDampness = complexDevice.isRemoveDampness();
			boolean quickWarm = complexDevice.isQuickWarm();
			boolean superCool = complexDevice.isSuperCool();
			boolean[] modeFlags = new boolean[] { smartControl, loveBaby,
					goodSleep, removeDampness, superCool, quickWarm };
			Logger.i(TAG, Arrays.toString(modeFlags));
			if (smartControl)
				currentMode = 1;
			if (loveBaby)
				currentMode = 2;
			if (goodSleep)
				currentMode = 3;
			if (removeDampness)
				currentMode = 4;
			if (superCool)
				currentMode = 5;
			if (quickWarm)
				currentMode = 6;
		}
		return currentMode;
	}

	public void goodSleepNotify() {

		final long oneday = 24 * 60 * 60 * 1000;
		// If the result is not in the future, one day is added. Example: a difference of -3 600
		// 000 ms becomes 82 800 000 ms, which still fits the int cast below.
		long initDelay = TimeUtil.getTimeMillis("22:00:00")
				- System.currentTimeMillis(); // 距下一次22:00的毫秒数
		if (initDelay <= 0)
			initDelay += oneday;

		Intent intent = new Intent(this, GoodSleepNotifyReceiver.class);
		intent.setAction("GoodSleepNotify");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);// 创建PendingIntent对象，发送的是广播
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.MILLISECOND, (int) initDelay);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Any alarm with an equal PendingIntent is cancelled first, so repeated calls leave a
		// single daily repeating alarm.
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				oneday, sender);// 设置AlarmManager，每天重复一次
	}

	public void onGoodSleepNotified() {

		// Shows the reminder page without animating to the content page first.
		onModeSelect(AirModeSelectFragment.HAO_SHUI_MIAN_NOTIFY, false);
	}

	@Override
	public void onLowMemory() {
		Logger.i(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	protected void onResumeFragments() {
		Logger.i(TAG, "onResumeFragments");
		super.onResumeFragments();
	}

	@Override
	protected void onStart() {
		Logger.i(
				TAG,
				"onStart size = "
						+ StartBoxDeviceManager.getInstance()
								.getmBindDeviceList().size());
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Logger.i(
				TAG,
				"onRestart size = "
						+ StartBoxDeviceManager.getInstance()
								.getmBindDeviceList().size());
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Logger.i(
				TAG,
				"onPause size = "
						+ StartBoxDeviceManager.getInstance()
								.getmBindDeviceList().size());
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Marks that state was saved; onCreate reads this to decide whether an empty device list
		// sends the user to login.
		SharedPreferencesHelper.setParam(getApplicationContext(),
				"activity_stoped", true);
		Logger.i(
				TAG,
				"onSaveInstanceState size = "
						+ StartBoxDeviceManager.getInstance()
								.getmBindDeviceList().size());
		super.onSaveInstanceState(outState);
	}

	@Override
	public int currentPage() {
		// Lets fragments ask which page is showing.
		return pager.getCurrentItem();
	}
}
