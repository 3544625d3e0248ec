/*
 * Screen that shows the user agreement, an HTML page from the app's assets, in a WebView, with a
 * back button that closes the screen.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.webkit.WebView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The user agreement, a page bundled in the assets.
 */
@EActivity(R.layout.activity_user_protocol)
public class UserProtocolActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.webViewUserProtocol)
    WebView protocolView;

    /**
     * Runs once the title and web view are bound, so both fields are set when it starts.
     */
    @AfterViews
    void init() {
        title.setText(R.string.userprotocoltitle);
        protocolView.loadUrl("file:///android_asset/agreement.html");
    }

    @Click(R.id.leftIconBtn)
    void back() {
        finish();
    }
}
