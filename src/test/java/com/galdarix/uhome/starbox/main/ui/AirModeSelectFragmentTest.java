package com.galdarix.uhome.starbox.main.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.shown;
import static com.galdarix.uhome.starbox.V1TestSupport.unitAttr;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * The mode and wind-speed pages beside the main page: a mode goes to the box's first unit as its
 * whole attribute group (the other modes off) and is shown once the unit took it; a wind speed
 * likewise. Without a unit to take it the mode page says it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class AirModeSelectFragmentTest {

    @Test
    public void setsTheModeAndTheWindSpeedOfTheUnit() throws Exception {
        V1TestSupport.unitRunning();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        V1TestSupport.readyUnit();

        final AirModeSelectFragment modes = shown(activity, AirModeSelectFragment.class);
        modes.getView().findViewById(R.id.mode_cool).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30d001".equals(unitAttr("20d00w")) && modes.getView().findViewById(R.id.mode_cool).isSelected();
            }
        });
        assertEquals(AirModeSelectFragment.KU_QIANG_LENG, AirModeSelectFragment.mCurrentMode);
        assertEquals("30d000", unitAttr("20d00B"));

        shown(activity, SpeedAdjustFragment.class).getView().findViewById(R.id.radio0).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30d001".equals(unitAttr("20d004")) && "高风".equals(
                        ((TextView) shown(activity, HomeFragment.class).getView().findViewById(R.id.home_wind)).getText().toString());
            }
        });
    }

    @Test
    public void saysSoWhenNoUnitTakesTheMode() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.loggedIn()).setup().get();
        // the home air conditioner has no units
        StartBoxDeviceManager.getInstance().setCurrentDeviceMac(Devices.AC_MAC);
        shown(activity, AirModeSelectFragment.class).getView().findViewById(R.id.mode_sleep).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置模式失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!"30d001".equals(unitAttr("20d00z")));
    }
}
