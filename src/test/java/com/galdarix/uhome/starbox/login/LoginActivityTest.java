/*
 * Drives the launcher's password and code logins, and the checks before them, against the cloud.
 * Each test starts from freshApp and a newly built launcher. Outcomes are read from the next
 * started activity or the latest toast, which awaitResult polls for while the main looper runs.
 * Auto login is shown both ways: ticked before a good login, it sends the next launcher home; with
 * a stored token that finds no devices, it leaves the login pages up.
 */
package com.galdarix.uhome.starbox.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/**
 * The launcher as the program starts it: password login against the cloud stand-in leads to the
 * home screen, and with auto login ticked the next start goes there by itself; the checks before it stop empty or short input, and a wrong password shows the
 * cloud's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Two tests replace it with a second launcher, and the helpers act on whichever one it holds.
     */
    LoginActivity_ activity;

    @Before
    public void setUp() {
        // freshApp runs before the launcher is built, since the launcher acts on stored login
        // state at setup, as the auto-login tests show.
        SignedIn.freshApp();
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    void typeAndLogin(String user, String password) {
        activity.userName.setText(user);
        activity.passWord.setText(password);
        activity.findViewById(R.id.id_login).performClick();
    }

    /** Runs the main looper while the background calls answer, until an activity starts or a toast shows. */
    Intent awaitResult() throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 seconds; null means a toast showed with no activity
        // started, or nothing happened in that time.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            // A toast left from earlier ends the wait at once, so callers reset toasts before
            // waiting again.
            if (next != null || ShadowToast.getLatestToast() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void passwordLoginOpensTheHomeScreen() throws Exception {
        activity.textviewAutoLogin.performClick();
        typeAndLogin(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        Intent next = awaitResult();
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        // with auto login ticked, the next start of the launcher goes on to the home by itself
        Shadows.shadowOf(activity).getNextStartedActivity();
        ShadowToast.reset();
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(MainActivity_.class.getName(), awaitResult().getComponent().getClassName());
    }

    @Test
    public void emptyOrShortInputIsStoppedBeforeTheCloud() {
        typeAndLogin("", "");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.username_or_password_is_empty), ShadowToast.getTextOfLatestToast());
        // Five characters fail the password length check, and no request is made.
        typeAndLogin(CloudServer.DEMO_USER, "12345");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.psd_length), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheFailureAndStays() throws Exception {
        typeAndLogin(CloudServer.DEMO_USER, "wrongpass1");
        assertNull(awaitResult());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** The verify-code page: the phone number, then the code the cloud sent to it. */
    void typeCodeAndLogin(String phone, String code) {
        activity.editTextPhone.setText(phone);
        activity.editTextCode.setText(code);
        activity.findViewById(R.id.id_login).performClick();
    }

    @Test
    public void smsCodeLoginOpensTheHomeScreen() throws Exception {
        activity.findViewById(R.id.textview_quick).performClick();
        activity.editTextPhone.setText(CloudServer.DEMO_USER);
        activity.textviewTimeRemaining.performClick();
        String code = null;
        // Polls up to 100 times, 50 ms apart, for the code the cloud recorded for the number after
        // the send tap.
        for (int i = 0; i < 100 && (code == null || code.isEmpty()); i++) {
            ShadowLooper.idleMainLooper();
            code = CloudServer.codeSentTo(CloudServer.DEMO_USER);
            Thread.sleep(50);
        }
        assertNotNull(code);
        typeCodeAndLogin(CloudServer.DEMO_USER, code);
        Intent next = awaitResult();
        assertNotNull("toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aBadNumberOrAWrongCodeIsRefused() throws Exception {
        activity.findViewById(R.id.textview_quick).performClick();
        // This short number fails the phone format check on the send tap, before any code is asked
        // for.
        activity.editTextPhone.setText("1380000");
        activity.textviewTimeRemaining.performClick();
        assertEquals(activity.getString(R.string.username_or_password_phone_format_error), ShadowToast.getTextOfLatestToast());
        typeCodeAndLogin(CloudServer.DEMO_USER, "");
        assertEquals(activity.getString(R.string.phone_or_code_is_empty), ShadowToast.getTextOfLatestToast());
        // Reset so awaitResult does not stop on the empty-code toast, and the toast checked next
        // is the cloud's refusal.
        ShadowToast.reset();
        typeCodeAndLogin(CloudServer.DEMO_USER, "000000");
        assertNull(awaitResult());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAutoLoginThatFindsNoDevicesShowsTheLoginAgain() throws Exception {
        // Stored login state that the next launcher acts on: auto login on, with a token and user
        // id that lead to no devices.
        SDkPref_ pref = new SDkPref_(activity);
        pref.autoLogin().put(true);
        pref.accessToken().put("expired");
        pref.userId().put("nobody");
        activity = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertNull(awaitResult());
        // the pages with the name and password fields are there again
        assertTrue(activity.findViewById(R.id.login_viewpager).isShown());
    }

    @Test
    public void experienceOpensTheHomeInDemoMode() {
        // The experience button starts the home screen straight away, so it is read without
        // waiting.
        activity.findViewById(R.id.id_expr).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra(MainActivity_.IS_EXPR_EXTRA, false));
    }
}
