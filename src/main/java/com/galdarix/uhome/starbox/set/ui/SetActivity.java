/*
 * Settings screen for the current device: it wires one click listener to every menu row and shows
 * the device's name, its city and the baby's age. The room, city and baby-info screens are opened
 * for a result, and onActivityResult refreshes the matching text when they return. The baby's age
 * is read from the device's first sub device, kept in mCurrentComplexDevice, which init sets
 * before updateBabyAge runs. updateBabyAge fetches fresh business state over HTTP and redraws the
 * age on the UI thread once that state has been applied.
 */
package com.galdarix.uhome.starbox.set.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.DeviceLocation;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpExecuter;
import com.galdarix.uhome.starbox.module.device.service.BusinessQueryHttpResult;
import com.galdarix.uhome.starbox.module.device.service.DeviceBusinessState;
import com.galdarix.uhome.starbox.module.device.ui.UnBindDeviceActivity;
import com.galdarix.uhome.starbox.module.user.model.CityDao;
import com.galdarix.uhome.starbox.scene.lovebaby.ui.BabyInformationActivity;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.set.ui.selectroom.SelectRoomActivity;
import com.galdarix.uhome.starbox.utils.BabyAgeUtil;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;

import java.util.ArrayList;

public class SetActivity extends BaseActivity {
	/**
	 * Intent extra key, set to true when BabyInformationActivity is opened from this screen.
	 */
	public static final String ISFROMSETTING = "is_from_setting";
	private Dialog dialog;
	/**
	 * Request codes are passed to startActivityForResult and matched in onActivityResult to decide
	 * which text to refresh.
	 */
	public static int ROOM_REQUEST_CODE = 110;
	public static int POSITION_REQUEST_CODE = 111;
	public static int BABYAGE_REQUEST_CODE = 112;//宝宝年龄的请求码
	
	private ImageButton mTitleLeftBt;
	private ImageButton mTitrighttBt;
	private TextView mtextview;
	private TextView mBabyAge;
	private TextView position;
	private TextView room;
	
	/**
	 * Stays null when there is no current device, and setBabyAge then shows zero years and zero
	 * months.
	 */
	private ComplexDevice mCurrentComplexDevice;

	private String mBabyAgeString;
	private String mBabyMonthString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		init();
		updateBabyAge();
		setPosition();
	}
	
	/**
	 * 更新宝宝年龄
	 */
	private void updateBabyAge() {
		// Skipped when there is no logged-in base user; the query is keyed by the current device's
		// MAC.
		if (StarboxApplication.getApplication().getBaseUser() != null) {
			BusinessQueryHttpExecuter businessQueryHttpExecuter = new BusinessQueryHttpExecuter(StartBoxDeviceManager
					.getInstance().getCurrentDeviceMac());
			businessQueryHttpExecuter.execute(new OnHttpExcuteEndListener() {

				// HTTP errors and failures are ignored, so the last displayed age stays on screen.
				@Override
				public void onHttpErr(int errCode) {

				}

				@Override
				public void onExcuteSuccess(BaseHttpResult result) {
					final BusinessQueryHttpResult bus_result = (BusinessQueryHttpResult) result;
					if (bus_result != null) {
						// The device update and the text redraw are posted to the UI thread
						// because they touch views from inside the HTTP callback.
						SetActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ArrayList<DeviceBusinessState> status = bus_result.getStatus();
								// BabyAgeUtil applies the returned states to the sub device; the
								// label is redrawn only when it returns true.
								if (BabyAgeUtil.setBabyAge(mCurrentComplexDevice, status)) {
									setBabyAge();
								}
							}
						});

					}
				}

				@Override
				public void onExcuteFailed(int errCode, String errInfo) {

				}
			});
		}
	}
	
	private void init() {
		MyOnClickListener listner = new MyOnClickListener();
		findViewById(R.id.set_basicinfo_item).setOnClickListener(listner);
		findViewById(R.id.set_product_intelligence_item).setOnClickListener(listner);
		findViewById(R.id.set_product_connect_item).setOnClickListener(listner);
		findViewById(R.id.set_repar_item).setOnClickListener(listner);
		findViewById(R.id.position_layout).setOnClickListener(listner);
		findViewById(R.id.set_babyage_item).setOnClickListener(listner);
		mTitleLeftBt = (ImageButton) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
		mTitleLeftBt.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleLeftBt.setOnClickListener(listner);
		mtextview = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
		mtextview.setText(R.string.setname);
		mTitrighttBt = (ImageButton) findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
		mTitrighttBt.setVisibility(View.GONE);
		mBabyAge = (TextView) findViewById(R.id.tv_set_in_babyage);
		mBabyAge.setVisibility(View.GONE);
		position=(TextView) findViewById(R.id.tv_in_living_position);
		room=(TextView) findViewById(R.id.tv_in_living_room);
		// 保存当前子设备对象
		if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
			mCurrentComplexDevice = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
		}
	}
	
	@Override
	protected void onResume() {
		// Redraws the age each time the screen returns to the foreground, picking up whatever
		// values the device object holds at that point.
		setBabyAge();
		super.onResume();
	}
	
	/**
	 * 设置宝宝的年龄
	 */
	private void setBabyAge() {
		// The label is hidden in init and becomes visible the first time any age is drawn.
		mBabyAge.setVisibility(View.VISIBLE);
		if (mCurrentComplexDevice != null) {
			// If a getter returns null, concatenating it with an empty string gives the text
			// "null", which the checks below replace with 0. For example, year 2 and month 5
			// become "2" and "5" for the format string.
			mBabyAgeString = mCurrentComplexDevice.getBabyYear() + "";
			mBabyMonthString = mCurrentComplexDevice.getBabyMonth() + "";
			if (mBabyAgeString == null || mBabyAgeString.equals("null")) {
				mBabyAgeString = 0 + "";
			}
			if (mBabyMonthString == null || mBabyMonthString.equals("null")) {
				mBabyMonthString = 0 + "";
			}
		} else {
			mBabyAgeString = 0 + "";
			mBabyMonthString = 0 + "";
		}
		// The resource string takes two format arguments, years then months, in that order.
		String s = getString(R.string.set_baby_age_text);
		s = String.format(s, mBabyAgeString, mBabyMonthString);
		mBabyAge.setText(s);
	}

	private void setPosition(){
		// Nothing is updated when there is no current MAC or no stored DeviceInfo for it, so the
		// previous texts remain.
		String currentMac = StartBoxDeviceManager.getInstance().getCurrentDeviceMac();
		if (currentMac != null) {
			DeviceInfo mInfo = StartBoxDeviceManager.getInstance().getDeviceInfoByMac(currentMac);
			if (mInfo != null) {
				// The room row shows the device's name.
				String roomName = mInfo.getName();
				room.setText(""+roomName);
				DeviceLocation location = mInfo.getLocation();
				
				// With no location, the city text is left unchanged.
				if(location!=null){
					String cityCode = location.getCityCode();
					String cityName;
					CityDao mCityDao = CityDao.getInstance();
					// A missing or empty city code falls back to a fixed default code before the
					// name is looked up in CityDao.
					if(cityCode ==null || "".equals(cityCode)){
						cityCode = "101010100";
					}
					cityName = mCityDao.queryCityNameById(cityCode);
					position.setText(""+cityName);
				}
				
			}
		}
	}

	/**
	 * Builds a two-button confirm dialog and stores it in the field so both button handlers can
	 * cancel it.
	 */
	private void showdelDialog() {
		dialog = DialogHelper.createTwoBtnConfirmDialog(this, getResources().getString(R.string.repair_prompt),
				getResources().getString(R.string.dial_haier_repare_number), R.string.exception_cancel, R.string.dial,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in but does not
						// place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-555-0100"));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);

						dialog.cancel();
					}
				});
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Position and room are refreshed only on the OK codes of their screens, while the
		// baby-age query reruns whatever result code comes back.
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 说明：这里判断跳转过去的activity有没有返回数据过来，
		 * 有则更新，
		 * 没有什么也不做
		 * */
		if (POSITION_REQUEST_CODE == requestCode && resultCode == CityListActivity.CHANGE_CITY_OK_CODE) {
			setPosition();
		} else if (BABYAGE_REQUEST_CODE == requestCode) {
			updateBabyAge();
		} else if (ROOM_REQUEST_CODE == requestCode && resultCode == SelectRoomActivity.CHANGE_ROOM_OK_CODE) {
			setPosition();
		}
	};
	
	/**
	 * A single listener shared by the menu rows and the back button, dispatching on the clicked
	 * view's id.
	 */
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftIconBtn:
				finish();
				break;
			case R.id.set_basicinfo_item:
				// The application-wide IS_FROM_BIND flag is cleared before the room picker opens;
				// a CHANGE_ROOM_OK_CODE result later triggers setPosition.
				StarboxApplication.getApplication().IS_FROM_BIND = false;
				Intent intent = new Intent(SetActivity.this, SelectRoomActivity.class);
				startActivityForResult(intent, ROOM_REQUEST_CODE);
				break;
			case R.id.set_product_intelligence_item:
				// The intelligence screen opens only when a current device and its first sub
				// device both exist; otherwise an offline toast is shown.
				if (StartBoxDeviceManager.getInstance().getCurrentDevice() != null) {
					if (StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null) {
						Intent complexDeviceDetailIntent = new Intent(SetActivity.this,
								IntelligentSettingActivity.class);
						startActivity(complexDeviceDetailIntent);
					} else {
						ToastUtil.showToast(SetActivity.this, R.string.offline_tip);
					}
				} else {
					ToastUtil.showToast(SetActivity.this, R.string.offline_tip);
				}
				break;
			case R.id.set_product_connect_item:
				Intent unbindIntent = new Intent(SetActivity.this,UnBindDeviceActivity.class);
				startActivity(unbindIntent);
				break;
			case R.id.set_repar_item:
				showdelDialog();
				break;
			case R.id.position_layout:
				// Same flag reset as for the room picker; a CHANGE_CITY_OK_CODE result from the
				// city list triggers setPosition.
				StarboxApplication.getApplication().IS_FROM_BIND = false;
				Intent cityIntent = new Intent(SetActivity.this,CityListActivity.class);
				startActivityForResult(cityIntent, POSITION_REQUEST_CODE);
				break;
			case R.id.set_babyage_item:
				Intent babyInfoIntent = new Intent(SetActivity.this, BabyInformationActivity.class);
				// The extra marks the baby info screen as opened from settings, and any return
				// from it reruns updateBabyAge.
				babyInfoIntent.putExtra(ISFROMSETTING, true);
				startActivityForResult(babyInfoIntent, BABYAGE_REQUEST_CODE);
				break;
			default:
				break;
			}
		}
	}

}
