/*
 * Shows the screen for unbinding the current device from the logged-in user. onCreate reads the
 * user from the application and looks up the current device by the MAC held in
 * StartBoxDeviceManager. Tapping the unbind row opens a confirm dialog, and its OK button calls
 * unbundDevice. On server success, unbundDevice deletes the device's database row and removes it
 * from the in-memory bound list. It then either makes the first remaining device current and opens
 * MainActivity, or, when none remain, opens BindDeviceActivity in a cleared task. The single
 * dialog field holds both the confirm dialog and the progress dialog, so showing or dismissing one
 * acts on whichever is currently stored.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.AppManager;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.http.UnBundHttpExecuter;
import com.galdarix.uhome.starbox.module.device.model.DeviceDataBaseModel;
import com.galdarix.uhome.starbox.module.device.model.DeviceInfo;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.device.service.DeviceDataBase;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UnBindDeviceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null when nobody is logged in; mUserId then stays null until the confirm button re-reads the
	 * user.
	 */
	private BaseUser mUser;
	private String mUserId;
	private ImageButton mTitleLeftBt;
	private ImageButton mTitrighttBt;
	private TextView mtextview;
	private RelativeLayout unbind;
	private TextView mUnbindNumber;
	/**
	 * Holds either the confirm dialog from showdelDialog or the progress dialog from
	 * showProgressDialog, so dismissProgressDialog cancels whichever is stored at that moment.
	 */
	private Dialog dialog;
	/**
	 * Resolved once in onCreate; stays null if no device matches the current MAC, a case
	 * unbundDevice reports with a toast.
	 */
	private DeviceInfo mCurrentdevice;
	private ImageView img;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);// 添加页面至管理类
		// Android requires window features to be requested before setContentView, so this order
		// must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.set_connection_binding);

		mUser = StarboxApplication.getApplication().getBaseUser();
		// Without a user the screen is still built, but the only result is a login prompt toast.
		if(mUser == null){
			ToastUtil.showToast(this,R.string.native_login);
		} else {
			mUserId = mUser.getUserId();
		}
		
		String mac = StartBoxDeviceManager.getInstance().getCurrentDeviceMac();
		mCurrentdevice = StartBoxDeviceManager.getInstance().getDeviceInfoByMac(mac);
		
		// init must run first because setListener attaches to img, which init looks up.
		init();
		setListener();
	}

	private void init() {
		// The title bar controls are looked up inside the R.id.title_id container rather than from
		// the activity root.
		mTitleLeftBt = ((ImageButton) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn));
		mTitleLeftBt.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleLeftBt.setOnClickListener(this);
		mtextview = ((TextView) findViewById(R.id.title_id).findViewById(R.id.title));
		mtextview.setText(R.string.set_binding);
		mTitrighttBt = (ImageButton) findViewById(R.id.title_id).findViewById(
				R.id.rightTextBtn);
		mTitrighttBt.setVisibility(View.GONE);
		unbind = ((RelativeLayout) findViewById(R.id.unbind_layout));
		unbind.setOnClickListener(this);
		// This looks up the same id as mTitleLeftBt but searches from the root; the listener set
		// in setListener and the leftIconBtn case in onClick both finish, so back behaves the same
		// either way.
		img = ((ImageView) findViewById(R.id.leftIconBtn));
		mUnbindNumber = ((TextView)findViewById(R.id.unbind_number));
		if(mUser != null){
			mUnbindNumber.setText(""+mUser.getUsername());
		}
	}

	private void setListener() {
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void showdelDialog() {
		dialog = DialogHelper.createTwoBtnConfirmDialog(
				UnBindDeviceActivity.this,
				getResources()
						.getString(
								R.string.unbind_tishi),
				getResources()
						.getString(R.string.unbind_user_and_device),
				R.string.cancel,
				R.string.ok,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				},
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The user is read again here so the request uses the current login rather
						// than the one cached in onCreate.
						dialog.cancel();
						mUser = StarboxApplication.getApplication().getBaseUser();
						if(mUser == null){
							ToastUtil.showToast(UnBindDeviceActivity.this,R.string.native_login);
						} else {
							mUserId = mUser.getUserId();
							unbundDevice(mCurrentdevice);
						}
						
					}
				});
		dialog.show();
	}
	
	/**
	 * The two failure callbacks post their UI work through runOnUiThread, while the success path
	 * does database and SDK updates inside the callback before posting UI work.
	 */
	private void unbundDevice(final DeviceInfo device){
		if(device == null){
			Toast.makeText(this, "找不到对应设备", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog(R.string.device_unbunding);
		// The request carries the user id and the device MAC.
		UnBundHttpExecuter unBundHttpExecuter = new UnBundHttpExecuter(mUserId, device.getMac());
		unBundHttpExecuter.execute(new OnHttpExcuteEndListener() {
			
			@Override
			public void onHttpErr(int errCode) {
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						Toast.makeText(UnBindDeviceActivity.this, "解绑失败", Toast.LENGTH_LONG).show();
					}
				});
				
			}
			
			@Override
			public void onExcuteSuccess(BaseHttpResult result) {
				// 解绑成功
				//更新数据库
				DeviceDataBase deviceBase = new DeviceDataBase(
						UnBindDeviceActivity.this);
				DeviceDataBaseModel dbdeviceInfo = new DeviceDataBaseModel();
				// The row to delete is identified by username, MAC and name; the device argument
				// is mCurrentdevice, so MAC and name come from the same object.
				dbdeviceInfo.setUserName(StarboxApplication.getApplication().getBaseUser().getUsername());
				dbdeviceInfo.setDeviceMac(device.getMac());
				dbdeviceInfo.setDeviceName(mCurrentdevice.getName());
				deviceBase.deleteDevice(dbdeviceInfo);
				// 更新内存
				StartBoxDeviceManager.getInstance().removeBindedDeviceInfo(mCurrentdevice);
				// 更新sdk
				List<String> deviceList = new ArrayList<String>();
				ArrayList<DeviceInfo> temp = StartBoxDeviceManager
						.getInstance().getmBindDeviceList();
				if(temp.size() != 0) {
					DeviceInfo detailBean ;
					// Null entries are skipped, so the SDK receives only real MACs.
					for (int i = 0; i < temp.size(); i++) {
						detailBean = temp.get(i);
						if(detailBean != null) {
							deviceList.add(detailBean.getMac());
						}
					}
					USDKDeviceManager.getInstance()
							.initDevices(deviceList);
					// Example: bound [A, B, C], unbinding A leaves [B, C]; USDK is given [B, C], B
					// becomes current and is also stored under device_mac in preferences.
					StartBoxDeviceManager.getInstance().setCurrentDeviceMac(
							temp.get(0).getMac());
					SharedPreferencesHelper.setParam(
							getApplicationContext(),
							"device_mac",
							temp.get(0).getMac());
					runOnUiThread(new Runnable() {
						public void run() {
							dismissProgressDialog();
							Toast.makeText(UnBindDeviceActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
							startActivity(new Intent(UnBindDeviceActivity.this, MainActivity.class));
							finish();
						}
					});	
				} else {
					// No bound devices remain, so the user is sent to bind one instead of
					// returning to the main screen.
					Intent i = new Intent(
							UnBindDeviceActivity.this,
							BindDeviceActivity.class);
					StarboxApplication.getApplication().IS_FROM_BIND = true;
					// NEW_TASK with CLEAR_TASK removes every activity from the task, so
					// BindDeviceActivity becomes its root.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// dismissProgressDialog posts itself to the UI thread, so it can be called
					// directly from this callback.
					dismissProgressDialog();
					startActivity(i);
					finish();
				}
			}
			
			@Override
			public void onExcuteFailed(int errCode, final String errInfo) {
				runOnUiThread(new Runnable() {
					public void run() {
						dismissProgressDialog();
						Toast.makeText(UnBindDeviceActivity.this, "解绑失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}


	/**
	 * Posted to the UI thread so any callback can call it; it does nothing when no dialog is
	 * stored or showing.
	 */
	@Override
	protected void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
	}

	@Override
	protected void showProgressDialog(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				// Cancelling first closes the confirm dialog or an older progress dialog before
				// the field is overwritten.
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
				// A finishing activity gets no new dialog, so the field keeps the old, cancelled
				// one.
				if (!UnBindDeviceActivity.this.isFinishing()) {
					dialog = DialogHelper.showProgressDialog(
							UnBindDeviceActivity.this, msg, 0);
					dialog.show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIconBtn://返回按钮
			finish();
			break;
		case R.id.unbind_layout:
			showdelDialog();
			break;

		default:
			break;
		}
	}
	
}
