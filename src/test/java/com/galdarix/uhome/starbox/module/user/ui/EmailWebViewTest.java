package com.galdarix.uhome.starbox.module.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.utils.IsLogout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "Forgot password" on the login page opens the account site's page in the app, under its own
 * title; leaving it comes back to a login that does not log in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailWebViewTest {

    @After
    public void tearDown() {
        IsLogout.isLogout = false;
    }

    @Test
    public void forgotPasswordOpensTheAccountPage() throws Exception {
        V1TestSupport.demoHousehold();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassword).performClick();
        Intent asked = shadowOf(login).getNextStartedActivity();
        EmailWebView page = Robolectric.buildActivity(EmailWebView.class, asked).setup().get();

        assertEquals(asked.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.email_webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.unbound_list_title_bar).getVisibility());
        assertEquals(page.getString(R.string.findpassword), ((TextView) page.findViewById(R.id.title)).getText().toString());

        page.findViewById(R.id.leftIconBtn).performClick();
        assertTrue(page.isFinishing() && IsLogout.isLogout);
    }
}
