package com.galdarix.uhome.starbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.view.HomePages;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The V3 home after a login: a tab per air conditioner of the household, and the arrow that
 * switches to the other kinds of device (the household also has a fresh-air machine, two cubes
 * that the home has no page for, and the box's ZigBee devices).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityHomeTest {

    @Test
    public void afterLoginTheHomeShowsATabPerAirConditioner() {
        Application app = RuntimeEnvironment.getApplication();
        String userId = SignedIn.demoUser();
        // what the login screen does next
        SDkPref_ pref = new SDkPref_(app);
        CommonRestClient_.getInstance_(app).toGetToken(pref.loginAccessToken().get(), null);
        BizRestClient_.getInstance_(app).getUserDevices(userId, null);
        ShadowLooper.idleMainLooper();

        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        SignedIn.waitFor("the home's page", () -> activity.findViewById(R.id.home_viewpager) != null);
        assertEquals("空调", ((TextView) activity.findViewById(R.id.home_title)).getText().toString());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_viewpager);
        assertTrue(pager.getAdapter().getCount() >= 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_down_arrow).getVisibility());
        // the sheet offers the kinds that the home has a page for, then the box's ZigBee devices
        activity.findViewById(R.id.id_down_arrow).performClick();
        assertEquals(Arrays.asList("空调", "新风", "红外人感"), HomePages.sheetItems().subList(0, 3));
    }

}
