/*
 * Shows a static help screen on how to switch on the box's connection mode: it sets the title,
 * hides the right title-bar button, and makes the back button close the screen. Page views are
 * reported to analytics on resume and pause.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.umeng.analytics.MobclickAgent;

public class HowToOpenConnectActvity extends Activity {

	private View mHowToOpenConnectTitleBar;
	private ImageButton mBackButton;
	private TextView mTitleTextView;
	private ImageButton rightTextBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_bind_how_to_open);
		init();
		setListener();
	}

	private void setListener() {
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The back button, title and right button are looked up inside the included title bar, not the
	 * whole layout, since those IDs are shared by the title bars of other screens.
	 */
	private void init() {
		mHowToOpenConnectTitleBar = findViewById(R.id.bind_howtoopen_title_bar);
		mBackButton = (ImageButton) mHowToOpenConnectTitleBar
				.findViewById(R.id.leftIconBtn);
		mBackButton.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleTextView = (TextView) mHowToOpenConnectTitleBar
				.findViewById(R.id.title);
		mTitleTextView.setText("如何开启连接状态");
		rightTextBtn = (ImageButton)mHowToOpenConnectTitleBar.findViewById(R.id.rightTextBtn);
		// This screen has no right-side action, so the shared title bar's right button is hidden.
		rightTextBtn.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with resume and pause so analytics counts the time the
		// help screen is visible.
		MobclickAgent.onPageStart("HowToOpenConnectActvity"); //统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HowToOpenConnectActvity"); 
		MobclickAgent.onPause(this);
	}
}
