package com.galdarix.uhome.starbox.main.activity;

import static org.junit.Assert.assertEquals;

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


/**
 * The add-on functions of the home air conditioner, opened from its page on the V3 home: the
 * health function goes to the device and the page lists it; electric heat is offered only in heat
 * mode.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistFuncActivityTest {

    MainActivity_ home;
    View page;

    @Before
    public void setUp() {
        home = HomePages.home();
        page = HomePages.acPageOn(home);
    }

    @Test
    public void healthGoesToTheDeviceAndElectricHeatOnlyInHeatMode() {
        Intent intent = HomePages.open(home, page, R.id.layout_fuzhu);
        AssistFuncActivity_ assist = Robolectric.buildActivity(AssistFuncActivity_.class, intent).setup().get();
        assertEquals(View.GONE, assist.layout_heat.getVisibility());
        assist.buttonHealth.performClick();
        SignedIn.waitFor("health at the device", () -> "202006".equals(HomePages.acAttr("202006")));
        SignedIn.waitFor("the page lists health", () -> "健康".equals(HomePages.text(page, R.id.text_ac_fuzhu)));

        page.findViewById(R.id.layout_mode).performClick();
        HomePages.pick("制热");
        SignedIn.waitFor("heat mode", () -> "制热".equals(HomePages.text(page, R.id.text_ac_mode)));
        assist = Robolectric.buildActivity(AssistFuncActivity_.class, HomePages.open(home, page, R.id.layout_fuzhu)).setup().get();
        assertEquals(View.VISIBLE, assist.layout_heat.getVisibility());
    }
}
