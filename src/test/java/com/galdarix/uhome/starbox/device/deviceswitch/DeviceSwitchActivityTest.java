/*
 * Exercises the device switch screen against the demo user's devices and the box's ZigBee list.
 * The first test powers the air conditioner on through HomeACOperation, waits for the on state,
 * taps all off and waits for the off state, then reads the device's own attribute from
 * DeviceStandIn. The second test loads the home and marks one of the eight ZigBee devices offline
 * before opening the screen. It then renames one row and taps icons, checking the toast, the
 * result code and the ZigBee id that comes back.
 */
package com.galdarix.uhome.starbox.device.deviceswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.ZigbeeUtils;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.main.view.HomePages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * All off: every device of the user that is on gets the power-off command. The box's ZigBee
 * devices are listed: an online one's icon gives it back to the home, rename names them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSwitchActivityTest {

    @Test
    public void allOffPowersOffTheDevicesThatAreOn() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());
        final HomeACOperation ac = HomeACOperation_.getInstance_(context);
        // The AC is powered on first and both states are awaited, so all off has a device that is
        // on to act on.
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, Device.NONE_SUB_NO));
        ac.powerOn(Devices.AC_MAC);
        SignedIn.waitFor("the air conditioner on", () -> ac.isPowerOn(Devices.AC_MAC, Device.NONE_SUB_NO));

        DeviceSwitchActivity_ activity = Robolectric.buildActivity(DeviceSwitchActivity_.class).setup().get();
        activity.findViewById(R.id.btn_off_all).performClick();

        // The toast is checked right after the tap, before the AC's state changes.
        assertEquals("正在关闭所有设备...", ShadowToast.getTextOfLatestToast());
        SignedIn.waitFor("the air conditioner off", () -> !ac.isPowerOn(Devices.AC_MAC, Device.NONE_SUB_NO));
        // Reads attribute 202001 of sub-device 0 from DeviceStandIn, so the check is on the
        // device's state and not only on the app's cache.
        assertEquals("202001", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "202001"));
    }

    @Test
    public void theZigbeeRowsAreRenamedAndAnOnlineOneIsOpened() {
        Context context = RuntimeEnvironment.getApplication();
        HomePages.home();
        final List<BaseZigbee> zigbees = ZigbeeDeviceManager_.getInstance_(context).getZigbeeList();
        SignedIn.waitFor("the box's ZigBee devices", () -> zigbees.size() == 8);
        // the home took the first one's last report for stale
        BaseZigbee offline = zigbees.get(0);
        // The flag is set on the object held in the manager's list, before the screen is built, so
        // the screen reads it at setup.
        offline.setOnline(false);
        DeviceSwitchActivity_ activity = Robolectric.buildActivity(DeviceSwitchActivity_.class).setup().get();
        // Idling the main looper runs posted work and layout, so all eight rows exist as children.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerView_zigbee);
        assertEquals(8, rows.getChildCount());

        // The first tap on rename opens the name fields and the second saves them; the text typed
        // into row 1 must then be stored under that device's id.
        activity.findViewById(R.id.layout_rename).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.edittext_zgb_name)).setText("客厅门");
        activity.findViewById(R.id.layout_rename).performClick();
        assertEquals("客厅门", ZigbeeUtils.getZigbeeName(context, zigbees.get(1).getId()));

        // the offline one is listed last; its icon only tells so
        assertEquals(offline, zigbees.get(7));
        rows.getChildAt(7).findViewById(R.id.iv_zgb_icon).performClick();
        assertEquals("设备离线", ShadowToast.getTextOfLatestToast());
        // Tapping the offline icon shows the toast and sets no result.
        assertNull(shadowOf(activity).getResultIntent());
        rows.getChildAt(1).findViewById(R.id.iv_zgb_icon).performClick();
        // An online icon ends the screen with RESULT_ZGB and that device's id under ZIGBEE_MAC.
        assertEquals(DeviceSwitchActivity.RESULT_ZGB, shadowOf(activity).getResultCode());
        assertEquals(zigbees.get(1).getId(), shadowOf(activity).getResultIntent().getStringExtra(DeviceSwitchActivity.ZIGBEE_MAC));
        assertTrue(activity.isFinishing());
    }
}
