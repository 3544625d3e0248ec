package com.galdarix.uhome.starbox.device.starbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.Devices;
import standin.cloud.CloudServer;

/**
 * The V2 timed power-off of a StarBox indoor unit: a chosen time is sent to the cloud, the screen
 * finds it again when opened, and cancelled it never switches the unit off.
 */
@RunWith(RobolectricTestRunner.class)
public class AirCondtionerTimingSettingActivityTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
    }

    AirCondtionerTimingSettingActivity_ open() throws Exception {
        Intent intent = new Intent(context, AirCondtionerTimingSettingActivity_.class)
                .putExtra("devMac", Devices.BOX_MAC + "_1-1");
        AirCondtionerTimingSettingActivity_ activity = Robolectric.buildActivity(AirCondtionerTimingSettingActivity_.class, intent)
                .setup().get();
        // Without this wait, fields such as timerRunning and the button label would be read before
        // the loaded timer state has been applied.
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoadingDialog.isShowing();
            }
        });
        return activity;
    }

    @Test
    public void aPowerOffTimeIsSetFoundAgainAndCancelled() throws Exception {
        DeviceStandIn.get().switchPower(Devices.BOX_MAC, 9, true);
        final AirCondtionerTimingSettingActivity_ first = open();
        // A fresh screen with no timer set is not running and offers the confirm label.
        assertFalse(first.timerRunning);
        assertEquals("确定", first.button_ok.getText().toString());

        // tomorrow, so the time is always ahead
        first.idWheelviewDay.setCurrentItem(1);
        first.button_ok.performClick();
        // The wait needs both the running flag and the cancel label, so it covers the reply being
        // applied to the screen and not just the click.
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.timerRunning && "取消".equals(first.button_ok.getText().toString());
            }
        });
        // While a timer runs the hour wheel is disabled; after cancelling it is enabled again.
        assertFalse(first.idWheelviewHour.isEnabled());

        // A second activity starts with its own fields, so its running flag and day wheel can only
        // come from what was loaded for the unit.
        final AirCondtionerTimingSettingActivity_ again = open();
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "取消".equals(again.button_ok.getText().toString());
            }
        });
        assertTrue(again.timerRunning);
        assertEquals(1, again.idWheelviewDay.getCurrentItem());

        again.button_ok.performClick();
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !again.timerRunning && "确定".equals(again.button_ok.getText().toString());
            }
        });
        assertTrue(again.idWheelviewHour.isEnabled());
        // the time comes and goes: the unit runs on
        CloudServer.passTime(2 * 24 * 60);
        // 2 * 24 * 60 = 2880 minutes, two days, which is later than the time picked for tomorrow;
        // the attribute must still hold the asserted value after the cancelled time has passed.
        assertEquals("30d001", DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d001"));
    }
}
