/*
 * Checks the home activity launched with the experience flag set. The demo list gets one row per
 * entry of `MainActivity.EXPR_NAMES`, and the arrow to other device kinds is hidden. The title
 * shows the experience label, and tapping a row starts the experience activity with that row's
 * position.
 */
package com.galdarix.uhome.starbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.main.expr.ExprAcActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.cloud.CloudServer;

/**
 * The V3 home as login opens it in the experience mode: the demo devices, each opening
 * ExprAcActivity at its index.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        CloudServer.startOnce();
    }

    @Test
    public void experienceModeListsTheDemoDevicesAndOpensOne() {
        // The extra set to true is the only thing that separates this launch from a normal one.
        // `setup()` then takes the activity through create, start and resume with this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)
                .putExtra(MainActivity_.IS_EXPR_EXTRA, true);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.layout_expr_list);
        assertNotNull(list);
        // The count is tied to `EXPR_NAMES` rather than a fixed number, so adding a demo device to
        // that array keeps this assertion valid.
        assertEquals(MainActivity.EXPR_NAMES.length, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.id_down_arrow).getVisibility());
        assertEquals("虚拟体验", ((TextView) activity.findViewById(R.id.home_title)).getText().toString());

        // The fourth child (position 3) is tapped, and the started intent must carry "index" 3.
        // The default of -1 makes a missing extra fail the check instead of passing by accident.
        list.getChildAt(3).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExprAcActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("index", -1));
    }
}
