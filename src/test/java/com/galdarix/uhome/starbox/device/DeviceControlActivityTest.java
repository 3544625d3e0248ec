package com.galdarix.uhome.starbox.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The V2 device page: the air conditioner of the current room gets its page, and its power button
 * switches the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest {

    Context context;
    UserDeviceManager devices;
    HomeACOperation ac;
    ActivityController<DeviceControlActivity_> page;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
        SignedIn.withDevices(new SDkPref_(context).userId().get());
        devices = UserDeviceManager_.getInstance_(context);
        ac = HomeACOperation_.getInstance_(context);
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, -1000));
    }

    /** The page stops listening for the SDK's events, which go on in the tests after this one. */
    @After
    public void closeThePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void thePowerButtonSwitchesTheAirConditionerOfTheRoom() {
        Device device = devices.getUserDevice(Devices.AC_MAC, -1000);
        device.roomId = "客厅";
        devices.setCurrentDevMac(Devices.AC_MAC, -1000);
        if (ac.isPowerOn(Devices.AC_MAC, -1000)) {
            ac.powerOff(Devices.AC_MAC);
            SignedIn.waitFor("the air conditioner off", () -> !ac.isPowerOn(Devices.AC_MAC, -1000));
        }

        page = Robolectric.buildActivity(DeviceControlActivity_.class).setup();
        final DeviceControlActivity_ activity = page.get();
        assertEquals(Devices.AC_MAC, activity.currentItem.mac);
        assertEquals(1, activity.fragments.size());
        assertEquals("客厅", activity.titleName.getText().toString());

        activity.findViewById(R.id.btnSwitch).performClick();
        SignedIn.waitFor("the page to show the device on", () -> activity.currentItem.powerOn);
        assertTrue(ac.isPowerOn(Devices.AC_MAC, -1000));
        assertEquals("202002", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "202002"));
    }

    @Test
    public void aRoomWithoutDevicesClosesThePage() {
        // the demo devices have no room yet
        devices.getUserDevice(Devices.AC_MAC, -1000).roomId = "";
        devices.setCurrentDevMac(Devices.AC_MAC, -1000);

        page = Robolectric.buildActivity(DeviceControlActivity_.class).setup();
        DeviceControlActivity_ activity = page.get();
        assertEquals("此房间没有符合设备", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
