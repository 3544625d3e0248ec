/*
 * Checks the PM2.5 sensor's control page and its linkage page against the cloud, with the demo
 * user's devices loaded first. Setup adds two powered units under the box and names a socket in
 * zigbee_pref, so the linkage grid offers three devices. Each page is read only once its loading
 * dialog is gone, and a saved linkage is read back by opening fresh pages. For a box the demo user
 * has not bound, both the read and the save are refused and the page stays open.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * The dust (PM2.5) sensor of the StarBox: its page shows the reading from the cloud, and its
 * linkage page keeps on the cloud which devices the sensor switches on.
 */
@RunWith(RobolectricTestRunner.class)
public class DustSensorLinkageActivityTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SignedIn.loadDevices(SignedIn.demoUser());
        // the box's two air conditioners, as the device SDK reports them once it is connected
        UserDeviceManager manager = UserDeviceManager_.getInstance_(context);
        // The box entry supplies the id, mac and type the two units copy; if getUserDevice found
        // nothing, box.id below would throw.
        Device box = manager.getUserDevice(Devices.BOX_MAC, Device.NONE_SUB_NO);
        List<Device> devices = new ArrayList<>(manager.getDeviceList());
        for (int subNo = 1; subNo <= 2; subNo++) {
            Device unit = new Device();
            // Sub numbers 1 and 2 give ids ending "_1-1" and "_1-2"; the linkage page offers them
            // as "1-1" and "2", matched by the device helper below as "1-1".
            unit.id = box.id + "_1-" + subNo;
            unit.mac = box.mac + "_1-" + subNo;
            unit.name = "空调" + subNo;
            unit.type = box.type;
            unit.status = new DeviceStatus(true);
            devices.add(unit);
        }
        manager.setDeviceList(devices, false);
        // the socket, as the sub-device list names it
        context.getSharedPreferences("zigbee_pref", Context.MODE_PRIVATE).edit()
                .putString(Devices.BOX_MAC + "_Z5-05", "插座").commit();
    }

    Intent intentFor(Class<?> page) {
        return intentFor(page, Devices.BOX_MAC);
    }

    Intent intentFor(Class<?> page, String boxMac) {
        BizPushConcreteContent content = new BizPushConcreteContent();
        content.name = "00000018";
        // id, online, PM2.5 (hex): the page's first reading until the cloud answers
        content.value = "Z8-08_1_0";
        return new Intent(context, page).putExtra("deviceName", "PM2.5").putExtra("deviceId", boxMac)
                .putExtra("content", content);
    }

    DustSensorLinkageActivity_ openLinkage() {
        DustSensorLinkageActivity_ page = Robolectric.buildActivity(DustSensorLinkageActivity_.class,
                intentFor(DustSensorLinkageActivity_.class)).setup().get();
        // The cloud's linkage reaches the page after setup returns, so the page is read only once
        // the loading dialog closes.
        SignedIn.waitFor("the linkage", () -> !LoadingDialog.isShowing());
        return page;
    }

    DustSensorControlActivity_ openSensor() {
        DustSensorControlActivity_ page = Robolectric.buildActivity(DustSensorControlActivity_.class,
                intentFor(DustSensorControlActivity_.class)).setup().get();
        SignedIn.waitFor("the reading", () -> !LoadingDialog.isShowing());
        return page;
    }

    /**
     * Finds a device in the page's own list by its short id, and fails the test by name when the
     * page does not offer it.
     */
    ZigbeeDevice device(DustSensorLinkageActivity page, String id) {
        for (ZigbeeDevice d : page.devices) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        throw new AssertionError(id + " is not offered");
    }

    @Test
    public void aLinkageIsKeptOnTheCloudAndShownOnTheSensorPage() {
        DustSensorControlActivity_ sensor = openSensor();
        // the box's reading, PM2.5 35
        assertEquals("35", sensor.dustValueText.getText().toString());
        assertEquals(context.getString(R.string.zgb_pm25_I), sensor.dustRankText.getText().toString());
        assertEquals("未开启", sensor.switchStatusText.getText().toString());

        DustSensorLinkageActivity_ linkage = openLinkage();
        assertFalse(linkage.warnSwitch.isChecked());
        // the socket and the box's two air conditioners
        assertEquals(3, linkage.deviceGrid.getAdapter().getCount());
        linkage.warnSwitch.setChecked(true);
        // The model flag is set directly instead of tapping a grid cell; the confirm button then
        // sends the ticked devices.
        device(linkage, "05").checked = true;
        linkage.findViewById(R.id.button_ok).performClick();
        // Saving is asynchronous and the page finishes only once it is done, so waiting on
        // isFinishing waits for the save.
        SignedIn.waitFor("the linkage saved", linkage::isFinishing);

        DustSensorLinkageActivity_ again = openLinkage();
        assertTrue(again.warnSwitch.isChecked());
        assertTrue(device(again, "05").checked);
        assertFalse(device(again, "1-1").checked);
        // The kept key starts with the pushed value "Z8-08_1_0" and ends with "#05_1" for the
        // ticked socket; the unticked units are not in it.
        assertEquals("Z8-08_1_0_24#05_1", again.originalSceneKey);

        // A new control page is opened, not the first one, so it reads the linkage state from the
        // cloud again.
        sensor = openSensor();
        assertEquals("已开启", sensor.switchStatusText.getText().toString());
    }

    @Test
    public void aLinkageNeedsOneToFiveDevices() {
        DustSensorLinkageActivity_ linkage = openLinkage();
        linkage.warnSwitch.setChecked(true);
        linkage.findViewById(R.id.button_ok).performClick();
        // Switching on with no device ticked is stopped on the page itself: the toast shows, the
        // page stays, and no loading dialog is left showing.
        assertEquals("至少选择一台设备！", ShadowToast.getTextOfLatestToast());
        assertFalse(linkage.isFinishing());
        assertFalse(LoadingDialog.isShowing());
    }

    @Test
    public void aRefusedLinkageLeavesThePageOpen() {
        // a box the demo user has not bound: the cloud refuses its state and its linkage
        context.getSharedPreferences("zigbee_pref", Context.MODE_PRIVATE).edit()
                .putString(Devices.NEW_AC_MAC + "_Z5-05", "插座").commit();
        // The socket is also named under this box's mac, so device finds "05" on this page.
        DustSensorLinkageActivity_ linkage = Robolectric.buildActivity(DustSensorLinkageActivity_.class,
                intentFor(DustSensorLinkageActivity_.class, Devices.NEW_AC_MAC)).setup().get();
        SignedIn.waitFor("the refused state", () -> !LoadingDialog.isShowing());
        assertEquals(context.getString(R.string.string_op_error), ShadowToast.getTextOfLatestToast());
        assertFalse(linkage.warnSwitch.isChecked());

        // Cleared so the wait below sees the toast from the refused save, not the one already
        // shown for the refused state.
        ShadowToast.reset();
        linkage.warnSwitch.setChecked(true);
        device(linkage, "05").checked = true;
        linkage.findViewById(R.id.button_ok).performClick();
        SignedIn.waitFor("the refused linkage", () -> !LoadingDialog.isShowing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.string_op_error), ShadowToast.getTextOfLatestToast());
        // The refused save shows the same error and does not finish the page.
        assertFalse(linkage.isFinishing());
    }
}
