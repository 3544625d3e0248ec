/*
 * Follows the forgotten-password path from LoginActivity into EmailWebView. The forgetPassword
 * click yields an intent, and its url extra must be what the web view loads. The page shows its
 * title bar with the findpassword string, and the left icon finishes it with IsLogout.isLogout
 * set. The second test posts the page's form itself over HttpURLConnection and then logs in with
 * the new password. Both tests start from V1TestSupport.demoHousehold.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.utils.IsLogout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/**
 * "Forgot password" on the login page opens the account site's page (on the cloud setting) in the
 * app, under its own title; its form sets a new password that then logs in; leaving it comes back
 * to a login that does not log in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailWebViewTest {

    @After
    public void tearDown() {
        // Clears the static flag that the back button sets, so login pages built by later tests
        // start unaffected.
        IsLogout.isLogout = false;
    }

    @Test
    public void forgotPasswordOpensTheAccountPage() throws Exception {
        V1TestSupport.demoHousehold();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassword).performClick();
        // Robolectric only records the started intent. The next line builds EmailWebView from it
        // by hand.
        Intent asked = shadowOf(login).getNextStartedActivity();
        EmailWebView page = Robolectric.buildActivity(EmailWebView.class, asked).setup().get();

        assertEquals(asked.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.email_webview)).getLastLoadedUrl());
        // The title bar must be visible on this page and carry the find-password title.
        assertEquals(View.VISIBLE, page.findViewById(R.id.unbound_list_title_bar).getVisibility());
        assertEquals(page.getString(R.string.findpassword), ((TextView) page.findViewById(R.id.title)).getText().toString());

        page.findViewById(R.id.leftIconBtn).performClick();
        // Both parts must hold: the page finishes, and the static flag is set. The flag is why
        // tearDown resets it.
        assertTrue(page.isFinishing() && IsLogout.isLogout);
    }

    @Test
    public void theAccountPageSetsANewPasswordThatLogsIn() throws Exception {
        V1TestSupport.demoHousehold();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassword).performClick();
        EmailWebView page = Robolectric.buildActivity(EmailWebView.class, shadowOf(login).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.email_webview)).getLastLoadedUrl();

        // the page's form sent as the web view sends it
        HttpURLConnection form = (HttpURLConnection) new URL(url).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST. The body is
        // form-encoded with loginName and newPwd, as the web view's form submits it.
        form.setDoOutput(true);
        form.getOutputStream().write(("loginName=" + CloudServer.DEMO_USER + "&newPwd=abc654").getBytes(StandardCharsets.UTF_8));
        // getResponseCode performs the request. A 200 is required before the new password is tried
        // on the login page.
        assertEquals(200, form.getResponseCode());

        ((EditText) login.findViewById(R.id.username)).setText(CloudServer.DEMO_USER);
        ((EditText) login.findViewById(R.id.password)).setText("abc654");
        login.findViewById(R.id.login).performClick();
        // The login click finishes asynchronously, so this waits for a started activity. peek
        // leaves the intent in the queue for the next line to take.
        V1TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
