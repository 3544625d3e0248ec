/*
 * Covers RegisterActivity and MobileActivateActivity against CloudServer. filled types the phone
 * and both passwords, sets the agreement box, clicks next and returns the activity. The main test
 * follows the intent into activation and reads the code CloudServer recorded for the phone. It
 * then advances the main looper past the countdown, asks again, and waits for a different code.
 * Submitting that code must open LoginActivity with IsLogout.isLogout set. Form refusals are read
 * from the latest toast and compared with strings from the application context.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.utils.IsLogout;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/**
 * Register: a new phone number with a password is registered on the cloud, the code sent to the
 * phone (asked for again after the countdown) activates it and the login page opens; the form
 * refuses what the rules forbid, and opens the agreement that it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Eleven digits, which passes the phone check. The seven-digit prefix used at the end of the
     * form test is refused.
     */
    private static final String PHONE = "13900001111";

    @After
    public void tearDown() {
        // Clears the flag that a completed activation sets.
        IsLogout.isLogout = false;
    }

    /**
     * Builds a fresh activity on each call, so field contents never carry over between calls. Only
     * the latest toast is shared.
     */
    private static RegisterActivity filled(String phone, String password, String again, boolean agreed) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.usernameEdit)).setText(phone);
        ((EditText) register.findViewById(R.id.passwordCreate)).setText(password);
        ((EditText) register.findViewById(R.id.passwordAffirm)).setText(again);
        ((CheckBox) register.findViewById(R.id.register_protocol_radiobutton)).setChecked(agreed);
        register.findViewById(R.id.next).performClick();
        return register;
    }

    @Test
    public void registersWithTheCodeSentToThePhone() throws Exception {
        // Only the tests that reach the cloud set up the demo household.
        V1TestSupport.demoHousehold();
        final RegisterActivity register = filled(PHONE, "abc123", "abc123", true);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(register).peekNextStartedActivity() != null;
            }
        });
        Intent activate = shadowOf(register).getNextStartedActivity();
        assertEquals(MobileActivateActivity.class.getName(), activate.getComponent().getClassName());

        // the code is sent when the account is made
        final String first = CloudServer.codeSentTo(PHONE);
        // The first code must be non-empty. It is kept so the resent code can be told apart from
        // it.
        assertNotEquals("", first);
        final MobileActivateActivity activation = Robolectric.buildActivity(MobileActivateActivity.class, activate).setup().get();
        // the code can be asked for again once the minute's countdown is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Clicking the countdown view asks for a new code. The wait below ends once the code
        // recorded for PHONE differs from first.
        activation.findViewById(R.id.countTimer).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.equals(CloudServer.codeSentTo(PHONE));
            }
        });
        // Reads the latest code after the resend; this is the one the activation must accept.
        final String code = CloudServer.codeSentTo(PHONE);
        ((EditText) activation.findViewById(R.id.captcha)).setText(code);
        activation.findViewById(R.id.finishBtn).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activation).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
        // An activation that ends on the login page sets IsLogout.isLogout, which tearDown clears.
        assertTrue(IsLogout.isLogout);
    }

    @Test
    public void registersANumberOfANewerRange() throws Exception {
        V1TestSupport.demoHousehold();
        // A 177 number must pass the phone check just as the 139 one does and reach activation.
        final RegisterActivity register = filled("17700001111", "abc123", "abc123", true);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(register).peekNextStartedActivity() != null;
            }
        });
        assertEquals(MobileActivateActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFormRefusesWhatTheRulesForbid() {
        // A mismatched confirmation is refused even with the agreement ticked.
        filled(PHONE, "abc123", "abc124", true);
        assertEquals(str(R.string.createpassword_affirmpassword_is_diff), ShadowToast.getTextOfLatestToast());
        // Matching passwords with the agreement unticked give need_agree_protocal. This activity
        // is kept to open the agreement.
        RegisterActivity register = filled(PHONE, "abc123", "abc123", false);
        assertEquals(str(R.string.need_agree_protocal), ShadowToast.getTextOfLatestToast());
        // the agreement opens from the form
        register.findViewById(R.id.register_protocol_iv).performClick();
        UserProtocolActivity agreement = Robolectric.buildActivity(UserProtocolActivity.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        // The agreement is loaded from the app's own assets.
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webViewUserProtocol)).getLastLoadedUrl());
        // Seven digits fail the phone format check.
        filled("1390000", "abc123", "abc123", true);
        assertEquals(str(R.string.username_or_password_phone_format_error), ShadowToast.getTextOfLatestToast());
    }

    private static String str(int id) {
        // Strings are read from the application context, so no activity is needed to resolve them.
        return StarboxApplication.getAppContext().getString(id);
    }
}
