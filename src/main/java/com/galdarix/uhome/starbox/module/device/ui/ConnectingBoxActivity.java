/*
 * Drives the bind-a-box screen: while a looping four-dot animation plays, it starts the device's
 * network setup with the SSID and password passed in the Intent, then polls for devices on a
 * background thread. The first device not already in the bound-device list is stored as the
 * binding device and the success panel is shown. If none appears within the poll limit, it goes to
 * the bind-failed screen. Results reach the views through a single Handler on the main thread, and
 * flags shared with the scan thread let the back button, onStop and onDestroy end the scan. In
 * virtual mode no scan runs and timed messages play the connecting and success steps instead.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.USDKHelper;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.set.ui.CityListActivity;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ConnectingBoxActivity extends Activity {
	private static final String TAG = "ConnectingBoxActivity";
	private View mConnectingBoxTitleBar;
	private ImageButton mBackButton;
	private TextView mTitleTextView;
	private TextView mToFindView;
	private LinearLayout mToFindBoxLayout,mBindSuccessLayout;
	private final int MSG_CONNECTING = 101;
	private final int MSG_BINDSUCCESS = 102;
	private final int MSG_BINDDOTNUMBER = 31;
	/**
	 * Fixed model value written into the attributes of every device bound from this screen; it is
	 * not derived from the device.
	 */
	private final String KEY_DEVICE_MODEL = "01234567890123456789";
	private Handler mHandler;

	/**
	 * Set only by the back button; the scan loop breaks at its next poll, and bindDevice and
	 * bindFinshed then do nothing, so neither the success panel nor the failure screen is shown
	 * after the user leaves.
	 */
	private boolean mIsSkipOtherView = false;
	private RelativeLayout mBindSuccessConfirmButton;

	/**
	 * Number of polls made so far, read and written by the scan thread. It is reset only after a
	 * run that ends with no device, so a scan cut short by onStop continues counting from the same
	 * value when onResume restarts it.
	 */
	private int mCount = 0;
	
	public static final String DEVICEMAC = "device_mac"; 
	public static final String DEVICEINFO = "device_info";
	private String deviceMac;
	
	private ImageButton rightTextBtn;
	
	private ImageView bindDot1, bindDot2, bindDot3, bindDot4;
	private int dotNumber = 0;

	/**
	 * Read once when the activity is created; when true, init schedules the fake connecting and
	 * success messages and onResume never starts a scan.
	 */
	private boolean isVirtual = StarboxApplication.isVirtual ;
	
	/**
	 * Once true, the dot animation stops re-posting itself; onDestroy sets it.
	 */
	private boolean mAnimStopFlag = false ;
	/**
	 * Checked by the scan thread before each poll; onStop sets it so the thread returns, and
	 * onResume clears it before a new scan may start.
	 */
	private boolean isScanCanceled = false ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_bind_connecting);
		init();
		setListener();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isScanCanceled = false ;
		// Starts the dot animation, which then re-posts itself every 500 ms from the handler.
		if (!mAnimStopFlag) {
			Message msg = mHandler.obtainMessage() ;
			msg.what = MSG_BINDDOTNUMBER ;
			mHandler.sendMessageDelayed(msg, MSG_BINDDOTNUMBER) ;
		}
		Intent intent = getIntent() ;
		final String ssid = intent.getStringExtra("connect_ssid") ;
		final String password = intent.getStringExtra("connect_pass") ;
		// deviceMac is set only after a successful bind, so returning to this screen after success
		// does not scan again.
		if (!isVirtual && deviceMac == null) {
			startScanDevice(ssid, password) ;
		}
		MobclickAgent.onPageStart("ConnectBoxActivity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (!mAnimStopFlag) {
			mAnimStopFlag = false ;
			mHandler.removeMessages(MSG_BINDDOTNUMBER) ;
		}
		MobclickAgent.onPageEnd("ConnectBoxActivity"); 
		MobclickAgent.onPause(this);
	}

	/**
	 * @Description 点击监听
	 */
	private void setListener() {
		mBindSuccessConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Marks that the city list was opened from the bind flow before starting it.
				Intent intent = new Intent(ConnectingBoxActivity.this, CityListActivity.class) ;
				StarboxApplication.getApplication().IS_FROM_BIND = true ;
				startActivity(intent) ;
			}
		});
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mIsSkipOtherView = true ;
				finish();
			}
		});
	}

	private void  init() {
		mConnectingBoxTitleBar = findViewById(R.id.bind_connecting_title_bar);
		mBackButton = (ImageButton) mConnectingBoxTitleBar
				.findViewById(R.id.leftIconBtn);
		mBackButton.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleTextView = (TextView) mConnectingBoxTitleBar
				.findViewById(R.id.title);
		mTitleTextView.setText(R.string.addstarbox);
		/** 正在搜索星盒控件 */
		mToFindView = (TextView) findViewById(R.id.to_find_box_tv);
		mToFindBoxLayout = (LinearLayout) findViewById(R.id.to_find_box_layout);
		mBindSuccessLayout = (LinearLayout) findViewById(R.id.bind_success_layout) ;
		mBindSuccessConfirmButton = (RelativeLayout) findViewById(R.id.bind_success_confirm_button);
		
		/* 右上角按钮，隐藏 */
		rightTextBtn = (ImageButton)mConnectingBoxTitleBar.findViewById(R.id.rightTextBtn);
		rightTextBtn.setVisibility(View.GONE);

		/* 绑定设备动画小点 */
		bindDot1 = (ImageView) findViewById(R.id.bind_dot_1);
		bindDot2 = (ImageView) findViewById(R.id.bind_dot_2);
		bindDot3 = (ImageView) findViewById(R.id.bind_dot_3);
		bindDot4 = (ImageView) findViewById(R.id.bind_dot_4);
		// Created in init, before onResume first posts to it, and bound to the main thread, so the
		// scan thread uses it to update views.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_CONNECTING:
					mToFindView.setText(getResources().getString(R.string.bind_add_connecting));
					break;
					
				case MSG_BINDSUCCESS:
					mToFindBoxLayout.setVisibility(View.GONE);
					mBindSuccessLayout.setVisibility(View.VISIBLE) ;
					mBindSuccessConfirmButton.setVisibility(View.VISIBLE) ;
					break;
					
				case MSG_BINDDOTNUMBER:
					// One step of the dot animation: every dot is reset to gray and only the dot
					// for the new count turns purple. Starting from 0 the counts go 1, 2, 3, 4,
					// and the modulo below turns 4 back into 0, so the next step lights dot 1
					// again.
					dotNumber++;
					bindDot1.setBackgroundResource(R.drawable.dot_gray);
					bindDot2.setBackgroundResource(R.drawable.dot_gray);
					bindDot3.setBackgroundResource(R.drawable.dot_gray);
					bindDot4.setBackgroundResource(R.drawable.dot_gray);
					switch (dotNumber) {
					case 1:
						bindDot1.setBackgroundResource(R.drawable.dot_purple);
						break;
					case 2:
						bindDot2.setBackgroundResource(R.drawable.dot_purple);
						break;
					case 3:
						bindDot3.setBackgroundResource(R.drawable.dot_purple);
						break;
					case 4:
						bindDot4.setBackgroundResource(R.drawable.dot_purple);
						break;
					default:
						break;
					}
					dotNumber = dotNumber % 4;
					if (!mAnimStopFlag) {
						Message msg1 = mHandler.obtainMessage() ;
						msg1.what = MSG_BINDDOTNUMBER ;
						mHandler.sendMessageDelayed(msg1, 500) ;
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		// In virtual mode the screen fakes progress: the connecting text appears after 2 s and the
		// success panel after 5 s.
		if (isVirtual) {
			mHandler.sendEmptyMessageDelayed(MSG_CONNECTING, 2000);
			mHandler.sendEmptyMessageDelayed(MSG_BINDSUCCESS, 5000);
		}
		
	}

	/**
	 * 
	 * @Description: 扫描设备
	 * 
	 * @param ssid
	 * @param password
	 */
	private void startScanDevice(final String ssid, final String password) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Every scan thread locks the same class object, so two scans, from this or
				// another instance, never run their loops at the same time.
				synchronized (Object.class) {
					USDKHelper.getInstance(ConnectingBoxActivity.this).configNetwork(ssid,
							password );
					// Devices already bound; filterDevice uses them to skip boxes the user owns.
					ArrayList<DeviceInfo> deviceInfos = StartBoxDeviceManager.getInstance().getmBindDeviceList();
					uSDKDevice device = null;
					// At most 30 polls with a 1600 ms sleep after each miss, about 48 seconds in
					// total before the failure path runs.
					while (mCount < 30) {
						// A cancel returns without the failure handling below, while the
						// back-button case breaks out and reaches it with no effect.
						if (isScanCanceled) {
							return ;
						}
						if (mIsSkipOtherView) {
							break;
						}
						Log.d(TAG, "搜索次数-->" + mCount);
						// Each poll asks for the device list again and keeps the first new device
						// that filterDevice returns.
						List<uSDKDevice> devices = USDKDeviceManager.getInstance().getDevices(true, null);
						Log.d(TAG, "搜索列表size----->" + devices.size());
						if (devices.size() > 0) {
							/* 筛除星盒列表有的数据 */
							device = filterDevice(devices, deviceInfos);
						}

						if (device != null) {
							mHandler.sendEmptyMessage(MSG_CONNECTING);
							bindDevice(device);			
							break;
						}

						try {
							Thread.sleep(1600);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						//检测三十次没有则提示超时
						if (mCount == 29) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(ConnectingBoxActivity.this,
											"绑定超时", Toast.LENGTH_LONG).show();
								}
							});
						}
						mCount++;
					}
					// Reached with no device either on timeout or after the back button;
					// bindFinshed ignores the second case.
					if (device == null) {
						mCount = 0;
						bindFinshed(null, false);
					}
				}
			}
		}).start();
	}

	/**
	 * 过滤设备
	 * @param devices
	 * @return
	 */
	private  uSDKDevice filterDevice(
			List<uSDKDevice> devices, List<DeviceInfo> currentDevices) {
		uSDKDevice result = null ;
		// With no bound devices, the first device found is taken without any check; the caller
		// only calls this with a non-empty list.
		if (currentDevices == null || currentDevices.size() == 0) {
			return devices.get(0) ;
		}
		for (uSDKDevice device : devices) {
			// A throwaway DeviceInfo holding only the MAC is matched with contains, so the check
			// relies on DeviceInfo's equals. If every device is already in the list, null is
			// returned and polling goes on.
			DeviceInfo temp = new DeviceInfo() ;
			temp.setMac(device.getDeviceMac()) ;
			if (!currentDevices.contains(temp)) {
				result = device ;
				if (result != null) {
					return result ;
				}
			}
		}
		return result ;
	}

	/**
	 * 
	 * @Description: 绑定设备
	 * 
	 * @param device
	 */
	private void bindDevice(uSDKDevice device) {
		if (!mIsSkipOtherView) {
			DeviceInfo deviceInfo = DeviceInfo.parseDevice(device) ;
			Log.i(TAG,"deviceInfo mac="+deviceInfo.getMac()+ "deviceInfo getName="+deviceInfo.getName()+ "deviceInfo getType="+deviceInfo.getType());
			// The chosen device is published through a static field on the application class,
			// where later steps of the flow can read it.
			deviceInfo.getAttrs().setModel(KEY_DEVICE_MODEL);
			StarboxApplication.mBindgingDevice = deviceInfo;
			bindFinshed(device, true);
		}
	}

	/**
	 * 
	 * @Description: 绑定设备结束
	 * 
	 * @param device 成功时为绑定的设备，失败为null
	 * @param success
	 */
	private void bindFinshed(uSDKDevice device, boolean success) {
		// Called from the scan thread, so the failure path runs its UI work through runOnUiThread
		// and the success path posts to the handler.
		if (!mIsSkipOtherView) {
			if (!success) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clears the saved password so the failed credentials are not reused.
						SharedPreferencesHelper.setParam(ConnectingBoxActivity.this,
								"connect_pass", "");
						Toast.makeText(ConnectingBoxActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(ConnectingBoxActivity.this, BindFailedActivity.class) ;
						startActivity(intent) ;
					}
				});
			} else {
				// Storing the MAC stops onResume from scanning again; the success message then
				// swaps the search layout for the success panel.
				deviceMac = device.getDeviceMac();
				mHandler.sendEmptyMessage(MSG_BINDSUCCESS);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the scan thread and the animation and drops pending UI messages so none arrive
		// after the views are gone.
		isScanCanceled = true ;
		mAnimStopFlag = true;
		mHandler.removeMessages(MSG_BINDDOTNUMBER) ;
		mHandler.removeMessages(MSG_BINDSUCCESS) ;
		mHandler.removeMessages(MSG_CONNECTING) ;
	}
	@Override
	protected void onStop() {
		// Ends the current scan when the screen is hidden; onResume starts a new one if nothing
		// has been bound yet.
		isScanCanceled = true ;
		super.onStop();
	}
	
}
