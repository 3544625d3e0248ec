/*
 * Shown when binding fails. It offers a retry that reopens the binding screen and a back button
 * that only closes this screen, and it reports each visit's start and end to the analytics agent.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.umeng.analytics.MobclickAgent;

public class BindFailedActivity extends Activity {

	private View mBindTitleBar;
	private ImageButton mBackButton;
	private TextView mTitleTextView;
	private ImageButton rightTextBtn;	
	private RelativeLayout mBindFailedRetry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_failed);
		
		init();
		setListener();
	}
	
	private void init() {
		mBindTitleBar = findViewById(R.id.bind_failed_title_bar);
		
		mBackButton = (ImageButton) mBindTitleBar.findViewById(R.id.leftIconBtn);
		mBackButton.setBackgroundResource(R.drawable.bind_back_button_selector);
		mTitleTextView = (TextView) mBindTitleBar.findViewById(R.id.title);
		mTitleTextView.setText(R.string.addstarbox);
		mTitleTextView.setTextColor(getResources().getColor(R.color.black));
		rightTextBtn = (ImageButton) mBindTitleBar.findViewById(R.id.rightTextBtn);		
		rightTextBtn.setVisibility(View.GONE);
		mBindFailedRetry = (RelativeLayout) findViewById(R.id.bind_failed_retry);
		
	}
	
	private void setListener() {
		
		mBindFailedRetry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry opens BindDeviceActivity again and finishes this screen, so the failure
				// page is no longer on the stack once binding restarts.
				Intent i = new Intent(BindFailedActivity.this,BindDeviceActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);  
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				startActivity(i);
				BindFailedActivity.this.finish();
			}
			
		});
		
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back only closes this screen and does not open anything new.
				BindFailedActivity.this.finish();
			}
			
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause so the analytics agent
		// can pair the start and end of each visit.
		MobclickAgent.onPageStart("BindFailActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the page session opened in onResume; every resume is followed by a pause, so each
		// start gets a matching end.
		MobclickAgent.onPageEnd("BindFailActivity");
		MobclickAgent.onPause(this);
	}
}
