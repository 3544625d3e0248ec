/*
 * Tests the list of ZigBee sub-devices under the box. setUp signs in the demo user, loads that
 * user's devices and makes the box itself current with NONE_SUB_NO. open() builds the activity and
 * waits until the loading dialog is gone and contents holds items, so rows can be addressed at
 * once. rowOf finds a row by the ZigBee id that starts each item's value, so the tests do not
 * depend on the order in which the sub-devices are returned.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.AirQualitySensorControlActivity_;
import com.galdarix.uhome.starbox.device.starbox.zigbee.device.SocketControlActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The V2 list of the StarBox's ZigBee sub-devices: it lists them from the cloud, opens the page of
 * the one tapped, and switches lamps and sockets from their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class WulianListActivityTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SignedIn.loadDevices(SignedIn.demoUser());
        UserDeviceManager_.getInstance_(context).setCurrentDevMac(Devices.BOX_MAC, Device.NONE_SUB_NO);
    }

    WulianListActivity_ open() {
        final WulianListActivity_ list = Robolectric.buildActivity(WulianListActivity_.class).setup().get();
        // Waiting only for the dialog could let a test read an empty list, so contents must hold
        // an item as well.
        SignedIn.waitFor("the sub-devices", () -> !LoadingDialog.isShowing() && !list.contents.isEmpty());
        return list;
    }

    int rowOf(WulianListActivity list, String zigbeeId) {
        for (int i = 0; i < list.contents.size(); i++) {
            // Values look like "Z5-05_1_0_0_0", so matching the id plus "_" keeps "Z3-03" from
            // matching a longer id such as "Z3-030".
            if (list.contents.get(i).value.startsWith(zigbeeId + "_")) {
                return i;
            }
        }
        // A missing id fails the test with its name, instead of returning a position and clicking
        // a wrong row.
        throw new AssertionError(zigbeeId + " is not listed");
    }

    @Test
    public void theSubDevicesAreListedAndATapOpensTheirPage() {
        WulianListActivity_ list = open();
        assertEquals(8, list.deviceListView.getAdapter().getCount());
        View socketRow = list.deviceListView.getAdapter().getView(rowOf(list, "Z5-05"), null, list.deviceListView);
        assertEquals("插座", ((android.widget.TextView) socketRow.findViewById(R.id.txt_zgb_device_name)).getText().toString());

        int socket = rowOf(list, "Z5-05");
        // The click goes through the list's item-click handling, with position and id both set to
        // the socket's row.
        list.deviceListView.performItemClick(null, socket, socket);
        // getNextStartedActivity removes the intent it returns, so the intent read after the
        // second tap is that tap's own.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SocketControlActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("Z5-05_1_0_0_0", ((BizPushConcreteContent) next.getSerializableExtra("content")).value);
        assertEquals(Devices.BOX_MAC, next.getStringExtra("deviceId"));
        // Building the socket page from this intent checks that its extras let the page set up
        // without throwing.
        Robolectric.buildActivity(SocketControlActivity_.class, next).setup();

        int co2 = rowOf(list, "Z7-07");
        list.deviceListView.performItemClick(null, co2, co2);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(AirQualitySensorControlActivity_.class.getName(), next.getComponent().getClassName());
        // the box's CO2 reading, 600 ppm
        View air = Robolectric.buildActivity(AirQualitySensorControlActivity_.class, next).setup().get().findViewById(R.id.txt_air_pm25_value);
        // The reading is taken from the view with the pm25 id, which this page uses to show it.
        assertEquals("600", ((android.widget.TextView) air).getText().toString());
    }

    @Test
    public void anOfflineSubDeviceDoesNotOpen() {
        // the socket leaves the box's network
        DeviceStandIn.get().setZigbeeOnline(Devices.BOX_MAC, "Z5-05", false);
        WulianListActivity_ list = open();
        int socket = rowOf(list, "Z5-05");
        // This is the same click as in the first test, but with the socket offline only a toast
        // appears, and no activity is recorded as started.
        list.deviceListView.performItemClick(null, socket, socket);
        assertEquals("设备离线!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aLampIsSwitchedOffFromItsRow() {
        final WulianListActivity_ list = open();
        final int lamp = rowOf(list, "Z3-03");
        View row = list.deviceListView.getAdapter().getView(lamp, null, list.deviceListView);
        // The switch belongs to a row view newly made by the adapter, so its effect is watched
        // through contents and the dialog, not through this view.
        row.findViewById(R.id.btn_zgb_device_switch).performClick();
        // The wait ends only when the dialog has closed and the lamp's row value has become
        // "Z3-03_1_0".
        SignedIn.waitFor("the lamp switched off",
                () -> !LoadingDialog.isShowing() && "Z3-03_1_0".equals(list.contents.get(lamp).value));

        // the cloud keeps it: the list opened again shows the lamp off
        WulianListActivity_ again = open();
        // A new activity loads the list again, so the same value there shows the change was kept
        // by the cloud and not only in the first list's contents.
        assertEquals("Z3-03_1_0", again.contents.get(rowOf(again, "Z3-03")).value);
        assertFalse(list.isFinishing());
        assertTrue(again.online);
    }
}
