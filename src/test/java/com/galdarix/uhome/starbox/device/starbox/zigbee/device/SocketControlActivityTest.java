/*
 * Opens the socket's V2 control page from a pushed content record and drives it against the cloud,
 * each test starting signed in with the devices in their first state. Switching off waits for the
 * page's isOn flag to change; a refused command on an unbound device leaves isOn and the content
 * value as they were. The timing test stores one timing a day ahead and one a day behind, then
 * opens the timing screen from the socket page.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.galdarix.uhome.starbox.main.activity.GoodSleepSetActivityTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Switching a ZigBee socket of the StarBox from its V2 page: the command goes to the cloud and the
 * page shows the new state once it is accepted; a refused command leaves the socket as it was.
 * Its timing screen shows a timing still ahead.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketControlActivityTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
        // Restores the devices' first state so a socket switched off by one test opens as on in
        // the next.
        DeviceStandIn.get().restoreFirstState();
    }

    SocketControlActivity_ open(String deviceId) throws Exception {
        BizPushConcreteContent content = new BizPushConcreteContent();
        content.name = "00000015";
        // id, online, on/off, spare, power in mW (hex)
        content.value = "Z5-05_1_1_0_3E8";
        Intent intent = new Intent(context, SocketControlActivity_.class)
                .putExtra("deviceName", "插座")
                .putExtra("deviceId", deviceId)
                .putExtra("content", content);
        SocketControlActivity_ activity = Robolectric.buildActivity(SocketControlActivity_.class, intent).setup().get();
        // The page's state comes back asynchronously, so it is read only once the loading dialog
        // closes.
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoadingDialog.isShowing();
            }
        });
        return activity;
    }

    @Test
    public void theSocketIsSwitchedOff() throws Exception {
        final SocketControlActivity_ activity = open(Devices.BOX_MAC);
        assertTrue(activity.isOn);
        assertEquals("插座", activity.title.getText().toString());

        // The click only sends the command; isOn turns false once the cloud accepts it, so the
        // test waits for that and for the dialog together.
        activity.findViewById(R.id.btn_home_shutdown).performClick();
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !activity.isOn && !LoadingDialog.isShowing();
            }
        });
        // Only the on/off field flips from 1 to 0; the power field "3E8" is kept.
        assertEquals("Z5-05_1_0_0_3E8", activity.content.value);
    }

    @Test
    public void aTimingStillAheadIsShownBesideOneThatHasPassed() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 86400000 ms is one day: timingOn lies a day ahead of now and timingOff a day behind,
        // each as the socket id plus a local date and time.
        store("timingOn", "Z5-05_" + format.format(new Date(System.currentTimeMillis() + 86400000L)));
        store("timingOff", "Z5-05_" + format.format(new Date(System.currentTimeMillis() - 86400000L)));
        SocketControlActivity_ socket = open(Devices.BOX_MAC);

        socket.findViewById(2131362035).performClick();
        final ZigbeeDeviceTimingSettingActivity_ timing = Robolectric.buildActivity(ZigbeeDeviceTimingSettingActivity_.class,
                shadowOf(socket).getNextStartedActivity()).setup().get();
        // The timing screen loads its timings asynchronously; hasTiming and a visible cancel
        // button show it found the one still ahead.
        V2TestSupport.waitUntil(() -> timing.hasTiming && timing.cancelButton.getVisibility() == View.VISIBLE);
    }

    void store(String name, String value) {
        // await blocks until the cloud's callback, so each timing is stored before the socket page
        // is opened.
        GoodSleepSetActivityTest.await(cb -> BizRestClient_.getInstance_(context).op(name, value, Devices.BOX_MAC, cb));
    }

    @Test
    public void aRefusedCommandLeavesTheSocketOn() throws Exception {
        // a device the demo user has not bound: the cloud refuses the command
        final SocketControlActivity_ activity = open(Devices.NEW_AC_MAC);
        activity.findViewById(R.id.btn_home_shutdown).performClick();
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && !LoadingDialog.isShowing();
            }
        });
        assertEquals(context.getString(R.string.string_op_error), ShadowToast.getTextOfLatestToast());
        // The refused command changes neither isOn nor content.value.
        assertTrue(activity.isOn);
        assertEquals("Z5-05_1_1_0_3E8", activity.content.value);
        assertFalse(activity.isFinishing());
    }
}
