/*
 * Tests RegisterActivity_ and MobileActivateActivity_ against CloudServer, which is reset before
 * each test. fill sets the three text fields through the activity's own fields, and the id_hint2
 * view submits. The full test follows registration into activation and waits 61 seconds of looper
 * time for the resend text. It then asks for a new code, submits it, and expects MainActivity_.
 * Other tests cover a wrong code, an existing number, and the order of the form's checks.
 */
package com.galdarix.uhome.starbox.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.main.MainActivity_;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/**
 * The V2 registration: the account is registered on the cloud, then activated with the code sent
 * to the phone, and the new user lands on the home screen; the form's checks stop with their
 * message.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The number registered in this class. resetAll in setUp lets each test register it again.
     */
    static final String PHONE = "13912345670";

    RegisterActivity_ activity;

    @Before
    public void setUp() {
        CloudServer.startOnce();
        CloudServer.resetAll();
        activity = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
    }

    /**
     * Idles the main looper through its shadow, with the same 300 rounds of 50 ms as the other
     * helpers and a final idle.
     */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves the agreement box as it is; only the last step of the form test unticks it.
     */
    void fill(String phone, String password, String again) {
        activity.usernameEdit.setText(phone);
        activity.passwordEdit.setText(password);
        activity.passwordAffirmEdit.setText(again);
    }

    @Test
    public void registersAndActivatesWithTheCodeSentToThePhone() throws Exception {
        fill(PHONE, "abc123", "abc123");
        activity.findViewById(R.id.id_hint2).performClick();
        // Registration goes through the server, so this waits until activation has been started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileActivateActivity_.class.getName(), next.getComponent().getClassName());

        // the code is sent when the account is made
        final String first = CloudServer.codeSentTo(PHONE);
        // Registration itself must have sent a code. It is kept to tell the resent code apart from
        // it.
        assertNotEquals("", first);
        final MobileActivateActivity_ activate = Robolectric.buildActivity(MobileActivateActivity_.class, next).setup().get();
        // a new code may be asked for once the minute is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the countdown, the timer view must show resendText before it is clicked again.
        assertEquals(activate.resendText, activate.countTimerView.getText().toString());
        activate.countTimerView.performClick();
        // Ends once CloudServer records a code for PHONE that differs from first.
        await(() -> !first.equals(CloudServer.codeSentTo(PHONE)));

        activate.captchaInput.setText(CloudServer.codeSentTo(PHONE));
        activate.finishButton.performClick();
        await(() -> shadowOf(activate).peekNextStartedActivity() != null);
        // The latest toast is the failure message, so a failed activation shows the reason.
        assertNotNull(ShadowToast.getTextOfLatestToast(), shadowOf(activate).peekNextStartedActivity());
        assertEquals(MainActivity_.class.getName(),
                shadowOf(activate).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsTold() throws Exception {
        fill(PHONE, "abc123", "abc123");
        activity.findViewById(R.id.id_hint2).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        MobileActivateActivity_ activate = Robolectric.buildActivity(MobileActivateActivity_.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        // CloudServer did not issue this code, so captchaFailureText is expected and no activity
        // may start.
        activate.captchaInput.setText("000000");
        activate.finishButton.performClick();
        await(() -> activate.captchaFailureText.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activate.captchaFailureText, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activate).getNextStartedActivity());
    }

    @Test
    public void aTakenNumberIsTold() throws Exception {
        // The demo user's number already exists on CloudServer, so registration answers with
        // username_is_existed.
        fill(CloudServer.DEMO_USER, "abc123", "abc123");
        activity.findViewById(R.id.id_hint2).performClick();
        String taken = activity.getString(R.string.username_is_existed);
        await(() -> taken.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(taken, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        // Each step corrects the previous fault and introduces the next one. The messages
        // therefore show the order of the checks: empty phone, phone format, password length,
        // space in password, mismatch, agreement.
        fill("", "abc123", "abc123");
        activity.findViewById(R.id.id_hint2).performClick();
        assertEquals(activity.getString(R.string.username_or_password_is_empty), ShadowToast.getTextOfLatestToast());

        fill("12345", "abc123", "abc123");
        activity.findViewById(R.id.id_hint2).performClick();
        assertEquals(activity.getString(R.string.username_or_password_phone_format_error), ShadowToast.getTextOfLatestToast());

        // Five characters give psd_length, while the six-character abc123 passes.
        fill(PHONE, "abc12", "abc12");
        activity.findViewById(R.id.id_hint2).performClick();
        assertEquals(activity.getString(R.string.psd_length), ShadowToast.getTextOfLatestToast());

        // The space is the only fault here, since the length and the match are both fine.
        fill(PHONE, "abc 123", "abc 123");
        activity.findViewById(R.id.id_hint2).performClick();
        assertEquals(activity.getString(R.string.password_containt_null), ShadowToast.getTextOfLatestToast());

        fill(PHONE, "abc123", "abc124");
        activity.findViewById(R.id.id_hint2).performClick();
        assertEquals(activity.getString(R.string.createpassword_affirmpassword_is_diff), ShadowToast.getTextOfLatestToast());

        fill(PHONE, "abc123", "abc123");
        activity.protocolCheckBox.setChecked(false);
        activity.findViewById(R.id.id_hint2).performClick();
        assertEquals(activity.getString(R.string.need_agree_protocal), ShadowToast.getTextOfLatestToast());
        // None of the refusals starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
