package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Good sleep on the main page: the first time a guide explains it; after it the night's
 * temperature curve shows, from 13:00 on, and the stop button goes to the mode page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StarboxApplication.class)
public class GoodSleepMainFragmentTest {

    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void theGuideLeadsToTheSleepCurve() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.loggedIn()).setup().get();
        activity.onModeSelect(3);
        GoodSleepGuideFragment guide = shown(activity, GoodSleepGuideFragment.class);
        assertTrue(guide != null);
        guide.getView().findViewById(R.id.goode_sleep_ok_bt).performClick();
        assertEquals(false, SharedPreferencesHelper.getParam(activity, "IS_GOODSLEEP_FIRSTTIME", true));

        GoodSleepMainFragment curve = shown(activity, GoodSleepMainFragment.class);
        assertTrue(curve != null);
        TextView point = (TextView) curve.getView().findViewById(R.id.goodsleep_selected_point);
        assertEquals("13:00  " + GoodSleepMainFragment.GOOD_SLEEP_TEMP[0] + "℃", point.getText().toString());

        curve.getView().findViewById(R.id.goodsleep_stop).performClick();
        assertEquals(0, activity.currentPage());
    }
}
