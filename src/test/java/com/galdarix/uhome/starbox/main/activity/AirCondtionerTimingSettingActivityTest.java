package com.galdarix.uhome.starbox.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.Devices;
import standin.cloud.CloudServer;

/**
 * The timed shutdown of an indoor unit of the box, as the AC page opens it: the time set goes to
 * the cloud, the screen opened again shows the timing with its delete row, and at that time the
 * unit is switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class AirCondtionerTimingSettingActivityTest {

    /**
     * The unit id passed as `devMac` is the box MAC followed by "_1-1".
     */
    static final String UNIT = Devices.BOX_MAC + "_1-1";

    Application app;

    /**
     * Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling the main looper each round
     * so posted callbacks run. It never fails on its own, which is why each call is followed by an
     * assert.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CloudServer.startOnce();
        // Reset after start, so a timing stored by an earlier test cannot make the delete row
        // visible on the first open.
        CloudServer.resetAll();
        SDkPref_ pref = new SDkPref_(app);
        CommonRestClient_ common = CommonRestClient_.getInstance_(app);
        // Login must come first, because the token request reads the access token that login
        // leaves in the preferences.
        common.login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, null);
        common.toGetToken(pref.loginAccessToken().get(), null);
    }

    AirCondtionerTimingSettingActivity_ open() throws Exception {
        Intent intent = AirCondtionerTimingSettingActivity_.intent(app).devMac(UNIT).get();
        final AirCondtionerTimingSettingActivity_ activity =
                Robolectric.buildActivity(AirCondtionerTimingSettingActivity_.class, intent).setup().get();
        // the timing stored on the cloud is read first
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void timingIsKeptOnTheCloudAndShownAgain() throws Exception {
        // Unit 9 of the box is switched on first, so the later switch-off can be seen as a change
        // of its attribute.
        DeviceStandIn.get().switchPower(Devices.BOX_MAC, 9, true);
        final AirCondtionerTimingSettingActivity_ first = open();
        // No timing exists yet, so the delete row is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.layout_delete).getVisibility());
        first.findViewById(R.id.layout_temp).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The time picked in the dialog is left as it is and confirmed. Success closes the screen
        // and shows the toast checked below.
        first.findViewById(R.id.button_ok).performClick();
        await(() -> first.isFinishing());
        assertTrue(first.isFinishing());
        assertEquals("设置定时成功", ShadowToast.getTextOfLatestToast());

        final AirCondtionerTimingSettingActivity_ again = open();
        await(() -> again.findViewById(R.id.layout_delete).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_delete).getVisibility());

        // the time set (this time tomorrow) comes: the cloud switches the unit off
        CloudServer.passTime(25 * 60);
        await(() -> "30d000".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d001")));
        assertEquals("30d000", DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d001"));
    }
}
