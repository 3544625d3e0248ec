/*
 * Collects the Wi-Fi password for the network the phone currently sees and starts device setup on
 * it. init takes the current scan result, shows its SSID, and pre-fills the password saved for
 * that same SSID. On confirm, a non-empty password is saved, a progress dialog is shown, and the
 * phone connects to the access point. The result returns through a callback that is moved onto the
 * UI thread: success opens ConnectingBoxActivity, and failure wipes the saved credentials. An
 * empty password skips the connection attempt and goes straight to the next screen.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.utils.APConnectHelper;
import com.galdarix.uhome.starbox.utils.DialogHelper;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;
import com.galdarix.uhome.starbox.utils.WifiManagerUtil;
import com.umeng.analytics.MobclickAgent;

public class ConnectWifiActivity extends Activity {
	
	/**
	 * These keys serve both as shared-preference keys for the remembered credentials and as Intent
	 * extra keys read by ConnectingBoxActivity.
	 */
	public static final String CONNECTSSID = "connect_ssid";
	public static final String CONNECTPASS = "connect_pass";

	private View mConnectWifiTitleBar;
	private ImageButton mBackButton;
	private TextView mTitleTextView;
	private ImageButton rightTextBtn;
	private TextView mBindWifiUsername;
	private EditText mBindWifiPassword;
	private RelativeLayout mBindStartConnectButton;
	
	/**
	 * Stays null when no network was found during init; nextStep then refuses to continue.
	 */
	private ScanResult mCurScanResult;
	
	private Dialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_connect_wifi);

		init();
		setListener();
	}
	
	private void setListener() {
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConnectWifiActivity.this.finish();
			}
		});
		
		mBindStartConnectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startConnect();
			}
		});
	}
	
	private void init() {
		mConnectWifiTitleBar = findViewById(R.id.bind_connect_wifi_title_bar);
		
		mBackButton = (ImageButton) mConnectWifiTitleBar.findViewById(R.id.leftIconBtn);
		mBackButton.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleTextView = (TextView) mConnectWifiTitleBar.findViewById(R.id.title);
		mTitleTextView.setText("连接无线网络");
		mBindWifiUsername = (TextView) findViewById(R.id.bind_wifi_username);
		mBindWifiPassword = (EditText) findViewById(R.id.bind_wifi_password);
		mBindStartConnectButton = (RelativeLayout) findViewById(R.id.bind_start_connect_button);
		rightTextBtn = (ImageButton) mConnectWifiTitleBar.findViewById(R.id.rightTextBtn);		
		rightTextBtn.setVisibility(View.GONE);
		
		
		WifiManagerUtil managerUtil = WifiManagerUtil.getInstance(this);
		ScanResult curScanResult = managerUtil.getCurrentScanResult();
		if (curScanResult != null) {
			mCurScanResult = curScanResult;
			mBindWifiUsername.setText(mCurScanResult.SSID);
			String ssid = (String) SharedPreferencesHelper.getParam(ConnectWifiActivity.this, CONNECTSSID, "");
			String password = (String) SharedPreferencesHelper.getParam(ConnectWifiActivity.this, CONNECTPASS, "");
			// Pre-fills only when the saved SSID equals the current one, so a password remembered
			// for another network is not shown.
			if (ssid.equals(mCurScanResult.SSID) && !TextUtils.isEmpty(password)) {
				mBindWifiPassword.setText(password);
			}
		} else {
			Toast.makeText(this, "未扫描到网络", Toast.LENGTH_LONG).show();
		}
		
	}
	
	private void startConnect() {
		
		final String password = mBindWifiPassword.getText().toString();
		// With an empty password nothing is saved and no connection is attempted; nextStep passes
		// the empty password straight on.
		if (password != null && !"".equals(password)) {
			// Saved before connecting so the next visit can pre-fill them; a failed attempt clears
			// them again in the callback.
			SharedPreferencesHelper.setParam(ConnectWifiActivity.this, CONNECTSSID, mBindWifiUsername.getText());
			SharedPreferencesHelper.setParam(ConnectWifiActivity.this, CONNECTPASS, password);
			
			//显示progressDialog
			showProgressDialog(R.string.device_config_network_network_loading);
			
			APConnectHelper.connectToAP(ConnectWifiActivity.this, mCurScanResult, password, false, new APConnectHelper.APConnectListener() {
				
				@Override
				public void connectFinished(final boolean connectSuccess) {
					
					// The dialog and the navigation work touch views, so this work is posted to
					// the UI thread whatever thread delivers the callback.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							//取消progressDialog
							dismissProgressDialog();
							if (connectSuccess) {
								nextStep(password);
							} else {
								// 连接失败清除账号密码
								SharedPreferencesHelper.setParam(ConnectWifiActivity.this, CONNECTSSID, "");
								SharedPreferencesHelper.setParam(ConnectWifiActivity.this, CONNECTPASS, "");
								connectFailed();
							}
						}
					});
					
				}
			});
		} else {
			nextStep(password);
		}
	}
	
	private void connectFailed() {
		Toast.makeText(ConnectWifiActivity.this, "操作失败", Toast.LENGTH_LONG).show();
	}
	
	private void showProgressDialog(final int resId) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Cancels any dialog that is still showing first, so only one progress dialog is
				// on screen at a time.
				if(null != mProgressDialog && mProgressDialog.isShowing()) {
					mProgressDialog.cancel();
					mProgressDialog = null;
				}
				
				mProgressDialog = DialogHelper.showProgressDialog(ConnectWifiActivity.this, null, resId);
				mProgressDialog.show();
			}
		});
	}
	
	private void dismissProgressDialog() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(null != mProgressDialog && mProgressDialog.isShowing()) {
					if (!isFinishing()) {
						mProgressDialog.cancel();
					}
				}
			}
		});
	}
	
	private void nextStep(String wifiPassword) {
		// Guards the case where init found no scan result; the toast matches the one shown there.
		if (mCurScanResult == null) {
			Toast.makeText(this, "未扫描到网络", Toast.LENGTH_LONG).show();
			return;
		}
		final String ssid = mCurScanResult.SSID;
		Intent intent = new Intent(this, ConnectingBoxActivity.class);
		// The SSID comes from the scan result rather than from the text view, and both values
		// travel under the same keys used for the saved preferences.
		intent.putExtra(CONNECTSSID, ssid);
		intent.putExtra(CONNECTPASS, wifiPassword);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause so the analytics agent
		// pairs each visit.
		MobclickAgent.onPageStart("ConnectWifiActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConnectWifiActivity");
		MobclickAgent.onPause(this);
	}
}
