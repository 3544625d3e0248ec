/*
 * Runs the love-baby flow from the mode page across several screens. Each screen is built from the
 * intent the previous one started, which V1TestSupport.started returns. The baby button must start
 * the age screen and set the unit's 20d00A to 30d001. Confirming the age closes that screen and
 * opens the monitor, whose update button leads through the environment screen to the finished
 * screen. Last, the settings page shows the stored age again, and the age screen opened from there
 * only finishes.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.shown;
import static com.galdarix.uhome.starbox.V1TestSupport.started;
import static com.galdarix.uhome.starbox.V1TestSupport.unitAttr;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ui.AirModeSelectFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.set.ui.SetActivity;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Love baby from the mode page: the unit takes the mode and, the first time, the baby's age is
 * asked; the room monitor shows the age and the unit's temperature and humidity, then checks the
 * room and reports it done. From the settings page the age screen only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyInformationActivityTest {

    @Test
    public void babyModeTakesTheBabysAgeAndMonitorsTheRoom() throws Exception {
        V1TestSupport.unitRunning();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        ComplexDevice unit = V1TestSupport.readyUnit();

        shown(main, AirModeSelectFragment.class).getView().findViewById(R.id.mode_baby).performClick();
        // The one-slot array lets the anonymous Callable keep the age-screen intent; once found,
        // it isn't fetched again on later polls.
        final Intent[] asked = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (asked[0] == null) {
                    asked[0] = started(BabyInformationActivity.class);
                }
                return asked[0] != null && "30d001".equals(unitAttr("20d00A"));
            }
        });

        // the age the wheels start at: 2 years 5 months
        unit.setBabyYear(2);
        unit.setBabyMonth(5);
        // The age screen is built from the intent the mode page started. Its confirm button must
        // finish it and write the first-time preference as false.
        BabyInformationActivity age = Robolectric.buildActivity(BabyInformationActivity.class, asked[0]).setup().get();
        age.findViewById(R.id.control_button).performClick();
        assertTrue(age.isFinishing());
        assertFalse((Boolean) SharedPreferencesHelper.getParam(age, "IS_BABY_FIRSTTIME", true));

        BabyHeathMonitorActivity monitor = Robolectric.buildActivity(BabyHeathMonitorActivity.class,
                started(BabyHeathMonitorActivity.class)).setup().get();
        // The monitor formats the age as 2 and 5, the values set on the unit above.
        assertEquals(monitor.getString(R.string.baby_monitor_baby_age, 2, 5),
                ((TextView) monitor.findViewById(R.id.health_baby_age)).getText().toString());
        assertEquals("26", ((TextView) monitor.findViewById(R.id.tv02)).getText().toString());
        assertEquals("50", ((TextView) monitor.findViewById(R.id.tv03)).getText().toString());
        // Tapping update starts the environment screen. Building it leads to the finished screen
        // being started later, so that start is polled.
        monitor.findViewById(R.id.baby_update_is_running).performClick();
        Robolectric.buildActivity(BabyEnviromentOptActivity.class, started(BabyEnviromentOptActivity.class)).setup();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return started(BabyMonitorFinishedActivity.class) != null;
            }
        });

        // the settings page reads the age back from the cloud; from there the age screen only closes
        unit.setBabyYear(0);
        unit.setBabyMonth(0);
        final SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        final String expected = settings.getString(R.string.set_baby_age_text, "2", "5");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(((TextView) settings.findViewById(R.id.tv_set_in_babyage)).getText().toString());
            }
        });
        // The settings row opens the age screen. Confirming there finishes it without starting the
        // monitor.
        settings.findViewById(R.id.set_babyage_item).performClick();
        Intent fromSettings = shadowOf(settings).getNextStartedActivity();
        age = Robolectric.buildActivity(BabyInformationActivity.class, fromSettings).setup().get();
        age.findViewById(R.id.control_button).performClick();
        assertTrue(age.isFinishing());
        assertNull(started(BabyHeathMonitorActivity.class));
    }
}
