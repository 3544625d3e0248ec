/*
 * Calls AlarmMessageReceiver.onReceive directly with the application context and reads the
 * activity start from the application's Robolectric shadow. The exception screen is then built
 * from that same intent, so one test covers both the extras the receiver puts on the intent and
 * how the screen reads them. The other tests build the screen from literal extra keys and send a
 * broadcast with a different action.
 */
package com.galdarix.uhome.starbox.module.device.service.messagepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.module.device.ui.DeviceExeceptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A device alarm that the push service passes on opens the exception screen with the alarm's
 * code and text; its cancel button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageReceiverTest {

    @Test
    public void anAlarmOpensTheExceptionScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is given the action it matches and both extras, the alarm code and its
        // text.
        Intent alarm = new Intent(app, AlarmMessageReceiver.class).setAction(AlarmMessageReceiver.ALARM_ACTION)
                .putExtra(MessagePushService.ALARM_ID_TAG, "50d001")
                .putExtra(MessagePushService.ALARM_MSG_TAG, "环温传感器Tai故障");
        new AlarmMessageReceiver().onReceive(app, alarm);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceExeceptionActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        DeviceExeceptionActivity screen = Robolectric.buildActivity(DeviceExeceptionActivity.class, started).setup().get();
        TextView text = (TextView) screen.findViewById(R.id.exception_text);
        // The expected text is formatted from the same string resource with the code and the
        // message, so the check does not depend on the resource's wording.
        assertEquals(screen.getString(R.string.exception_ar_bug, "50d001", "环温传感器Tai故障"), text.getText().toString());
        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theExceptionScreenKeepsItsTextWhenTurned() {
        Intent alarm = new Intent().putExtra("ID_TAG", "50d001").putExtra("MSG_TAG", "环温传感器Tai故障");
        // recreate destroys and rebuilds the activity, so the text must come back after the
        // rebuild, not just on the first create.
        DeviceExeceptionActivity screen = Robolectric.buildActivity(DeviceExeceptionActivity.class, alarm)
                .setup().recreate().get();
        TextView text = (TextView) screen.findViewById(R.id.exception_text);
        assertEquals(screen.getString(R.string.exception_ar_bug, "50d001", "环温传感器Tai故障"), text.getText().toString());
    }

    @Test
    public void otherBroadcastsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent carries an ID_TAG extra but a different action, and no activity start is
        // recorded.
        new AlarmMessageReceiver().onReceive(app, new Intent("OTHER_ACTION").putExtra("ID_TAG", "50d001"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
