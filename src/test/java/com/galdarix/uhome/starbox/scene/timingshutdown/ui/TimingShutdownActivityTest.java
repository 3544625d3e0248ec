package com.galdarix.uhome.starbox.scene.timingshutdown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Timing shutdown: the wheels start half an hour ahead; OK keeps the time and tells the page how
 * long is left, the next visit shows it for change or cancel, and cancel clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingShutdownActivityTest {

    private static TimingShutdownActivity open() {
        return Robolectric.buildActivity(TimingShutdownActivity.class).setup().get();
    }

    @Test
    public void setsAShutdownHalfAnHourAheadThenCancelsIt() throws Exception {
        // no device chosen (an earlier test may leave one): the time is kept on the phone alone
        V1TestSupport.demoHousehold();
        TimingShutdownActivity first = open();
        assertEquals(View.VISIBLE, first.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.btn_modify).getVisibility());
        first.findViewById(R.id.btn_ok).performClick();

        ShadowActivity shadow = shadowOf(first);
        assertTrue(first.isFinishing());
        assertEquals(TimingShutdownActivity.RESULTCODE, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(30, result.getIntExtra("TIME_HOUR", -1) * 60 + result.getIntExtra("TIME_MINUTE", -1));
        assertEquals(true, SharedPreferencesHelper.getParam(first, "TIMING_SHUTDOWN_IS_MODIFY", false));

        TimingShutdownActivity second = open();
        assertEquals(View.GONE, second.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn_modify).getVisibility());
        second.findViewById(R.id.btn_cancel).performClick();
        Intent cancelled = shadowOf(second).getResultIntent();
        assertEquals(0, cancelled.getIntExtra("TIME_HOUR", -1));
        assertEquals(0, cancelled.getIntExtra("TIME_MINUTE", -1));
        assertEquals(false, SharedPreferencesHelper.getParam(second, "TIMING_SHUTDOWN_IS_MODIFY", true));
        assertEquals(-1, SharedPreferencesHelper.getParam(second, "TIMING_SHUTDOWN_SET_HOUR", 0));
    }
}
