/*
 * Shows the server's password-recovery web pages inside a WebView, under a back button and a
 * title. initViews runs once the views are bound. It points the WebView at the recovery page,
 * turns on JavaScript and zoom controls, and installs PasswordWebViewClient. That client keeps
 * link navigation in the same view and shows or hides the progress bar around each load. The back
 * icon closes the screen, and onDestroy releases the WebView.
 */
package com.galdarix.uhome.starbox.register;

import android.view.View;
import android.graphics.Bitmap;
import android.webkit.WebViewClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 重置密码界面
 */
@EActivity(R.layout.layout_find_password)
public class FindPassActivity
        extends BaseActivity {

    @ViewById(R.id.email_webview)
    WebView webView;
    @ViewById(R.id.loading_webview_progressBar)
    ProgressBar progressBar;
    @ViewById(R.id.left_icon)
    ImageView backIcon;
    @ViewById(R.id.title)
    TextView titleView;

    private PasswordWebViewClient webViewClient;

    @AfterViews
    void initViews() {
        // The page address is the configured server base followed by a fixed path.
        webView.loadUrl(ServerSetting.get(this) + "/ids/mobile/find-pwd-loginName.jsp");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.getSettings().setBuiltInZoomControls(true);
        // One client per screen; it keeps a reference to this activity to reach the progress bar.
        webViewClient = new PasswordWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        backIcon.setImageResource(R.drawable.ic_arrow_left_white);
        titleView.setText(R.string.findpassword);
    }

    @Click(R.id.left_icon)
    void onBackClicked() {
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after the activity's own teardown, so the WebView's resources go away with the
        // screen.
        webView.destroy();
    }

    /**
     * Keeps the password pages inside this screen and shows the progress bar while one loads.
     */
    static final class PasswordWebViewClient extends WebViewClient {

        private final FindPassActivity activity;

        PasswordWebViewClient(FindPassActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation here instead
            // of handing the URL to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Guarded because the bound progress bar is null if the layout lacks it; the same
            // guard applies when hiding it.
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activity.progressBar != null) {
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
