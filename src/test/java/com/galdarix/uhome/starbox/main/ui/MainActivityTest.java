package com.galdarix.uhome.starbox.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ScrollViewPager;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.scene.timingshutdown.ui.ShutDownFragment;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Devices;

/**
 * The main page after login: the home (control) page between the mode and wind-speed pages, its
 * arrows turning the pager, its temperature buttons stepping from the last order, its power button
 * switching the unit off (the page then offers to switch it on again), and the sliding menu opened from the title bar, whose device list
 * switches the page to another device.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTheHomePageWithItsMenu() throws Exception {
        V1TestSupport.unitRunning();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        V1TestSupport.readyUnit();

        ScrollViewPager pager = (ScrollViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, activity.currentPage());
        HomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertTrue(home != null && home.getView() != null);

        home.getView().findViewById(R.id.home_to_mode).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.onScroll(1);
        home.getView().findViewById(R.id.home_to_wind).performClick();
        assertEquals(2, pager.getCurrentItem());

        assertFalse(activity.getSlidingMenu().isMenuShowing());
        home.getView().findViewById(R.id.title_id).findViewById(R.id.leftIconBtn).performClick();
        assertTrue(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void theTemperatureStepsFromTheLastOrder() throws Exception {
        V1TestSupport.unitRunning();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        final String twoUp = String.valueOf(Integer.parseInt(V1TestSupport.readyUnit().getTemperature()) + 2);
        View home = V1TestSupport.shown(activity, HomeFragment.class).getView();
        // the second tap comes before the unit reports the first order
        home.findViewById(R.id.home_temperature_up).performClick();
        home.findViewById(R.id.home_temperature_up).performClick();
        V1TestSupport.waitUntil(() -> twoUp.equals(V1TestSupport.unitAttr("20d003")));
        // once the unit has reported the order, a change from another controller is where the next step starts
        V1TestSupport.waitUntil(() -> twoUp.equals(V1TestSupport.readyUnit().getTemperature()));
        StarBoxOperation_.getInstance_(activity).setTemperature(Devices.BOX_MAC, 20, 1);
        V1TestSupport.waitUntil(() -> "20".contentEquals(((TextView) home.findViewById(R.id.home_temperature)).getText()));
        home.findViewById(R.id.home_temperature_up).performClick();
        V1TestSupport.waitUntil(() -> "21".equals(V1TestSupport.unitAttr("20d003")));
    }

    @Test
    public void switchesTheUnitOffAndOnAgain() throws Exception {
        V1TestSupport.unitRunning();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        V1TestSupport.readyUnit();
        V1TestSupport.shown(activity, HomeFragment.class).getView().findViewById(R.id.btn_home_shutdown).performClick();
        V1TestSupport.waitUntil(() -> V1TestSupport.shown(activity, ShutDownFragment.class) != null);
        V1TestSupport.shown(activity, ShutDownFragment.class).getView().findViewById(R.id.btn_home_shutdown).performClick();
        V1TestSupport.waitUntil(() -> V1TestSupport.shown(activity, HomeFragment.class) != null && "30d001".equals(V1TestSupport.unitAttr("20d001")));
    }

    @Test
    public void theMenuSwitchesToAnotherDevice() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.loggedIn()).setup().get();
        activity.toggle();
        ListView devices = (ListView) activity.findViewById(R.id.menu_listview);
        int ac = -1;
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            Object item = devices.getAdapter().getItem(i);
            if (item instanceof LeftMenuBean && Devices.AC_MAC.equals(((LeftMenuBean) item).getMac())) {
                ac = i;
            }
        }
        devices.performItemClick(devices.getAdapter().getView(ac, null, devices), ac, ac);

        // the home air conditioner has no units for this page to control: it waits for one
        assertEquals(Devices.AC_MAC, StartBoxDeviceManager.getInstance().getCurrentDeviceMac());
        assertEquals(Devices.AC_MAC, SharedPreferencesHelper.getParam(activity, "device_mac", ""));
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wait_device).getVisibility());
    }
}
