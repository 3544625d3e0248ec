/*
 * Checks when the exhibition activity finishes. A fully set-up instance finishes on its stop
 * button. A second instance ignores the close broadcast while paused, and finishes on it once
 * resumed.
 */
package com.galdarix.uhome.starbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galdarix.uhome.starbox.base.StarboxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The exhibition page closes on its stop button, and on the close broadcast only while it is in
 * front.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionActivityTest {

    @Test
    public void closesOnStopOrOnTheCloseBroadcastWhileInFront() {
        ExhibitionActivity stopped = Robolectric.buildActivity(ExhibitionActivity.class).setup().get();
        stopped.findViewById(R.id.btn_stop).performClick();
        assertTrue(stopped.isFinishing());

        // setup() brings the activity to the resumed state, and pause() then takes it out of the
        // foreground before the first broadcast is sent.
        ActivityController<ExhibitionActivity> shown = Robolectric.buildActivity(ExhibitionActivity.class).setup().pause();
        StarboxApplication.getApplication().sendBroadcast(new Intent(ExhibitionActivity.CLOSE_EXHIBITION_INTETN));
        // Receivers run on the main looper, so without idling it the assertion would run before
        // any delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.get().isFinishing());
        shown.resume();
        StarboxApplication.getApplication().sendBroadcast(new Intent(ExhibitionActivity.CLOSE_EXHIBITION_INTETN));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.get().isFinishing());
    }
}
