/*
 * Shows the screen built from activity_baby_remind_air, which has a shared title bar. onCreate
 * inflates the layout, collects the bar's left button, right button and title, sets the title text
 * and the right button's background, and then attaches click listeners. The order matters because
 * each later step uses fields that InitBtOrTv fills.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui.remind;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

public class BabyRemindAirActivity extends BaseActivity {
	private ImageButton mBabyTileLeftBT;
	private ImageButton mBabyTileRightBT;
	private TextView mBabyTitleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baby_remind_air);
		// This must run before the two lines below and before setLisener, since they dereference
		// the fields it assigns; moving it later would throw a NullPointerException.
		InitBtOrTv();
		mBabyTitleTV.setText(getResources().getString(
				R.string.baby_remind_title_tv));
		mBabyTileRightBT
				.setBackgroundResource(R.drawable.baby_remind_powr);
		setLisener();
	}

	private void InitBtOrTv() {

		// The lookup starts from the title_id container so that the generic ids leftIconBtn,
		// rightTextBtn and title resolve inside that bar and not elsewhere in the layout.
		mBabyTileLeftBT = (ImageButton) findViewById(R.id.title_id)
				.findViewById(R.id.leftIconBtn);
		mBabyTileRightBT = (ImageButton) findViewById(R.id.title_id)
				.findViewById(R.id.rightTextBtn);
		mBabyTitleTV = (TextView) findViewById(R.id.title_id).findViewById(
				R.id.title);

	}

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
	}
}
