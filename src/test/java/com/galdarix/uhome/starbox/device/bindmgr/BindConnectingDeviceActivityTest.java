package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.city.CitySelectActivity_;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Binding a new (plain, non-complex) air conditioner through SmartLink: the device joins the router
 * with the network name and password given and is bound to the user, the result screen names it,
 * the city chosen next leads on to the room choice, and the home shows its tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BindConnectingDeviceActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda keeps the first non-null
     * one in a one-element array, since a lambda cannot assign a local variable. That stored
     * intent is what is returned.
     */
    static Intent nextStarted(Activity from) {
        final Intent[] next = {null};
        SignedIn.waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void smartLinkBindLeadsThroughCityAndRoomToTheHome() {
        Context context = RuntimeEnvironment.getApplication();
        // the new air conditioner is off the network, waiting for config
        Devices.Dev newAc = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        newAc.joined = false;
        newAc.online = false;
        SignedIn.withDevices(SignedIn.demoUser());

        // the guide's steps, then the router's network
        BindDeviceGuideActivity_ guide = Robolectric.buildActivity(BindDeviceGuideActivity_.class,
                BindDeviceGuideActivity_.intent(context).bindType(1).get()).setup().get();
        guide.findViewById(R.id.next_step_button).performClick();
        guide.findViewById(R.id.next_step_button).performClick();
        assertEquals(BindConnectWifiActivity_.class.getName(), nextStarted(guide).getComponent().getClassName());
        Intent connect = BindConnectingDeviceActivity_.intent(context).bindType(1)
                .ssid(DeviceStandIn.ROUTER_SSID).pass(DeviceStandIn.ROUTER_PASSWORD).get();
        BindConnectingDeviceActivity_ connecting = Robolectric.buildActivity(BindConnectingDeviceActivity_.class, connect).setup().get();
        Intent result = nextStarted(connecting);
        assertEquals(BindResultActivity_.class.getName(), result.getComponent().getClassName());
        // The deviceId extra carries the mac of the device that was found and bound.
        assertEquals(Devices.NEW_AC_MAC, result.getStringExtra("deviceId"));
        assertTrue(DeviceStandIn.get().find(Devices.NEW_AC_MAC).joined);

        BindResultActivity_ resultScreen = Robolectric.buildActivity(BindResultActivity_.class, result).setup().get();
        assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.id_bind_success_layout).getVisibility());
        resultScreen.findViewById(R.id.id_next_step).performClick();
        Intent city = nextStarted(resultScreen);
        assertEquals(CitySelectActivity_.class.getName(), city.getComponent().getClassName());

        CitySelectActivity_ citySelect = Robolectric.buildActivity(CitySelectActivity_.class, city).setup().get();
        // The name of the hot city chosen here is asserted on the room intent below.
        citySelect.findViewById(R.id.id_hot_6).performClick();
        Intent room = nextStarted(citySelect);
        assertEquals(SelectRoomActivity_.class.getName(), room.getComponent().getClassName());
        assertEquals(Devices.NEW_AC_MAC, room.getStringExtra("deviceId"));
        assertEquals("杭州", room.getStringExtra("cityNameCn"));

        // the plain air conditioner is the user's now: its room is chosen and the home shows its tab
        SelectRoomActivity_ roomSelect = Robolectric.buildActivity(SelectRoomActivity_.class, room).setup().get();
        // No room is picked, so the title bar button submits the picker's starting room; the home
        // tab checked below carries that name.
        roomSelect.findViewById(R.id.id_title_bar_right).performClick();
        Intent home = nextStarted(roomSelect);
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, home).setup().get();
        // The pager appears only after the home's own loading, so its presence is polled before
        // the adapter is read.
        SignedIn.waitFor("the home's page", () -> main.findViewById(R.id.home_viewpager) != null);
        PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.home_viewpager)).getAdapter();
        List<CharSequence> titles = new ArrayList<>();
        // Titles are collected into a list so that a failed check prints every tab.
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(tabs.getPageTitle(i));
        }
        assertTrue(titles.toString(), titles.contains("卧室"));
    }

    /**
     * bindType 2 binds the air cube, and the status text is checked right after the start.
     * nextStarted then waits for the bind to run on to its next screen before the test ends.
     */
    @Test
    public void anAirCubeBindNamesTheCube() {
        Devices.Dev newAc = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        newAc.joined = false;
        newAc.online = false;
        SignedIn.withDevices(SignedIn.demoUser());
        Intent connect = BindConnectingDeviceActivity_.intent(RuntimeEnvironment.getApplication()).bindType(2)
                .ssid(DeviceStandIn.ROUTER_SSID).pass(DeviceStandIn.ROUTER_PASSWORD).get();
        BindConnectingDeviceActivity_ connecting = Robolectric.buildActivity(BindConnectingDeviceActivity_.class, connect).setup().get();

        String status = ((TextView) connecting.findViewById(R.id.id_bind_status)).getText().toString();
        assertTrue(status, status.contains(connecting.getString(R.string.string_air_magic_cube_name)));
        nextStarted(connecting);
    }

    @Test
    public void aFailedConfigShowsTheFailure() {
        // A result intent with no deviceId extra gets the failure case. The screen shows the fail
        // layout, and retry starts the guide again and finishes the result screen.
        Intent failed = BindResultActivity_.intent(RuntimeEnvironment.getApplication()).bindType(1).get();
        BindResultActivity_ resultScreen = Robolectric.buildActivity(BindResultActivity_.class, failed).setup().get();

        assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.id_bind_fail_layout).getVisibility());
        assertEquals(View.GONE, resultScreen.findViewById(R.id.id_bind_success_layout).getVisibility());
        resultScreen.findViewById(R.id.id_bind_fail_retry).performClick();
        assertEquals(BindDeviceGuideActivity_.class.getName(), shadowOf(resultScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(resultScreen.isFinishing());
    }
}
