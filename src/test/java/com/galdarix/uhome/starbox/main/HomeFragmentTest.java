package com.galdarix.uhome.starbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.ui.MainActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The V2 home page in its host (the sliding-menu main activity): it shows the air conditioner of
 * the current room as the cloud and the device report it, and its temperature picker sets the
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    Context context;
    UserDeviceManager devices;
    HomeACOperation ac;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
        // on the network, whatever an earlier test left
        DeviceStandIn.get().setOnline(Devices.AC_MAC, true);
        SignedIn.withDevices(new SDkPref_(context).userId().get());
        devices = UserDeviceManager_.getInstance_(context);
        ac = HomeACOperation_.getInstance_(context);
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, Device.NONE_SUB_NO));
        // the air conditioner set in the living room
        BizRestClient_.getInstance_(context).bindRoom(Collections.singletonList(
                new RoomInfoEntity(Devices.AC_MAC, "客厅", Devices.TYPE_HOME_AC)), null);
        SignedIn.waitFor("the room", () -> "客厅".equals(devices.getUserDevice(Devices.AC_MAC, Device.NONE_SUB_NO).getRoomId()));
        devices.setCurrentDevMac(Devices.AC_MAC, Device.NONE_SUB_NO);
    }

    HomeFragment_ host() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment_ home = (HomeFragment_) HomeFragment_.builder().build();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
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
}
