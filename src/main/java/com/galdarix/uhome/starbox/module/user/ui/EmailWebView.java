/*
 * Shows a web page, taken from the url intent extra, inside a WebView with JavaScript, zoom
 * controls and DOM storage enabled and caching bypassed. The title bar with its back arrow is
 * shown only when the comeIn extra equals findPassword. Both the back arrow and the system back
 * key set IsLogout.isLogout to true before the screen closes. DetailWebViewClient keeps followed
 * links inside the view and hides the progress bar once a page finishes or fails.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;
import com.galdarix.uhome.starbox.utils.IsLogout;

import java.util.Map;

/**
 * 外网网页
 */
public class EmailWebView extends BaseActivity {
	private WebView webView;
	private String url;
	private ProgressBar progressBar;
	private DetailWebViewClient mDetailWebViewClient;
	private Map<String, String> map;
	private String comeIn;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.email_webview);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        comeIn = intent.getStringExtra("comeIn");
        Log.i("U", url);
        // init must run first because it assigns webView, which loadUrl uses.
        init();
        loadUrl();
    }
	
	private void loadUrl() {
		webView.loadUrl(url);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void init(){
		webView = (WebView) findViewById(R.id.email_webview);
		progressBar = (ProgressBar)findViewById(R.id.loading_webview_progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setSupportZoom(true);// 是否支持缩放,若为false,则该webview不可缩放
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);// 设置默认缩放的大小
		webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
		mDetailWebViewClient = new DetailWebViewClient();
		webView.setWebViewClient(mDetailWebViewClient);
		// This private app directory is used as the WebView database path below.
		String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
		// 启用缓存
    	webView.getSettings().setAppCacheEnabled(true);
    	 // 启用DOM存储
    	webView.getSettings().setDomStorageEnabled(true);
    	// Loads every page from the network rather than from the cache.
    	webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    	webView.getSettings().setDatabasePath(dir);
		ImageView back = (ImageView) findViewById(R.id.leftIconBtn);
		back.setImageResource(R.drawable.ic_arrow_left_white);
		((TextView)findViewById(R.id.title)).setText(R.string.findpassword);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The flag is set before finishing; onBackPressed sets the same flag, so both ways
				// out agree.
				IsLogout.isLogout=true;
				EmailWebView.this.finish();
			}
		});
		// Only the findPassword entry shows the title bar; any other or missing comeIn value hides
		// it.
		if("findPassword".equals(comeIn)) {
			EmailWebView.this.findViewById(R.id.unbound_list_title_bar).setVisibility(View.VISIBLE);
		}else {
			EmailWebView.this.findViewById(R.id.unbound_list_title_bar).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		IsLogout.isLogout=true;
		super.onBackPressed();
	}
	
	class DetailWebChromeClient extends WebChromeClient {
		@Override
		public View getVideoLoadingProgressView() {
			return new View(EmailWebView.this);
		}
	}
	@SuppressWarnings("unused")
	public class DetailWebViewClient extends WebViewClient {
		public boolean mNeedDirect = false;
		public String mUrlBuy = null;

		public DetailWebViewClient(){
			super();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e("U", url);
			view.loadUrl(url);  
            return true; 
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.e("U", errorCode+" "+description+failingUrl);
			// Hiding the progress bar here as well as in onPageFinished keeps it from staying
			// visible after a failed load.
			progressBar.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
}
