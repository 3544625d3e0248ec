/*
 * Exercises the three buttons of the reminder screen against a ready unit. MainActivity is built
 * only to bring the unit up through V1TestSupport, then the reminder is built on its own. The test
 * checks not-now's toast and unchanged attribute, and the timing button's started activity. OK
 * comes last, with a poll for the unit's 20d00z attribute to reach 30d001.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.unitAttr;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.scene.timingshutdown.ui.TimingShutdownActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The good-sleep reminder screen: OK puts the unit into good sleep, "not now" leaves it as it is,
 * the timing button opens the timed shutdown.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSleepingRemindActivityTest {

    @Test
    public void okStartsGoodSleepOnTheUnit() throws Exception {
        V1TestSupport.unitRunning();
        // The main page is built and not kept; it brings the unit up before readyUnit, which is
        // the order every unit test here follows.
        Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup();
        V1TestSupport.readyUnit();

        GoodSleepingRemindActivity remind = Robolectric.buildActivity(GoodSleepingRemindActivity.class).setup().get();

        // Not-now shows its toast and must leave 20d00z at 30d000, checked at once with no wait.
        remind.findViewById(R.id.sleep_no_bt).performClick();
        assertEquals("暂不启动", ShadowToast.getTextOfLatestToast());
        assertEquals("30d000", unitAttr("20d00z"));

        // The next started activity recorded for the reminder must be TimingShutdownActivity.
        remind.findViewById(R.id.btn_home_timing).performClick();
        assertEquals(TimingShutdownActivity.class.getName(),
                shadowOf(remind).getNextStartedActivity().getComponent().getClassName());

        // OK is tapped last so the earlier checks see the unit unchanged; its effect arrives later
        // and is polled.
        remind.findViewById(R.id.sleep_ok_bt).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30d001".equals(unitAttr("20d00z"));
            }
        });
    }
}
