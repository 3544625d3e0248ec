/*
 * Shows a forum web page in a WebView, with a progress dialog that stays up until a page finishes
 * loading. init runs once the layout views are bound: it creates the dialog, sets up the WebView
 * and starts the load. The WebViewClient's onPageFinished turns image loading back on for older
 * platforms and closes the dialog. onDestroy closes the dialog and releases the WebView.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.app.Dialog;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.DialogHelper;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forum)
public class ForumActivity extends BaseActivity {
	/**
	 * 星盒了论坛对应的webview
	 */
	@ViewById(R.id.id_web_content)
	WebView webView;

	/**
	 * Kept as a field so that onPageFinished and onDestroy both dismiss the same dialog that init
	 * showed.
	 */
	private Dialog dialog;

	@AfterViews
	void init() {
		dialog = DialogHelper.showProgressDialog(this);

		// 载入界面时，js可用
		webView.getSettings().setJavaScriptEnabled(true);

		// KITKAT以下版本先不自动加载图片，页面加载完成后再加载
		webView.getSettings().setLoadsImagesAutomatically(
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
		// 设置WebViewClient以便控制webView界面跳转
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 网页加载完成
				super.onPageFinished(view, url);
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					// 页面加载完成后恢复图片自动加载
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				dialog.dismiss();
			}

		});

		webView.loadUrl("http://forum.example");
		webView.getSettings().setDomStorageEnabled(true);

	}

	@Override
	protected void onDestroy() {
		dialog.dismiss();
		super.onDestroy();
		webView.destroy();
	}
}
