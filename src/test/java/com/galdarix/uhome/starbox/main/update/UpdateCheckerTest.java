/*
 * Tests the update check against the local cloud server, whose reported app version is set through
 * a system property. setUp starts the server once and builds a plain FragmentActivity. tearDown
 * clears the property so one test's version does not carry into the next. awaitDialog polls the
 * fragment manager for the tag the checker uses. A separate test covers compareVersions directly.
 */
package com.galdarix.uhome.starbox.main.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.cloud.CloudServer;

/**
 * The app update check against the cloud stand-in: a newer version there brings up UpdateDialog,
 * the same version does not.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    FragmentActivity activity;

    @Before
    public void setUp() {
        CloudServer.startOnce();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("standin.cloud.appVersion");
    }

    /** Runs the main looper until the dialog is there or the check has had the given tries of 50 ms. */
    Fragment awaitDialog(int tries) throws InterruptedException {
        // Each round idles the main looper before the tag lookup, so a dialog committed from a
        // callback is attached by then. 300 tries give about 15 s, 40 about 2 s.
        for (int i = 0; i < tries; i++) {
            ShadowLooper.idleMainLooper();
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(UpdateChecker.TAG_DIALOG);
            if (f != null) {
                return f;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void newerVersionOnTheCloudShowsTheUpdateDialog() throws Exception {
        System.setProperty("standin.cloud.appVersion", "3.1.0");
        // The next test treats 3.0.0 as the same version as the app, so 3.1.0 is newer and a
        // dialog is expected.
        UpdateChecker.checkForDialog(activity, null);
        Fragment dialog = awaitDialog(300);
        assertNotNull(dialog);
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(((UpdateDialog) dialog).isCancelable());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        System.setProperty("standin.cloud.appVersion", "3.0.0");
        UpdateChecker.checkForDialog(activity, null);
        // Absence can only be shown by waiting, so a shorter 40-try wait is used to keep the test
        // fast.
        assertNull(awaitDialog(40));
    }

    @Test
    public void versionsCompareByTheirNumbers() {
        // Parts compare as numbers, so 10 > 9 gives a positive result. Comparing as text would put
        // 3.0.10 below 3.0.9, because '1' sorts before '9'.
        assertTrue(UpdateChecker.compareVersions("3.0.10", "3.0.9") > 0);
        // A missing part counts as zero, so 3.0 equals 3.0.0.
        assertTrue(UpdateChecker.compareVersions("3.0", "3.0.0") == 0);
        // The first part decides here: 2 < 3, so the result is not positive even though the later
        // parts are larger.
        assertFalse(UpdateChecker.compareVersions("2.9.9", "3.0") > 0);
    }
}
