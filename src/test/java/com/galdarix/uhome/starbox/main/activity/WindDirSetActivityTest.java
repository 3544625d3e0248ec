package com.galdarix.uhome.starbox.main.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.starbox.main.view.HomePages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The swing of the home air conditioner, opened from its page on the V3 home: the left-right
 * swing goes to the device and the page lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class WindDirSetActivityTest {

    MainActivity_ home;
    View page;

    @Before
    public void setUp() {
        home = HomePages.home();
        page = HomePages.page(home, Devices.AC_MAC, -1000);
        page.findViewById(R.id.power_btn).performClick();
        SignedIn.waitFor("the page on", () -> page.findViewById(R.id.layout_control).getVisibility() == View.VISIBLE);
    }

    static String device(String code) {
        return DeviceStandIn.get().attr(Devices.AC_MAC, 0, code);
    }

    /** Taps the row of the page and opens the screen it starts. */
    Intent open(int row) {
        page.findViewById(row).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void theLeftRightSwingGoesToTheDeviceAndThePageShowsIt() {
        WindDirSetActivity_ wind = Robolectric.buildActivity(WindDirSetActivity_.class, open(R.id.layout_wind_dir)).setup().get();
        wind.buttonLeftRight.performClick();
        SignedIn.waitFor("the swing at the device", () -> "302007".equals(device("20200J")));
        SignedIn.waitFor("the toggle on", () -> wind.buttonLeftRight.isToggleOn());
        SignedIn.waitFor("the page shows the swing", () -> "左右摆风".equals(HomePages.text(page, R.id.text_ac_wind_dir)));
    }
}
