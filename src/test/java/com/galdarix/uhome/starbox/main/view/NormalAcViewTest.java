/*
 * Drives the home air conditioner's page on the V3 home through Robolectric. Each test starts from
 * HomePages.home() and the page the pager holds for AC_MAC with no sub number. It taps views on
 * that page, then uses SignedIn.waitFor to wait until DeviceStandIn's attribute record and the
 * page's text agree with the tap. A tap reaches the device only once the page shows it online,
 * which is why powerOn goes through HomePages.tapPower. Temperature sends are run by idling the
 * main looper for 700 ms after the last arrow tap.
 */
package com.galdarix.uhome.starbox.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The home (normal) air conditioner on its tab of the V3 home: the power button and the
 * temperature arrows go to the device and the page shows what it reports; in fan mode the
 * temperature arrows and the automatic wind are not offered.
 */
@RunWith(RobolectricTestRunner.class)
public class NormalAcViewTest {

    /**
     * Both fields are rebuilt for each test in setUp; page is the view held in the adapter's view
     * list, so it stays the object the test checks even when the pager draws its pages again.
     */
    MainActivity_ activity;
    View page;

    /**
     * home() connects the devices and waits for the pager before page() selects the tab; page()
     * throws AssertionError if no page matches, so a missing device fails setUp rather than a
     * later step.
     */
    @Before
    public void setUp() {
        activity = HomePages.home();
        page = HomePages.page(activity, Devices.AC_MAC, Device.NONE_SUB_NO);
    }

    /**
     * Reads an attribute by its code for AC_MAC at sub number 0, the same lookup as
     * HomePages.acAttr.
     */
    static String device(String code) {
        return DeviceStandIn.get().attr(Devices.AC_MAC, 0, code);
    }

    /**
     * The two waits come in order: first the device's attribute changes, then layout_control
     * becomes visible, so checks made after powerOn see the page's powered-on state.
     */
    void powerOn() {
        HomePages.tapPower(page);
        SignedIn.waitFor("the device on", () -> "202002".equals(device("202002")));
        SignedIn.waitFor("the page on", () -> page.findViewById(R.id.layout_control).getVisibility() == View.VISIBLE);
    }

    @Test
    public void powerAndTemperatureReachTheDeviceAndThePageShowsThem() {
        // Baseline before the tap, so the visible check inside powerOn proves the tap changed it.
        assertEquals(View.GONE, page.findViewById(R.id.layout_control).getVisibility());
        powerOn();
        assertEquals("制冷", HomePages.text(page, R.id.text_ac_mode));
        assertEquals("26", HomePages.text(page, R.id.ac_temp));

        // Each right arrow adds one degree on the page at once, before anything is sent: 26, then
        // 27, then 28.
        page.findViewById(R.id.temp_right).performClick();
        page.findViewById(R.id.temp_right).performClick();
        assertEquals("28", HomePages.text(page, R.id.ac_temp));
        // the arrows send the last value once the taps stop
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        // Only the last value, 28, is expected at the device, not the intermediate 27.
        SignedIn.waitFor("the temperature at the device", () -> "28".equals(device("20200E")));
    }

    @Test
    public void fanModeOffersNeitherTemperatureNorAutomaticWind() {
        powerOn();
        page.findViewById(R.id.layout_mode).performClick();
        HomePages.pick("送风");
        SignedIn.waitFor("the page in fan mode", () -> "送风".equals(HomePages.text(page, R.id.text_ac_mode)));
        assertEquals(View.GONE, page.findViewById(R.id.temp_left).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.temp_right).getVisibility());
        page.findViewById(R.id.layout_wind_speed).performClick();
        // sheetItems collects every non-empty TextView of the dialog in view-tree order, so the
        // cancel row is part of the list.
        assertEquals(Arrays.asList("高速", "中速", "低速", "取消"), HomePages.sheetItems());
        HomePages.pick("低速");
        SignedIn.waitFor("the page at low wind", () -> "低速".equals(HomePages.text(page, R.id.text_ac_wind_speed)));

        // Switching to 制热 brings the right arrow back, which shows that the hiding follows the
        // current mode and is not a one-way change.
        page.findViewById(R.id.layout_mode).performClick();
        HomePages.pick("制热");
        SignedIn.waitFor("the page in heat mode", () -> "制热".equals(HomePages.text(page, R.id.text_ac_mode)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.temp_right).getVisibility());
    }

    @Test
    public void backOnlineThePageDropsTheOfflineLook() {
        powerOn();
        HomeACOperation_ ac = HomeACOperation_.getInstance_(RuntimeEnvironment.getApplication());
        DeviceStandIn.get().setOnline(Devices.AC_MAC, false);
        // Waits on the SDK's view of the unit, not on the page, because the page is not told when
        // a device goes offline.
        SignedIn.waitFor("the SDK to lose the unit", () -> !ac.isOnline(Devices.AC_MAC, Device.NONE_SUB_NO));
        // the pages are drawn again into the same views
        ((ViewPager) activity.findViewById(R.id.home_viewpager)).getAdapter().notifyDataSetChanged();
        // Runs the redraw that notifyDataSetChanged posted, so the disabled power button is
        // checked after the offline state has been drawn.
        ShadowLooper.idleMainLooper();
        assertFalse(page.findViewById(R.id.power_btn).isEnabled());

        DeviceStandIn.get().setOnline(Devices.AC_MAC, true);
        // No notify is needed here, because the page learns on its own when a device comes online.
        SignedIn.waitFor("the page online", () -> page.findViewById(R.id.power_btn).isEnabled());
        // Drawables are compared by the resource id they were created from: blue power icon and
        // thermostat_task_bg head background mean the online look.
        assertEquals(R.drawable.icon_power_blue, shadowOf(page.findViewById(R.id.power_btn).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.thermostat_task_bg, shadowOf(page.findViewById(R.id.layout_head).getBackground()).getCreatedFromResId());
    }
}
