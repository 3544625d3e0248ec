/*
 * Shows the first step of adding a device: it checks for a stored user, sets up the title bar, and
 * sends the user either to a help screen or, when the network flag allows it, to
 * ConnectWifiActivity. onCreate runs init before setLisener because the listeners are attached to
 * views that init looks up. In first-bind mode the back key needs two presses within two seconds,
 * and the second press exits the whole app.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.AppManager;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseUser;
import com.galdarix.uhome.starbox.utils.ToastUtil;
import com.galdarix.uhome.starbox.utils.UserManagerUtils;

public class BindDeviceActivity extends BaseActivity {

	public static final String RESULT_TO_MAIN_KEY = "result_to_main";

	public static final int DEVICE_BIND_REQUEST_CODE = 1;
	public static final String RESULT = "result";

	private BaseUser mUser;// 用户信息

	private View mBindTitleBar;
	private ImageButton mBackButton;
	private TextView mTitleTextView;
	private ImageButton rightTextBtn;
	private TextView isNotWaitTextView;
	private RelativeLayout nextButton;
	private boolean isfirtBind;
	private long exitTime = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_bind);
		
		// A missing user only produces a toast; the screen still loads and stays usable.
		mUser = StarboxApplication.getApplication().getBaseUser();
		if (mUser == null) {
			ToastUtil.showToast(this, R.string.native_login);
		}
		
		init();
		setLisener();
	}

	private void setLisener() {

		isNotWaitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BindDeviceActivity.this, HowToOpenConnectActvity.class);
				startActivity(intent);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Proceeds only when the network flag is exactly 1; any other value shows the
				// no-Wi-Fi hint and keeps the user on this screen.
				if (UserManagerUtils.getNetworFlg(BindDeviceActivity.this) != 1) {
					ToastUtil.showToast(BindDeviceActivity.this, R.string.no_wifi_tip);
				} else {
					Intent intent = new Intent(BindDeviceActivity.this, ConnectWifiActivity.class);
					startActivity(intent);
				}
			}
		});

		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				BindDeviceActivity.this.onBackPressed();
			}
		});
	}

	private void init() {

		mBindTitleBar = findViewById(R.id.bind_title_bar);

		mBackButton = (ImageButton) mBindTitleBar.findViewById(R.id.leftIconBtn);
		mBackButton.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleTextView = (TextView) mBindTitleBar.findViewById(R.id.title);
		mTitleTextView.setText(R.string.addstarbox);
		mTitleTextView.setTextColor(getResources().getColor(R.color.black));
		isNotWaitTextView = (TextView) findViewById(R.id.bind_confirm_textbutton);
		nextButton = (RelativeLayout) findViewById(R.id.bind_confirm_button);
		rightTextBtn = (ImageButton) mBindTitleBar.findViewById(R.id.rightTextBtn);
		rightTextBtn.setVisibility(View.GONE);
		// Read once here, so a later change to IS_FROM_BIND does not alter this screen's back
		// handling.
		isfirtBind = StarboxApplication.getApplication().IS_FROM_BIND;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 点击返回键时需要判断状态进行提示及相应操作
		if(keyCode == KeyEvent.KEYCODE_BACK){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (isfirtBind) {
					// exitTime starts at 0, so the first press always shows the hint. Example: a
					// press at 10000 ms stores 10000; a second press at 11500 ms is only 1500
					// apart, so the app exits; a second press at 12500 ms would show the hint
					// again.
					if(System.currentTimeMillis() - exitTime > 2000)
					{  
						ToastUtil.showToast(BindDeviceActivity.this,R.string.hint_back_up);
						exitTime = System.currentTimeMillis();
						// Returning true consumes the key so the default back handling does not
						// close the screen.
						return true;
					}else{
						AppManager.getAppManager().exitApp(BindDeviceActivity.this);
					}
				}
				break;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
