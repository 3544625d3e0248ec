package com.galdarix.uhome.starbox.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The good-sleep tip: for a unit of the box it names the unit's room and, when accepted, switches
 * the unit to good sleep.
 */
@RunWith(RobolectricTestRunner.class)
public class TipSleepActivityTest {

    @Test
    public void acceptingTheTipSwitchesTheUnitToGoodSleep() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());
        // Commands sent before the unit's state is in are dropped, so the OK press below must come
        // after this wait.
        SignedIn.readyUnit(Devices.BOX_MAC, 1);
        // The unit reaches the device manager only after the cloud and SDK work, so it is polled
        // before its roomId is overwritten. The title asserted below reads this field.
        SignedIn.waitFor("the unit's room", () -> UserDeviceManager_.getInstance_(context).getUserDevice(Devices.BOX_MAC, 1) != null);
        UserDeviceManager_.getInstance_(context).getUserDevice(Devices.BOX_MAC, 1).roomId = "卧室";

        Intent intent = TipSleepActivity_.intentBuilder(context).mac(Devices.BOX_MAC).value("1-1").get();
        final TipSleepActivity_ tip = Robolectric.buildActivity(TipSleepActivity_.class, intent).setup().get();
        assertEquals("卧室", tip.titleView.getText().toString());

        tip.findViewById(R.id.button_ok).performClick();
        SignedIn.waitFor("good sleep on the unit", () -> "30d001".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d00z")));
        SignedIn.waitFor("the tip to close", tip::isFinishing);
    }

    @Test
    public void aTipWithoutAKnownUnitClosesAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.loadDevices(SignedIn.demoUser());

        // Neither "1" nor "1-7" finds a unit of the box here, so each start finishes the activity.
        // The value is passed as the assertion message to show which one failed.
        for (String value : new String[]{"1", "1-7"}) {
            Intent intent = TipSleepActivity_.intentBuilder(context).mac(Devices.BOX_MAC).value(value).get();
            assertTrue(value, Robolectric.buildActivity(TipSleepActivity_.class, intent).setup().get().isFinishing());
        }
        Intent noMac = TipSleepActivity_.intentBuilder(context).value("1-1").get();
        assertTrue(Robolectric.buildActivity(TipSleepActivity_.class, noMac).setup().get().isFinishing());
    }
}
