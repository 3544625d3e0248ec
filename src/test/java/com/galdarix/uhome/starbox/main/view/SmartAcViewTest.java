package com.galdarix.uhome.starbox.main.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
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
 * The indoor units of the StarBox (smart air conditioner) on the V3 home, a page each: power and the
 * smart scenes go to the unit, the page shows the scene the unit reports; the temperature arrows
 * stop at 16..30 and the page reads the unit's value again after a send; the mode sheet offers
 * only cool, heat and dehumidify, and the rapid scene follows the mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAcViewTest {

    /** The first unit: SDK sub 9, shown as 1. */
    static final int SUB = 1;

    MainActivity_ activity;
    View page;

    @Before
    public void setUp() {
        activity = HomePages.home();
        page = HomePages.page(activity, Devices.BOX_MAC, SUB);
    }

    static String unit(String code) {
        return DeviceStandIn.get().attr(Devices.BOX_MAC, SUB + 8, code);
    }

    void powerOn() {
        HomePages.tapPower(page);
        SignedIn.waitFor("the unit on", () -> "30d001".equals(unit("20d001")));
        SignedIn.waitFor("the page on", () -> page.findViewById(R.id.layout_control).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachUnitOfTheBoxHasItsPage() {
        SignedIn.waitFor("the second unit's page", () -> {
            try {
                return HomePages.page(activity, Devices.BOX_MAC, 2) != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    @Test
    public void powerAndTheGoodSleepSceneReachTheUnit() {
        assertEquals(View.GONE, page.findViewById(R.id.layout_control).getVisibility());
        powerOn();

        page.findViewById(R.id.layout_smart_scene).performClick();
        HomePages.pick("睡眠");
        SignedIn.waitFor("good sleep at the unit", () -> "30d001".equals(unit("20d00z")));
        SignedIn.waitFor("the page in good sleep", () -> "好睡眠".equals(HomePages.text(page, R.id.text_ac_scene)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_good_sleep).getVisibility());
    }

    @Test
    public void temperatureStopsAtTheLimitsAndThePageFollowsTheUnitAfterASend() {
        powerOn();
        for (int i = 0; i < 6; i++) {
            page.findViewById(R.id.temp_right).performClick();
        }
        assertEquals("30", HomePages.text(page, R.id.ac_temp));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        SignedIn.waitFor("30 at the unit", () -> "30".equals(unit("20d003")));

        // the unit is set elsewhere: the page shows it, the last send no longer holds it
        StarBoxOperation_.getInstance_(RuntimeEnvironment.getApplication()).setTemperature(Devices.BOX_MAC, 18, SUB);
        SignedIn.waitFor("the page at 18", () -> "18".equals(HomePages.text(page, R.id.ac_temp)));
        page.findViewById(R.id.temp_left).performClick();
        page.findViewById(R.id.temp_left).performClick();
        page.findViewById(R.id.temp_left).performClick();
        assertEquals("16", HomePages.text(page, R.id.ac_temp));
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        SignedIn.waitFor("16 at the unit", () -> "16".equals(unit("20d003")));
    }

    @Test
    public void theModeSheetHasThreeModesAndTheRapidSceneFollowsTheMode() {
        powerOn();
        page.findViewById(R.id.layout_mode).performClick();
        assertEquals(Arrays.asList("制冷", "制热", "除湿", "取消"), HomePages.sheetItems());
        HomePages.pick("制热");
        SignedIn.waitFor("heat at the unit", () -> "30d004".equals(unit("20d002")));
        SignedIn.waitFor("the page in heat", () -> "制热".equals(HomePages.text(page, R.id.text_ac_mode)));

        page.findViewById(R.id.layout_smart_scene).performClick();
        HomePages.pick("急速冷暖");
        SignedIn.waitFor("quick warm at the unit", () -> "30d001".equals(unit("20d00x")));
        assertEquals("30d000", unit("20d00w"));
        SignedIn.waitFor("the page in the rapid scene", () -> "急速冷暖".equals(HomePages.text(page, R.id.text_ac_scene)));
    }
}
