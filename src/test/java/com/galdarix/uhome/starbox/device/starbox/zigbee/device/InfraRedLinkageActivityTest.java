/*
 * Exercises the motion sensor's control page and the linkage page its second main switch opens,
 * with the demo user's devices loaded and a lamp and a socket named in zigbee_pref. The sensor
 * page's status label reports whether the cloud holds a linkage for the sensor, and it refreshes
 * when the page is paused and resumed. A linkage is saved as a window of hours plus ticked devices
 * and read back by opening the linkage page again; a linkage seeded straight on the cloud is
 * removed by switching it off.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.starbox.zigbee.ZigbeeDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Devices;

/**
 * The infrared (motion) sensor of the StarBox: its linkage, the lamps and sockets it switches on
 * within a window of hours, is kept on the cloud, and its page shows whether it has one.
 */
@RunWith(RobolectricTestRunner.class)
public class InfraRedLinkageActivityTest {

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SignedIn.loadDevices(SignedIn.demoUser());
        // the lamp and the socket, as the sub-device list names them
        context.getSharedPreferences("zigbee_pref", Context.MODE_PRIVATE).edit()
                .putString(Devices.BOX_MAC + "_Z3-03", "灯").putString(Devices.BOX_MAC + "_Z5-05", "插座").commit();
    }

    /**
     * Returns the controller rather than the activity so the tests can pause and resume the same
     * page later.
     */
    ActivityController<InfraRedControlActivity_> openSensor() {
        BizPushConcreteContent content = new BizPushConcreteContent();
        content.name = "00000011";
        // id, online, somebody detected
        content.value = "Z1-01_1_1";
        Intent intent = new Intent(context, InfraRedControlActivity_.class).putExtra("deviceName", "人体感应")
                .putExtra("deviceId", Devices.BOX_MAC).putExtra("content", content);
        ActivityController<InfraRedControlActivity_> sensor = Robolectric.buildActivity(InfraRedControlActivity_.class, intent).setup();
        SignedIn.waitFor("the sensor's state", () -> !LoadingDialog.isShowing());
        return sensor;
    }

    InfraRedLinkageActivity_ openLinkage(InfraRedControlActivity_ sensor) {
        // The linkage page is built from the intent this click records, so it carries the sensor
        // page's extras.
        sensor.findViewById(R.id.main_switch1).performClick();
        Intent next = shadowOf(sensor).getNextStartedActivity();
        InfraRedLinkageActivity_ linkage = Robolectric.buildActivity(InfraRedLinkageActivity_.class, next).setup().get();
        SignedIn.waitFor("the linkage", () -> !LoadingDialog.isShowing());
        return linkage;
    }

    /**
     * Finds a device by short id in the page's list; an id the page does not offer fails the test
     * by name.
     */
    ZigbeeDevice device(InfraRedLinkageActivity page, String id) {
        for (ZigbeeDevice d : page.deviceItems) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        throw new AssertionError(id + " is not offered");
    }

    @Test
    public void aNightWindowIsKeptAndShownAgain() {
        ActivityController<InfraRedControlActivity_> sensor = openSensor();
        // the cloud's state: nobody detected
        assertEquals("红外检测无人", sensor.get().warnText.getText().toString());
        assertEquals("未开启", sensor.get().switchStatusText.getText().toString());

        InfraRedLinkageActivity_ linkage = openLinkage(sensor.get());
        // the lamp and the socket (and the box's units while they are online) are offered
        assertEquals(linkage.deviceItems.size(), linkage.deviceGrid.getAdapter().getCount());
        linkage.warnSwitch.setChecked(true);
        // Start 22 and end 6: the end comes before the start, so the window runs past midnight and
        // the next-day note shows.
        linkage.startWheel.setCurrentItem(22);
        linkage.endWheel.setCurrentItem(6);
        assertEquals(View.VISIBLE, linkage.nextDayText.getVisibility());
        device(linkage, "03").checked = true;
        linkage.findViewById(R.id.button_ok).performClick();
        SignedIn.waitFor("the linkage saved", linkage::isFinishing);

        // The label changes asynchronously after the resume, so it is polled rather than read at
        // once.
        sensor.pause().resume();
        SignedIn.waitFor("the linkage shown as on", () -> "已开启".equals(sensor.get().switchStatusText.getText().toString()));
        InfraRedLinkageActivity_ again = openLinkage(sensor.get());
        // The kept value reads id "Z1-01", switch "1", start "22", end "06", then "#03_1" for the
        // ticked lamp; the unticked socket is absent.
        assertEquals("Z1-01_1_22_06#03_1", again.originalValue);
        assertTrue(again.warnSwitch.isChecked());
        assertEquals(22, again.startWheel.getCurrentItem());
        assertEquals(6, again.endWheel.getCurrentItem());
        assertTrue(device(again, "03").checked);
        assertFalse(device(again, "05").checked);
    }

    @Test
    public void aLinkageSwitchedOffIsRemoved() {
        // Seeds a linkage with start 0, end 24 and the socket straight on the cloud, with no
        // callback, before the sensor page reads its state.
        BizRestClient_.getInstance_(context).op("setSceneMode", "Z1-01_1_0_24#05_1", Devices.BOX_MAC, null);
        ActivityController<InfraRedControlActivity_> sensor = openSensor();
        assertEquals("已开启", sensor.get().switchStatusText.getText().toString());

        InfraRedLinkageActivity_ linkage = openLinkage(sensor.get());
        // Start 0 and end 24 in the seeded value make the linkage page treat it as whole day.
        assertTrue(linkage.wholeDay);
        // With the switch off, confirming removes the linkage and finishes the page.
        linkage.warnSwitch.setChecked(false);
        linkage.findViewById(R.id.button_ok).performClick();
        SignedIn.waitFor("the linkage removed", linkage::isFinishing);

        sensor.pause().resume();
        SignedIn.waitFor("the sensor's state", () -> !LoadingDialog.isShowing());
        assertEquals("未开启", sensor.get().switchStatusText.getText().toString());
    }
}
