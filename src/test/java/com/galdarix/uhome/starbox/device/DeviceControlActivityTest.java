package com.galdarix.uhome.starbox.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.OperationFactory;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.device.airmagic.AirCubeTimingSettingActivity_;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.starbox.wheel.WheelView;

import java.util.Arrays;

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
 * The V2 device page: the devices of the current device's room get one page each (air conditioner
 * first, then the air cube and the purifier); the power button switches the shown device and each
 * page's controls reach the device and show what it reports, a unit's (the fresh-air machine's) too.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest {

    Context context;
    UserDeviceManager devices;
    /**
     * Kept in fields so that closeThePages can tear down whichever activities a test built; each
     * stays null when a test built none.
     */
    ActivityController<DeviceControlActivity_> page;
    ActivityController<AirCubeTimingSettingActivity_> timing;

    @Before
    public void setUp() throws Exception {
        // No page is built until each of the three devices is both known to the user device
        // manager and reported online by its type's operation.
        context = V2TestSupport.loggedInWithDevices();
        devices = UserDeviceManager_.getInstance_(context);
        for (String mac : new String[]{Devices.AC_MAC, Devices.AIR_CUBE_MAC, Devices.PURIFIER_MAC}) {
            // The loop variable is effectively final on each pass, so each lambda captures its own
            // mac.
            SignedIn.waitFor(mac + " online", () -> devices.getUserDevice(mac, Device.NONE_SUB_NO) != null
                    && operation(mac).isOnline(mac, Device.NONE_SUB_NO));
        }
    }

    /** The pages stop listening for the SDK's events, and the SDK stops. */
    @After
    public void closeThePages() {
        // The timing page goes first, then the device page that started it. Each goes through
        // pause, stop and destroy, as when leaving the screen.
        if (timing != null) {
            timing.pause().stop().destroy();
        }
        if (page != null) {
            page.pause().stop().destroy();
        }
        SignedIn.sdkServiceGone();
        // stopped here, where the main looper runs: the application's stop after the test does
        // not finish without it, and the next test would find the SDK half stopped
        SignedIn.appSdkStopped();
    }

    /**
     * Picks the operation by the device's type id. A mac that the manager does not know makes the
     * lookup throw, which setUp rules out for the three devices.
     */
    com.galdarix.starbox.lib.uhomelib.udev.Operation operation(String mac) {
        return OperationFactory.generateOperation(context, devices.getUserDevice(mac, Device.NONE_SUB_NO).getTypeId());
    }

    /** The three devices set in the living room on the cloud, the air cube the current device. */
    DeviceControlActivity_ livingRoomPage() {
        // The null callback means the answer is not awaited here. The next line instead polls the
        // manager until the purifier's room id reads the room name.
        BizRestClient_.getInstance_(context).bindRoom(Arrays.asList(
                new RoomInfoEntity(Devices.AIR_CUBE_MAC, "客厅", Devices.TYPE_AIR_CUBE),
                new RoomInfoEntity(Devices.AC_MAC, "客厅", Devices.TYPE_HOME_AC),
                new RoomInfoEntity(Devices.PURIFIER_MAC, "客厅", Devices.TYPE_PURIFIER)), null);
        SignedIn.waitFor("the room", () -> "客厅".equals(devices.getUserDevice(Devices.PURIFIER_MAC, Device.NONE_SUB_NO).getRoomId()));
        // The current device has to be set before setup(), since the page's content follows it.
        // Even so, the air conditioner's page is index 0 although the cube is current.
        devices.setCurrentDevMac(Devices.AIR_CUBE_MAC, Device.NONE_SUB_NO);
        page = Robolectric.buildActivity(DeviceControlActivity_.class).setup();
        return page.get();
    }

    /** Shows page i (as a swipe does) and switches its device on with the page's power button. */
    View switchOn(final DeviceControlActivity_ activity, int i, String mac) {
        // The fragment's view can appear after the pager moves, so it is waited for before the
        // power button is used.
        activity.viewPager.setCurrentItem(i);
        SignedIn.waitFor("page " + i, () -> activity.fragments.get(i).getView() != null);
        // currentItem has to follow the pager to this device; otherwise the power button would
        // switch a different one.
        assertEquals(mac, activity.currentItem.mac);
        activity.findViewById(R.id.btnSwitch).performClick();
        // Power is confirmed on both sides: first the page's item, then the device's operation.
        SignedIn.waitFor("the page to show the device on", () -> activity.currentItem.powerOn);
        assertTrue(operation(mac).isPowerOn(mac, Device.NONE_SUB_NO));
        return activity.fragments.get(i).getView();
    }

    /**
     * An unchecked cast: an id that is missing from the page or is not a CheckBox fails here or at
     * the first use.
     */
    static CheckBox check(View page, int id) {
        return (CheckBox) page.findViewById(id);
    }

    @Test
    public void theAirConditionerPageSwitchesTheDeviceAndSetsItsMode() {
        DeviceControlActivity_ activity = livingRoomPage();
        // Three devices in the room give three fragments and three indicator children.
        assertEquals(3, activity.fragments.size());
        assertEquals(3, activity.pageIndicatorContainer.getChildCount());
        // the pages made by the support fragment manager (air conditioner first)
        assertTrue(activity.getSupportFragmentManager().getFragments().contains(activity.fragments.get(0)));
        assertEquals("客厅", activity.titleName.getText().toString());

        View ac = switchOn(activity, 0, Devices.AC_MAC);
        assertEquals("202002", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "202002"));
        final CheckBox heat = check(ac, R.id.chkHot);
        assertTrue(heat.isEnabled());
        assertTrue(check(ac, R.id.chkCold).isChecked());

        // The device write and the page update arrive at different times, so there are two
        // separate waits before the heat box's own state is asserted.
        heat.performClick();
        SignedIn.waitFor("heating on the device", () -> "302004".equals(DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200D")));
        // what the device reports shows on the page
        SignedIn.waitFor("the page to show it", () -> !check(ac, R.id.chkCold).isChecked());
        assertTrue(heat.isChecked());
        // the wheel's temperature (index 10 is 20 degrees)
        ((WheelView) ac.findViewById(R.id.wheelView_view)).setCurrentItem(10);
        SignedIn.waitFor("20 degrees on the device", () -> "20".equals(DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200E")));
    }

    @Test
    public void theAirCubePageSetsItsModeAndTiming() {
        final DeviceControlActivity_ activity = livingRoomPage();
        // The cube is the second page, index 1, in the order that livingRoomPage's test asserts.
        final View cube = switchOn(activity, 1, Devices.AIR_CUBE_MAC);
        assertEquals("221001", DeviceStandIn.get().attr(Devices.AIR_CUBE_MAC, 0, "221001"));
        assertEquals(View.VISIBLE, activity.timingButton.getVisibility());
        SignedIn.waitFor("the cube's state", () -> check(cube, R.id.chkSmart).isChecked());
        assertEquals("35", ((TextView) cube.findViewById(R.id.txtPmValue)).getText().toString());

        // purify
        check(cube, R.id.chkClear).performClick();
        SignedIn.waitFor("purifying on the device", () -> "321001".equals(DeviceStandIn.get().attr(Devices.AIR_CUBE_MAC, 0, "221003")));
        SignedIn.waitFor("the page to show it", () -> !check(cube, R.id.chkSmart).isChecked());
        assertTrue(check(cube, R.id.chkClear).isChecked());

        // the timing button opens the cube's timing page, which sets switching off in 3 hours
        activity.findViewById(R.id.btnTiming).performClick();
        // The timing page is built from the exact intent the click started, so it receives
        // whatever extras the click put in.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirCubeTimingSettingActivity_.class.getName(), next.getComponent().getClassName());
        timing = Robolectric.buildActivity(AirCubeTimingSettingActivity_.class, next).setup();
        final AirCubeTimingSettingActivity_ settings = timing.get();
        final TextView status = (TextView) settings.findViewById(R.id.textview_tip);
        assertEquals("请设置定时时间", status.getText().toString());
        ((WheelView) settings.findViewById(R.id.id_wheelview_hour)).setCurrentItem(2);
        settings.findViewById(R.id.button_ok).performClick();
        SignedIn.waitFor("the timer on the device", () -> "3".equals(DeviceStandIn.get().attr(Devices.AIR_CUBE_MAC, 0, "221007")));
        assertEquals("321002", DeviceStandIn.get().attr(Devices.AIR_CUBE_MAC, 0, "221006"));
        SignedIn.waitFor("the page to show it", () -> status.getText().toString().equals("3小时后关闭空气魔方"));
    }

    @Test
    public void thePurifierPageSetsItsMode() {
        final DeviceControlActivity_ activity = livingRoomPage();
        final View purifier = switchOn(activity, 2, Devices.PURIFIER_MAC);
        assertEquals("221001", DeviceStandIn.get().attr(Devices.PURIFIER_MAC, 0, "221001"));
        SignedIn.waitFor("the purifier's state", () -> check(purifier, R.id.chkSmart).isChecked());
        assertEquals("28", ((TextView) purifier.findViewById(R.id.txtPmValue)).getText().toString());

        // sterilise while smart: the combined mode
        check(purifier, R.id.chkAnion).performClick();
        SignedIn.waitFor("the mode on the device", () -> "321004".equals(DeviceStandIn.get().attr(Devices.PURIFIER_MAC, 0, "221003")));
        SignedIn.waitFor("the page to show it", () -> check(purifier, R.id.chkAnion).isChecked());
        assertTrue(check(purifier, R.id.chkSmart).isChecked());
        assertFalse(check(purifier, R.id.chkSleep).isChecked());
    }

    @Test
    public void timingOfASwitchedOffCubeIsRefused() {
        final DeviceControlActivity_ activity = livingRoomPage();
        // The cube is never switched on here. The click must only show the toast and start
        // nothing, so the queue stays empty.
        activity.viewPager.setCurrentItem(1);
        assertEquals(Devices.AIR_CUBE_MAC, activity.currentItem.mac);
        activity.findViewById(R.id.btnTiming).performClick();
        assertEquals("设备已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theFreshAirPageSetsTheWindOnceTheUnitIsOn() {
        // Sub-unit 1 of the fresh-air device is made ready before the page exists, and that
        // sub-unit, not NONE_SUB_NO, becomes the current device.
        SignedIn.readyUnit(Devices.FRESH_AIR_MAC, 1);
        devices.setCurrentDevMac(Devices.FRESH_AIR_MAC, 1);
        page = Robolectric.buildActivity(DeviceControlActivity_.class).setup();
        final DeviceControlActivity_ activity = page.get();
        // the unit's reports reach the page through the SDK service, which the page starts
        SignedIn.startSdkService(activity);

        SignedIn.waitFor("the page", () -> activity.fragments.get(0).getView() != null);
        final CustomView wind = (CustomView) activity.fragments.get(0).getView().findViewById(R.id.viewControl);
        // The control stays disabled until the unit reports itself on after the power click.
        assertFalse(wind.isEnabled());
        activity.findViewById(R.id.btnSwitch).performClick();
        SignedIn.waitFor("the page to take the unit on", wind::isEnabled);
        // a finger on the low cell of the control, as laid out on the screen
        int[] at = new int[2];
        wind.getLocationInWindow(at);
        // The width is treated as six equal cells, and x lands on the centre of cell POS_LOW,
        // counting from one. For example, a width of 600 and a POS_LOW of 2 give 100 × 1.5 = 150
        // pixels right of the control's left edge in the window.
        float x = at[0] + wind.getWidth() / 6f * (CustomView.POS_LOW - 0.5f);
        float y = at[1] + wind.getHeight() / 2f;
        // A press and release at the same point, dispatched from the decor view so that ordinary
        // hit-testing routes them to the control.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        SignedIn.waitFor("low wind on the unit", () -> "30d003".equals(DeviceStandIn.get().attr(Devices.FRESH_AIR_MAC, 9, "20d004")));
    }

    @Test
    public void aRoomWithoutDevicesClosesThePage() {
        // the demo devices have no room yet
        devices.getUserDevice(Devices.AC_MAC, Device.NONE_SUB_NO).roomId = "";
        devices.setCurrentDevMac(Devices.AC_MAC, Device.NONE_SUB_NO);

        page = Robolectric.buildActivity(DeviceControlActivity_.class).setup();
        DeviceControlActivity_ activity = page.get();
        assertEquals("此房间没有符合设备", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
