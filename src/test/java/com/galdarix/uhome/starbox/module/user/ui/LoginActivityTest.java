/*
 * Drives LoginActivity end to end against CloudServer. typed fills the username and password and
 * clicks login, and each test then checks the started intent and the latest toast. A successful
 * login is judged by the MainActivity intent, the application's base user, and the device
 * manager's bound list and current MAC. The remembered-user test first logs in with the remember
 * box ticked and waits until the token and login records are stored. It then sets
 * IsLogout.isLogout and tries a wrong password.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.AccountSuccessLogin;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenDataBaseDao;
import com.galdarix.uhome.starbox.utils.IsLogout;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;
import standin.cloud.CloudServer;

/**
 * Log in (V1 module.user.ui.LoginActivity): the account is checked on the cloud, its devices are
 * loaded and the main page opens; wrong input stays on the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the demo household state set here.
        V1TestSupport.demoHousehold();
    }

    /**
     * Returns right after the click. Callers wait themselves when the click leads to a network
     * request.
     */
    private static LoginActivity typed(String user, String password) {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void logsInToTheMainPage() throws Exception {
        final LoginActivity activity = typed(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        // Waits for both the started intent and the finishing flag, since the activity does the
        // two in that order.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the login starts the main page, then finishes itself
                return shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing();
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The demo user becomes the application's base user. The bound device list is loaded, with
        // Devices.BOX_MAC chosen as the current device.
        assertEquals(CloudServer.DEMO_USER, StarboxApplication.getApplication().getBaseUser().getUsername());
        assertTrue(StartBoxDeviceManager.getInstance().getmBindDeviceList().size() > 0);
        assertEquals(Devices.BOX_MAC, StartBoxDeviceManager.getInstance().getCurrentDeviceMac());
    }

    @Test
    public void aRememberedUserWithAWrongPasswordStaysOnTheLoginPage() throws Exception {
        final LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.rememberPasswordCheckBox)).setChecked(true);
        ((EditText) first.findViewById(R.id.username)).setText(CloudServer.DEMO_USER);
        ((EditText) first.findViewById(R.id.password)).setText(CloudServer.DEMO_PASSWORD);
        first.findViewById(R.id.login).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold before going on: a started activity, a stored token for the
                // demo user, and a first stored successful-login user. Without them, the second
                // activity could start with nothing remembered.
                return shadowOf(first).peekNextStartedActivity() != null
                        && new UserTokenDataBaseDao(first).queryUserTokenInfoByName(CloudServer.DEMO_USER) != null
                        && new AccountSuccessLogin(first).getFirstUser() != null;
            }
        });
        // Takes the first login's intent off the queue; it is not checked.
        shadowOf(first).getNextStartedActivity();

        IsLogout.isLogout = true; // as after a log-out: the remembered user is not logged in at once
        final LoginActivity second = typed(CloudServer.DEMO_USER, "654321");
        final String wrong = second.getString(R.string.username_or_password_is_wrong);
        // Waits for either outcome, so the loop ends whichever happens. The assertions below then
        // tell which one it was.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wrong.equals(ShadowToast.getTextOfLatestToast()) || shadowOf(second).peekNextStartedActivity() != null;
            }
        });
        // No activity may start, and the wrong-password toast must be the latest one.
        assertNull(shadowOf(second).peekNextStartedActivity());
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badInputStaysOnTheLoginPage() throws Exception {
        // Empty fields are refused without a network call, so the toast is checked at once.
        LoginActivity empty = typed("", "");
        assertEquals(empty.getString(R.string.username_or_password_is_empty), ShadowToast.getTextOfLatestToast());

        // A six-digit username with a two-character password gives the format error rather than
        // the empty error. Nothing is started.
        LoginActivity malformed = typed("138000", "12");
        assertEquals(malformed.getString(R.string.username_or_password_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(malformed).peekNextStartedActivity() == null);
    }
}
