package com.galdarix.uhome.starbox.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The fresh-air machine on the V3 home (the arrow by the title switches to it; its unit is SDK
 * sub 9, shown as 1): power, mode and wind go to the machine and the page marks what it reports;
 * while the machine is off its mode and wind are disabled, and off the network its power button too.
 */
@RunWith(RobolectricTestRunner.class)
public class FreshAirViewTest {

    MainActivity_ activity;
    View page;

    @Before
    public void setUp() {
        activity = HomePages.home();
        page = freshAirPage();
        // the page takes taps once the SDK has the unit and the page shows it off
        SignedIn.readyUnit(Devices.FRESH_AIR_MAC, 1);
        SignedIn.waitFor("the machine off", () -> HomePages.text(page, R.id.textview_fans_state).endsWith(" 已关机"));
    }

    /** Switches the home to the fresh-air machines; returns the page of the machine's unit. */
    View freshAirPage() {
        activity.findViewById(R.id.id_down_arrow).performClick();
        HomePages.pick("新风");
        assertEquals("新风", ((TextView) activity.findViewById(R.id.home_title)).getText().toString());
        SignedIn.waitFor("the machine's unit", () -> pageOf(activity) != null);
        View unit = pageOf(activity);
        SignedIn.waitFor("the machine's state", () -> HomePages.text(unit, R.id.textview_fans_state).contains(" "));
        return unit;
    }

    static View pageOf(MainActivity_ activity) {
        try {
            return HomePages.page(activity, Devices.FRESH_AIR_MAC, 1);
        } catch (AssertionError notYet) {
            return null;
        }
    }

    static String machine(String code) {
        return DeviceStandIn.get().attr(Devices.FRESH_AIR_MAC, 9, code);
    }

    static int color(View page, int id) {
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void powerModeAndWindReachTheMachine() {
        page.findViewById(R.id.button_fans_power).performClick();
        SignedIn.waitFor("the machine on", () -> "30d001".equals(machine("20d001")));
        SignedIn.waitFor("the page on", () -> HomePages.text(page, R.id.textview_fans_state).endsWith("运行中"));
        assertEquals("关机", HomePages.text(page, R.id.button_fans_power));

        page.findViewById(R.id.textview_fans_mode_allheat).performClick();
        SignedIn.waitFor("all heat exchange at the machine", () -> "30d007".equals(machine("20d002")));
        page.findViewById(R.id.textview_fans_wind_low).performClick();
        SignedIn.waitFor("low wind at the machine", () -> "30d003".equals(machine("20d004")));
        SignedIn.waitFor("the page marks low wind",
                () -> color(page, R.id.textview_fans_wind_low) != color(page, R.id.textview_fans_wind_high));
    }

    @Test
    public void offMachineDisablesModeAndWindAndOfflineThePowerButton() {
        assertEquals("开机", HomePages.text(page, R.id.button_fans_power));
        assertFalse(page.findViewById(R.id.textview_fans_mode_bypass).isEnabled());
        assertFalse(page.findViewById(R.id.textview_fans_wind_low).isEnabled());

        // the home hears of a device coming online, not of one going off: the page shows it when
        // the fresh-air machines are opened again
        DeviceStandIn.get().setOnline(Devices.FRESH_AIR_MAC, false);
        SignedIn.waitFor("the SDK to lose the machine", () -> !uPlusManager_.getInstance_(RuntimeEnvironment.getApplication())
                .getUSDKDeviceStatus(Devices.FRESH_AIR_MAC).equals(uSDKDeviceStatusConst.STATUS_READY));
        page = freshAirPage();
        assertEquals(true, HomePages.text(page, R.id.textview_fans_state).endsWith("离线"));
        assertFalse(page.findViewById(R.id.button_fans_power).isEnabled());
    }
}
