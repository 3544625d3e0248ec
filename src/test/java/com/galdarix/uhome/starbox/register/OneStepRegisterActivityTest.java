/*
 * Tests OneStepRegisterActivity_ against CloudServer, which is started and reset before each test.
 * The registration test asks for a code with the countdown view and waits until CloudServer
 * records one for PHONE. It then fills the password, code and agreement, clicks the submit view,
 * and expects the activity to finish with a success toast. The other test clicks submit after each
 * added field and expects the message for the first missing or wrong one.
 */
package com.galdarix.uhome.starbox.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.galdarix.uhome.starbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/**
 * Registration as login opens it: the code is sent to the phone, then phone, password and code
 * register the account on the cloud; each check before stops with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStepRegisterActivityTest {

    /**
     * Eleven digits, which passes the phone check. The seven-digit value below does not.
     */
    static final String PHONE = "13912345678";

    OneStepRegisterActivity_ activity;

    @Before
    public void setUp() {
        CloudServer.startOnce();
        CloudServer.resetAll();
        activity = Robolectric.buildActivity(OneStepRegisterActivity_.class).setup().get();
    }

    /**
     * Same polling as elsewhere: up to 300 rounds of 50 ms, idling the main looper each time and
     * once more at the end.
     */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registersWithTheCodeSentToThePhone() throws Exception {
        ((EditText) activity.findViewById(R.id.usernameEdit)).setText(PHONE);
        // The countdown view also sends the code request for the typed phone.
        activity.findViewById(R.id.id_time_remaining).performClick();
        // Guards against a null record as well as an empty one before the code is read.
        await(() -> CloudServer.codeSentTo(PHONE) != null && !CloudServer.codeSentTo(PHONE).isEmpty());
        String code = CloudServer.codeSentTo(PHONE);
        assertNotNull(code);
        ((EditText) activity.findViewById(R.id.passwordCreate)).setText("abc12345");
        ((EditText) activity.findViewById(R.id.id_verify_code)).setText(code);
        ((CheckBox) activity.findViewById(R.id.register_protocol_radiobutton)).setChecked(true);
        // This view acts as the submit button.
        activity.findViewById(R.id.id_hint2).performClick();
        await(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        // Compared with literal text rather than a string resource.
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachMissingFieldIsNamed() {
        activity.findViewById(R.id.id_hint2).performClick();
        ShadowLooper.idleMainLooper();
        // With nothing typed, the phone is checked first.
        assertEquals(activity.getString(R.string.mobile_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.usernameEdit)).setText("1391234");
        activity.findViewById(R.id.id_hint2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.username_or_password_phone_format_error), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.usernameEdit)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.passwordCreate)).setText("abc12345");
        activity.findViewById(R.id.id_hint2).performClick();
        ShadowLooper.idleMainLooper();
        // A valid phone and password with no code give verify_code_is_empty.
        assertEquals(activity.getString(R.string.verify_code_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
