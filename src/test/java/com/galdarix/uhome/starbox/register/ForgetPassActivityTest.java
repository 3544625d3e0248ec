/*
 * Tests ForgetPassActivity_ against CloudServer, which is started and reset before each test so
 * codes and passwords from earlier tests do not carry over. The reset test types the demo user,
 * asks for a code, and waits until CloudServer has recorded one. It then submits the code with a
 * new password and expects the activity to finish, start LoginActivity_, and toast
 * reset_pass_success. The input test clicks commit with fields missing and reads the toast after
 * idling the main looper.
 */
package com.galdarix.uhome.starbox.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.login.LoginActivity_;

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
 * The forgotten password as login opens it: a code to the phone, then the new password, after
 * which login opens again; wrong input is stopped with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    ForgetPassActivity_ activity;

    @Before
    public void setUp() {
        CloudServer.startOnce();
        CloudServer.resetAll();
        // A fresh activity for each test, built after the reset.
        activity = Robolectric.buildActivity(ForgetPassActivity_.class).setup().get();
    }

    /**
     * Calls done up to 300 times, idling the main looper and sleeping 50 ms between calls, which
     * is about 15 seconds. It returns without failing when time runs out, leaving the assertions
     * to fail. The final idle runs any work posted by the last answer.
     */
    static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resetsThePasswordWithTheCodeAndReturnsToLogin() throws Exception {
        ((EditText) activity.findViewById(R.id.username)).setText(CloudServer.DEMO_USER);
        activity.findViewById(R.id.send_verify_code).performClick();
        // The code arrives through the server, so the test waits until one is recorded for the
        // demo user.
        await(() -> !CloudServer.codeSentTo(CloudServer.DEMO_USER).isEmpty());
        ((EditText) activity.findViewById(R.id.id_verify_code)).setText(CloudServer.codeSentTo(CloudServer.DEMO_USER));
        ((EditText) activity.findViewById(R.id.password)).setText("newpass123");
        activity.findViewById(R.id.id_commit).performClick();
        await(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity_.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.reset_pass_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongInputIsStopped() {
        // With nothing typed, the phone is checked first.
        activity.findViewById(R.id.id_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.mobile_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.username)).setText(CloudServer.DEMO_USER);
        // With the phone typed but no code, the code message comes next.
        activity.findViewById(R.id.id_commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.verify_code_is_empty), ShadowToast.getTextOfLatestToast());
    }
}
