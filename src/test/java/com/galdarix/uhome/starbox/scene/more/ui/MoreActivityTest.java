/*
 * Drives MoreActivity through Robolectric for four flows: logout behind a confirmation dialog, the
 * version check that starts DownLoadService, the same check refused without a signed-in user, and
 * the about page. Each test seeds state through V1TestSupport, builds the activity with setup(),
 * clicks rows by view id and reads what the shadows recorded: the latest dialog or toast, and the
 * next started activity or service. startedService drains the application's started-service queue
 * to find one service class, so starts of other services do not get in the way. tearDown resets
 * the shared IsLogout flag.
 */
package com.galdarix.uhome.starbox.scene.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;
import com.galdarix.uhome.starbox.scene.more.download.DownLoadService;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenDataBaseDao;
import com.galdarix.uhome.starbox.set.ui.AboutUsActivity;
import com.galdarix.uhome.starbox.utils.IsLogout;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/**
 * The "more" page: log out (after confirming) forgets the saved token and goes back to a fresh
 * login; cancelling the question keeps the user in; the version check finds the cloud's newer
 * version and downloads its package for the installer (not after an offline login); "about us"
 * opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    @After
    public void tearDown() {
        // IsLogout.isLogout is a static flag that the logout flow sets to true, as the last
        // assertion of logsOutAfterConfirming checks; clearing it after every test keeps it from
        // carrying into later tests in the same JVM.
        IsLogout.isLogout = false;
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        V1TestSupport.loggedIn();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        // The first click opens the confirmation dialog; leftBtn is the side that keeps the user
        // in.
        more.findViewById(R.id.more_fix_item).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.leftBtn).performClick();
        // Both must hold: the dialog is dismissed and the activity is not finishing.
        assertTrue(!question.isShowing() && !more.isFinishing());

        // A second click opens a new dialog, so the latest dialog is read again instead of reusing
        // question.
        more.findViewById(R.id.more_fix_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Intent login = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested by masking, since other flags may be set along with it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(more.isFinishing());
        assertTrue(IsLogout.isLogout);
        // A new DAO on the same context reads the token table, and the demo user's saved token
        // must be gone.
        assertNull(new UserTokenDataBaseDao(more).queryUserTokenInfoByName(CloudServer.DEMO_USER));
    }

    /** The next start of a service of that class, passing over the starts of others before it. */
    private static Intent startedService(Class<?> type) {
        Intent next;
        // Each call to getNextStartedService removes the intent it returns, so starts of other
        // classes passed over here are consumed and later calls do not see them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Null once the queue is empty, which noUpdateCheckAfterAnOfflineLogin uses to show that
        // no download was started.
        return null;
    }

    @Test
    public void downloadsTheNewerVersionThatTheCloudOffers() throws Exception {
        V1TestSupport.loggedIn();
        final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // The version check finishes asynchronously; the start of DownLoadService marks that it is
        // done.
        more.findViewById(R.id.more_five_item).performClick();
        // A one-element array, because the anonymous Callable can only capture final locals; the
        // poll stores the found intent in it.
        final Intent[] download = new Intent[1];
        V1TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                download[0] = startedService(DownLoadService.class);
                return download[0] != null;
            }
        });
        // The update label must show the newer-version text once the download has been started.
        assertEquals(more.getString(R.string.more_has_newversion_update),
                ((TextView) more.findViewById(R.id.tv_more_is_update)).getText().toString());
        assertEquals(DownLoadService.class.getName(), download[0].getComponent().getClassName());

        // the phone's package installer opens the apk
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        // The shadow package manager gets an activity that handles ACTION_VIEW for the apk MIME
        // type in the default category, so the install intent has a target to resolve to.
        shadowOf(more.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(more.getPackageManager()).addIntentFilterForActivity(installer, apks);
        // The service is run by hand with the intent the activity sent: create(), then
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class, download[0]).create().startCommand(0, 1);
        final Intent[] install = new Intent[1];
        V1TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Started activities are read from the application because the install intent
                // comes from the service, not the activity; each call pops one, so activities
                // without ACTION_VIEW are skipped until one with it arrives.
                install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The data URI's path names a file on disk; it must end in .apk and be non-empty, so the
        // download really wrote bytes.
        File apk = new File(install[0].getData().getPath());
        assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);
    }

    @Test
    public void noUpdateCheckAfterAnOfflineLogin() throws Exception {
        V1TestSupport.demoHousehold();
        // Clearing the base user after demoHousehold gives the offline-login state: household data
        // present but no signed-in user.
        StarboxApplication.getApplication().setBaseUser(null);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_five_item).performClick();
        assertEquals(more.getString(R.string.native_login), ShadowToast.getTextOfLatestToast());
        // The click only shows the login toast; no DownLoadService start is queued.
        assertNull(startedService(DownLoadService.class));
    }

    @Test
    public void opensAboutUs() throws Exception {
        V1TestSupport.loggedIn();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_third_item).performClick();
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The intent MoreActivity started is fed to buildActivity, so the about page gets the same
        // extras as it would in the app.
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The version line is the v1_about_version string formatted with 3.0 as its argument.
        assertEquals(page.getString(R.string.v1_about_version, "3.0"),
                ((android.widget.TextView) page.findViewById(R.id.id_app_version)).getText().toString());
    }
}
