package com.galdarix.uhome.starbox.device.deviceswitch;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * All off: every device of the user that is on gets the power-off command.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSwitchActivityTest {

    @Test
    public void allOffPowersOffTheDevicesThatAreOn() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());
        final HomeACOperation ac = HomeACOperation_.getInstance_(context);
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, -1000));
        ac.powerOn(Devices.AC_MAC);
        SignedIn.waitFor("the air conditioner on", () -> ac.isPowerOn(Devices.AC_MAC, -1000));

        DeviceSwitchActivity_ activity = Robolectric.buildActivity(DeviceSwitchActivity_.class).setup().get();
        activity.findViewById(R.id.btn_off_all).performClick();

        assertEquals("正在关闭所有设备...", ShadowToast.getTextOfLatestToast());
        SignedIn.waitFor("the air conditioner off", () -> !ac.isPowerOn(Devices.AC_MAC, -1000));
        assertEquals("202001", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "202001"));
    }
}
