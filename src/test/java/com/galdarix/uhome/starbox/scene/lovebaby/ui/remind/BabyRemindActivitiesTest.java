/*
 * Builds each love-baby reminder screen with Robolectric and reads the text of the title view
 * inside its title_id block. Each text is compared with that screen's title string.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui.remind;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.scene.lovebaby.ui.BabyMinuswetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The love-baby reminders (fresh air, humidifying, dehumidifying) open with their own titles; their
 * buttons are left without work in the code.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyRemindActivitiesTest {

    /**
     * Runs the full setup lifecycle, then looks up title inside the title_id view, so only the
     * screen's own title bar is read.
     */
    private static String title(Class<? extends Activity> screen) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        return ((TextView) a.findViewById(R.id.title_id).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theRemindersOpenWithTheirTitles() {
        StarboxApplication app = StarboxApplication.getApplication();
        assertEquals(app.getString(R.string.baby_remind_title_tv), title(BabyRemindAirActivity.class));
        assertEquals(app.getString(R.string.baby_remind_aoto_addwet_title_tv), title(BabyRemindAutomaticAddwetActivity.class));
        assertEquals(app.getString(R.string.baby_remind_auto_minus_wet_title_tv), title(BabyRemindMinuswetActivity.class));
        // BabyMinuswetActivity, from the lovebaby.ui package, must show the same title string as
        // BabyRemindMinuswetActivity.
        assertEquals(app.getString(R.string.baby_remind_auto_minus_wet_title_tv), title(BabyMinuswetActivity.class));
    }
}
