/*
 * Tests the baby birthday screen for indoor unit 1 of the box, opened with the box MAC, sub number
 * 1 and the from-settings flag. The first test turns the wheels and presses OK. It waits until the
 * screen finishes and the loading dialog is gone, then checks three places: the result extra, the
 * stored birthday and the age reported by BabyDeviceUtils. The second test picks tomorrow's date
 * and expects a toast, nothing stored and the screen still open.
 */
package com.galdarix.uhome.starbox.device.starbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.common.util.BabyDeviceUtils;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * The baby's birthday of a StarBox indoor unit, set from the device settings: the date picked on
 * the wheels is sent to the device, kept for the home page and handed back; a date in the future
 * is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyInformationActivityTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
    }

    BabyInformationActivity_ open() {
        Intent intent = new Intent(context, BabyInformationActivity_.class)
                .putExtra("deviceMac", Devices.BOX_MAC)
                .putExtra("subNo", 1)
                .putExtra("isFormSetting", true);
        return Robolectric.buildActivity(BabyInformationActivity_.class, intent).setup().get();
    }

    @Test
    public void theBirthdayIsSavedAndHandedBack() throws Exception {
        final BabyInformationActivity_ activity = open();
        // last year, 15 January
        activity.yearWheel.setCurrentItem(4);
        activity.monthWheel.setCurrentItem(0);
        activity.dayWheel.setCurrentItem(14);
        // The expected text follows the clock at run time: if the current year is Y, it is
        // "(Y-1)-01-15".
        String expected = String.format("%d-01-15", Calendar.getInstance().get(Calendar.YEAR) - 1);

        activity.okButton.performClick();
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing() && !LoadingDialog.isShowing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(expected, shadowOf(activity).getResultIntent().getStringExtra("babyBirthday"));
        assertEquals(expected, BabyDeviceUtils.getBirthday(Devices.BOX_MAC, 1));
        // The bound 11 holds on any day of the current year if age counts whole months: even on 1
        // January, 15 January of last year is 11 full months back.
        assertTrue(BabyDeviceUtils.getBabyAge(Devices.BOX_MAC, 1) >= 11);
    }

    @Test
    public void aBirthdayInTheFutureIsRefused() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // On the last day of the year, tomorrow falls in the next year and could not be chosen
        // with the current year's index, so Assume skips the test then.
        Assume.assumeTrue(tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR));
        BabyInformationActivity_ activity = open();
        // Index 5 is the current year; the day index is one less than tomorrow's day of month,
        // because the wheel starts at 1.
        activity.yearWheel.setCurrentItem(5);
        activity.monthWheel.setCurrentItem(tomorrow.get(Calendar.MONTH));
        activity.dayWheel.setCurrentItem(tomorrow.get(Calendar.DAY_OF_MONTH) - 1);

        activity.okButton.performClick();
        // Idling the main looper runs posted work, so the toast has been shown before its text is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请选择当前时间以前的时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", BabyDeviceUtils.getBirthday(Devices.BOX_MAC, 1));
        assertTrue(!activity.isFinishing());
    }
}
