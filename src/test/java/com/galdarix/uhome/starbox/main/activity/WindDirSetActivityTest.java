package com.galdarix.uhome.starbox.main.activity;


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
        page = HomePages.acPageOn(home);
    }

    @Test
    public void theLeftRightSwingGoesToTheDeviceAndThePageShowsIt() {
        WindDirSetActivity_ wind = Robolectric.buildActivity(WindDirSetActivity_.class, HomePages.open(home, page, R.id.layout_wind_dir)).setup().get();
        wind.buttonLeftRight.performClick();
        SignedIn.waitFor("the swing at the device", () -> "302007".equals(HomePages.acAttr("20200J")));
        SignedIn.waitFor("the toggle on", () -> wind.buttonLeftRight.isToggleOn());
        SignedIn.waitFor("the page shows the swing", () -> "左右摆风".equals(HomePages.text(page, R.id.text_ac_wind_dir)));
    }
}
