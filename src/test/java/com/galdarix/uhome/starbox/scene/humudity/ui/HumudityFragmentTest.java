/*
 * Runs dehumidifying from the mode page on a ready unit. Clicking the humidity button is followed
 * by a poll until the unit's 20d00y attribute reads 30d001 and the humidity fragment is shown. The
 * page's tip is compared with the humidity_tip_detail string formatted with "50". Stop is then
 * clicked: the page's text and back button change at once, while the attribute's return to 30d000
 * is polled.
 */
package com.galdarix.uhome.starbox.scene.humudity.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.shown;
import static com.galdarix.uhome.starbox.V1TestSupport.unitAttr;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ui.AirModeSelectFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Dehumidifying from the mode page: the unit takes the mode and the main page shows the room's
 * humidity while it works; stop turns the mode off on the unit and shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class HumudityFragmentTest {

    @Test
    public void dehumidifiesUntilStopped() throws Exception {
        V1TestSupport.unitRunning();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        V1TestSupport.readyUnit();

        // The mode page's humidity button starts the mode, and both the attribute and the page are
        // awaited together.
        shown(activity, AirModeSelectFragment.class).getView().findViewById(R.id.mode_humudity).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30d001".equals(unitAttr("20d00y")) && shown(activity, HumudityFragment.class) != null;
            }
        });
        View page = shown(activity, HumudityFragment.class).getView();
        // The tip is formatted with "50", the humidity the unit reports in this setup, so a
        // different reading would change the expected text.
        assertEquals(activity.getString(R.string.humudity_tip_detail, "50"),
                ((TextView) page.findViewById(R.id.mode_humidity_txt2)).getText().toString());

        // The completion text and visible back button are checked straight after the click, while
        // the unit's attribute only follows later, hence the final poll.
        page.findViewById(R.id.btn_stop_humudity).performClick();
        assertEquals(activity.getString(R.string.humudity_tip_complete),
                ((TextView) page.findViewById(R.id.mode_humidity_txt1)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_back).getVisibility());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30d000".equals(unitAttr("20d00y"));
            }
        });
    }
}
