/*
 * Checks two things: the alert screen shows the "content" extra of its starting intent and
 * finishes when its positive button is clicked, and numeric view ids written into code still equal
 * the generated resource ids.
 */
package com.galdarix.starbox.lib.uhomelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.galdarix.starbox.lib.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

    @Test
    public void showsTheAlertAndClosesOnItsButton() {
        Intent intent = new Intent().putExtra("content", "Filter needs cleaning");
        // setup() takes the activity through create, start and resume, so the layout exists before
        // the views are looked up.
        ActivityController<AlertActivity> c = Robolectric.buildActivity(AlertActivity.class, intent).setup();
        AlertActivity activity = c.get();
        assertEquals("Filter needs cleaning", ((TextView) activity.findViewById(R.id.content)).getText().toString());
        activity.findViewById(R.id.positiveBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void numericIdsInTheCodeKeepTheirValues() {
        // @Click(2131362031) and the like in the V2 screens name these views by number
        assertEquals(2131362031, com.galdarix.uhome.starbox.R.id.left_icon);
        assertEquals(2131362446, com.galdarix.uhome.starbox.R.id.ib_device_setting);
        // This equality means the library's R and the app's R give left_icon the same id, so a
        // number written for one matches the other.
        assertEquals(R.id.left_icon, com.galdarix.uhome.starbox.R.id.left_icon);
    }
}
