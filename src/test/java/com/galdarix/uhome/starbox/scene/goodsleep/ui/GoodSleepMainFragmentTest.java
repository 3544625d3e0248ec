/*
 * Starts good sleep from the mode page and follows it to the curve. A running unit and a logged-in
 * main page are set up, then the sleep mode button is clicked. The test polls until the unit's
 * 20d00z attribute reads 30d001 and the guide fragment is shown. Confirming the guide clears the
 * first-time preference and brings up the main good-sleep fragment. That fragment's label is
 * checked against the point its curve view marks.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.shown;
import static com.galdarix.uhome.starbox.V1TestSupport.unitAttr;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ui.AirModeSelectFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Good sleep from the mode page: the unit takes the sleep mode and the main page shows the guide
 * the first time; past the guide it shows the night's curve with the point of the hour that the
 * curve marks (whatever the time of day) and its temperature.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSleepMainFragmentTest {

    @Test
    public void startsGoodSleepWithItsGuideThenShowsTheCurve() throws Exception {
        V1TestSupport.unitRunning();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        V1TestSupport.readyUnit();

        // The mode page fragment must already be showing once the unit is ready; its sleep button
        // starts the whole flow.
        shown(activity, AirModeSelectFragment.class).getView().findViewById(R.id.mode_sleep).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are polled together, because the unit attribute and the guide
                // arrive on their own schedules.
                return "30d001".equals(unitAttr("20d00z")) && shown(activity, GoodSleepGuideFragment.class) != null;
            }
        });

        shown(activity, GoodSleepGuideFragment.class).getView().findViewById(R.id.goode_sleep_ok_bt).performClick();
        // The preference is read right after the click with true as default, so it must already
        // have been written as false by then.
        assertFalse((Boolean) SharedPreferencesHelper.getParam(activity, "IS_GOODSLEEP_FIRSTTIME", true));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, GoodSleepMainFragment.class) != null;
            }
        });
        GoodSleepMainFragment curve = shown(activity, GoodSleepMainFragment.class);
        // The curve view is the container's first child. currentTouch is the index of the marked
        // point, and the label must join HOURS and GOOD_SLEEP_TEMP at that index with two spaces
        // and ℃. For index 3 that is HOURS[3] + "  " + GOOD_SLEEP_TEMP[3] + "℃". Reading the index
        // from the view lets the test pass at any hour.
        GoodSleepIntoTempView view = (GoodSleepIntoTempView)
                ((ViewGroup) curve.getView().findViewById(R.id.goodsleep_curve_container)).getChildAt(0);
        int point = view.currentTouch;
        assertEquals(GoodSleepMainFragment.HOURS[point] + "  " + GoodSleepMainFragment.GOOD_SLEEP_TEMP[point] + "℃",
                ((TextView) curve.getView().findViewById(R.id.goodsleep_selected_point)).getText().toString());
    }
}
