/*
 * Shows the screen built from activity_baby_remind_minus_wet. onCreate inflates it and collects
 * the title bar's left button, right button and title, two action Buttons and two bottom image
 * buttons. It then sets the title text and attaches a click listener to each of the six controls.
 * InitBtOrTv must run first because the title step and setLisener read the fields it assigns.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

public class BabyRemindMinuswetActivity extends BaseActivity {

	private ImageButton mBabyTileLeftBT;
	private ImageButton mBabyTileRightBT;
	private ImageButton mBabyBottomLeftBT;
	private ImageButton mBabyBottomRightBT;
	private Button btn_open_minus_wet;
	private Button btn_no_remind_now;
	private TextView mBabyTitleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_remind_minus_wet);
		InitBtOrTv();

		mBabyTitleTV.setText(getResources().getString(
				R.string.baby_remind_auto_minus_wet_title_tv));
		setLisener();
	}

	/**
	 * Only the three title-bar views are scoped to title_id. The action and bottom buttons are
	 * looked up from the whole content view, so their ids must be unique in the layout.
	 */
	private void InitBtOrTv() {

		mBabyTileLeftBT = (ImageButton) findViewById(R.id.title_id)
				.findViewById(R.id.leftIconBtn);
		mBabyTileRightBT = (ImageButton) findViewById(R.id.title_id)
				.findViewById(R.id.rightTextBtn);
		mBabyTitleTV = (TextView) findViewById(R.id.title_id).findViewById(
				R.id.title);

		// These two Buttons use their own layout ids, unlike the title-bar children, which share
		// generic ids across screens.
		btn_open_minus_wet = (Button) findViewById(R.id.btn_open_minus_wet);
		btn_no_remind_now = (Button) findViewById(R.id.btn_no_remind_now);
		
		// 底部中间两个按钮
		mBabyBottomLeftBT = (ImageButton) findViewById(R.id.baby_wet_btn_home_timing);
		mBabyBottomRightBT = (ImageButton) findViewById(R.id.baby_wet_btn_home_shutdown);

	}

	/**
	 * Every field used here must already be non-null. Calling this before InitBtOrTv would throw a
	 * NullPointerException on the first setOnClickListener.
	 */
	private void setLisener() {
		mBabyTileLeftBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mBabyTileRightBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btn_open_minus_wet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btn_no_remind_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// 底部按钮
		mBabyBottomLeftBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		mBabyBottomRightBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}
}
