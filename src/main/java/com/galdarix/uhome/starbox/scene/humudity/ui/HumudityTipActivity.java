/*
 * Activity that only shows the activity_humuidity_tip layout on top of the BaseActivity setup.
 */
package com.galdarix.uhome.starbox.scene.humudity.ui;

import android.os.Bundle;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

public class HumudityTipActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_humuidity_tip);
	}
}
