package com.galdarix.uhome.starbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.ui.MainActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The V2 home page in its host (the sliding-menu main activity): it shows the air conditioner of
 * the current room as the cloud and the device report it, and its temperature picker sets the
 * device; the box's home (StarBoxHomeFragment) holds it beside the mode page of an indoor unit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    Context context;
    UserDeviceManager devices;
    HomeACOperation ac;
    ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedInWithDevices();
        devices = UserDeviceManager_.getInstance_(context);
        ac = HomeACOperation_.getInstance_(context);
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, Device.NONE_SUB_NO));
        // the air conditioner set in the living room
        BizRestClient_.getInstance_(context).bindRoom(Collections.singletonList(
                new RoomInfoEntity(Devices.AC_MAC, "客厅", Devices.TYPE_HOME_AC)), null);
        SignedIn.waitFor("the room", () -> "客厅".equals(devices.getUserDevice(Devices.AC_MAC, Device.NONE_SUB_NO).getRoomId()));
        devices.setCurrentDevMac(Devices.AC_MAC, Device.NONE_SUB_NO);
    }

    /** The host leaves, and the SDK stops where the main looper runs (the next test starts it anew). */
    @After
    public void closeTheHost() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        SignedIn.appSdkStopped();
    }

    /** The page in its host, the sliding-menu main activity. */
    <T extends Fragment> T host(T page) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        main.get().getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    HomeFragment_ host() {
        return host((HomeFragment_) HomeFragment_.builder().build());
    }

    @Test
    public void showsTheRoomsAirConditionerAndSetsItsTemperature() {
        ac.powerOn(Devices.AC_MAC);
        SignedIn.waitFor("the air conditioner on", () -> ac.isPowerOn(Devices.AC_MAC, Device.NONE_SUB_NO));

        final HomeFragment_ home = host();
        assertEquals("客厅", home.title.getText().toString());
        assertEquals("27", home.txt_indoor_temp.getText().toString());
        assertEquals(View.VISIBLE, home.pickerView.getVisibility());
        // the picker's rows run from 30 down to 16
        assertEquals(30 - 26, home.pickerView.getCurrentItem());
        // the outdoor weather of the device's city, from the cloud
        SignedIn.waitFor("the weather", () -> !home.txt_weather.getText().toString().isEmpty()
                && !"--".equals(home.txt_weather.getText().toString()));

        // the picker dragged up by a row: one degree less
        float y = home.pickerView.getHeight() / 2f;
        float row = Math.max(2f, home.pickerView.getHeight() / 3f);
        long t = SystemClock.uptimeMillis();
        home.pickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        home.pickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - row - 1, 0));
        home.pickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - row - 1, 0));
        assertEquals(30 - 25, home.pickerView.getCurrentItem());

        SignedIn.waitFor("the device at 25 degrees", () -> "25".equals(DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200E")));

        // the title's left icon opens the host's sliding menu
        home.getView().findViewById(R.id.left_icon).performClick();
        assertTrue(((MainActivity) home.getActivity()).getSlidingMenu().isMenuShowing());
    }

    /** A device whose city is not set yet: its page shows it all the same when it comes back. */
    @Test
    public void showsADeviceWhoseCityIsNotSet() {
        HomeFragment_ home = host();
        devices.getCurrDevice().location.cityCode = null;
        main.pause().stop().restart().start().resume();
        assertEquals("客厅", home.title.getText().toString());
    }

    /**
     * The box's home: the indoor unit's home page with the mode page at its left; a mode picked
     * there reaches the unit, and its answer brings the home page back.
     */
    @Test
    public void theBoxHomesModePageSetsTheIndoorUnit() {
        final StarBoxOperation box = StarBoxOperation_.getInstance_(context);
        // the box's indoor units join the user's devices when the SDK reports them
        SignedIn.waitFor("the box's indoor unit", () -> devices.getUserDevice(Devices.BOX_MAC, 1) != null
                && box.isOnline(Devices.BOX_MAC, 1) && box.getAttributeValue(Devices.BOX_MAC, "20d001", 1).get(1) != null);
        box.powerOn(Devices.BOX_MAC, 1);
        SignedIn.waitFor("the unit on", () -> box.isPowerOn(Devices.BOX_MAC, 1));
        devices.setCurrentDevMac(Devices.BOX_MAC, 1);

        final StarBoxHomeFragment_ home = host((StarBoxHomeFragment_) StarBoxHomeFragment_.builder().build());
        assertEquals(2, home.pager.getAdapter().getCount());
        assertEquals(1, home.pager.getCurrentItem());
        assertEquals(Devices.BOX_MAC, home.mCurrentDevice.getMac());

        home.pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        home.airModeSelectFragment.getView().findViewById(R.id.mode_cool).performClick();
        // cooling: super cool on the unit (SDK sub number 9)
        SignedIn.waitFor("super cool on the unit", () -> "30d001".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d00w")));
        assertEquals("16", DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d003"));
        SignedIn.waitFor("the home page back", () -> home.pager.getCurrentItem() == 1);
    }
}
