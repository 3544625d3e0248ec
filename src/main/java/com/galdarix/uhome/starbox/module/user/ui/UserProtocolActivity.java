/*
 * Shows the user agreement from the bundled asset agreement.html in a WebView with JavaScript
 * enabled and the window title removed. A title bar sits above it; its left button closes the
 * screen and its right button is hidden.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity {
	private WebView userProtocol;
	private ImageButton mTitleLeftBt;
	private ImageButton mTitrighttBt;
	private TextView mtextview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android throws once the
		// content has already been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		setContentView(R.layout.activity_user_protocol);
		userProtocol = (WebView) findViewById(R.id.webViewUserProtocol);
		WebSettings wSet = userProtocol.getSettings();
		wSet.setJavaScriptEnabled(true);
		userProtocol.loadUrl("file:///android_asset/agreement.html");
		initTitleBar();
	}

	/**
	 * Each button and the title text are found inside the included title_id view, which keeps them
	 * apart from same-named ids elsewhere in the layout.
	 */
	private void initTitleBar() {
		mTitleLeftBt = (ImageButton) findViewById(R.id.title_id).findViewById(
				R.id.leftIconBtn);
		mTitleLeftBt.setBackgroundResource(R.drawable.icon_back_xml);
		mTitleLeftBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mtextview = (TextView) findViewById(R.id.title_id).findViewById(
				R.id.title);
		mtextview.setText(R.string.userprotocoltitle);
		mTitrighttBt = (ImageButton) findViewById(R.id.title_id).findViewById(
				R.id.rightTextBtn);
		mTitrighttBt.setVisibility(View.GONE);
	}

}
