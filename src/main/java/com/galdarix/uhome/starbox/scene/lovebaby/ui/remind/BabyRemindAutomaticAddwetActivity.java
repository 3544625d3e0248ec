/*
 * Shows the screen built from activity_baby_remind_auto_wet. onCreate inflates it, collects the
 * title bar's left button, right button and title, two bottom image buttons and a plain Button,
 * sets the title text, and then attaches click listeners to all six controls. InitBtOrTv has to
 * finish before the title is set and before setLisener runs, because both read the fields it
 * assigns.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

/*
 * 自动加湿
 */
public class BabyRemindAutomaticAddwetActivity extends BaseActivity {

	private ImageButton mBabyTileLeftBT;
	private ImageButton mBabyTileRightBT;
	private ImageButton mBabyBottomLeftBT;
	private ImageButton mBabyBottomRightBT;
	private Button mBabyOkBT;
	private TextView mBabyTitleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_remind_auto_wet);
		InitBtOrTv();

		mBabyTitleTV.setText(getResources().getString(
				R.string.baby_remind_aoto_addwet_title_tv));
		setLisener();
	}

	/**
	 * Title-bar views are found through the title_id container. The other three views are found
	 * directly from the activity's content view.
	 */
	private void InitBtOrTv() {

		mBabyTileLeftBT = (ImageButton) findViewById(R.id.title_id)
				.findViewById(R.id.leftIconBtn);
		mBabyTileRightBT = (ImageButton) findViewById(R.id.title_id)
				.findViewById(R.id.rightTextBtn);
		mBabyTitleTV = (TextView) findViewById(R.id.title_id).findViewById(
				R.id.title);

		// 底部中间两个按钮
		mBabyBottomLeftBT = (ImageButton) findViewById(R.id.baby_wet_btn_home_timing);
		mBabyBottomRightBT = (ImageButton) findViewById(R.id.baby_wet_btn_home_shutdown);
		// The confirm button's id is remind_air, so that id must stay in
		// activity_baby_remind_auto_wet or this cast target is null and setLisener fails on it.
		mBabyOkBT = (Button) findViewById(R.id.remind_air);

	}

	/**
	 * Each field dereferenced here must already be non-null, which holds only after InitBtOrTv.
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

		mBabyOkBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}
}
