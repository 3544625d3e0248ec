/*
 * Shows the about screen: a title bar whose left button closes the activity and whose right button
 * is hidden, and the installed version name filled into a formatted string resource.
 */
package com.galdarix.uhome.starbox.set.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

/**
 * 关于我们: the app's name and installed version, opened from the "more" page.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v1_activity_about_us);
		View titleBar = findViewById(R.id.title_id);
		ImageButton back = (ImageButton) titleBar.findViewById(R.id.leftIconBtn);
		back.setBackgroundResource(R.drawable.icon_back_xml);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) titleBar.findViewById(R.id.title)).setText(R.string.string_more_about_us);
		// INVISIBLE rather than GONE keeps the button's space in the title bar layout.
		titleBar.findViewById(R.id.rightTextBtn).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.id_app_version)).setText(getString(R.string.v1_about_version, versionName()));
	}

	/**
	 * Reads this app's own version name; the not-found branch gives an empty string, so the
	 * version text is still formatted instead of the screen failing.
	 */
	private String versionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
