package com.galdarix.uhome.starbox.module.device.service.messagepush;

import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The push service passes each alarm of the box's units on to the alarm receiver with the alarm's
 * text from its table, also after the app has stopped an alarm; the "alarm cleared" code is not
 * passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePushServiceTest {

    /** The alarm codes broadcast to the alarm receiver so far. */
    private static List<String> passedOn() {
        List<String> codes = new ArrayList<String>();
        for (Intent sent : shadowOf(StarboxApplication.getApplication()).getBroadcastIntents()) {
            if (sent.getComponent() != null
                    && AlarmMessageReceiver.class.getName().equals(sent.getComponent().getClassName())) {
                codes.add(sent.getStringExtra(MessagePushService.ALARM_ID_TAG) + " "
                        + sent.getStringExtra(MessagePushService.ALARM_MSG_TAG));
            }
        }
        return codes;
    }

    @Test
    public void passesTheUnitsAlarmsOnWithTheirText() throws Exception {
        V1TestSupport.loggedIn();
        V1TestSupport.readyUnit();
        Robolectric.buildService(MessagePushService.class).create();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AlarmDao.getInstance().isEmpty();
            }
        });

        DeviceStandIn.get().raiseAlarm(Devices.BOX_MAC, 9, "50d001");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !passedOn().isEmpty();
            }
        });
        assertEquals("50d001 环温传感器Tai故障", passedOn().get(0));
        // the app stops the alarm; the unit then reports that it has none left
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DeviceStandIn.get().alarms(Devices.BOX_MAC, 9).isEmpty();
            }
        });
        Thread.sleep(500);

        // the cleared code, then another alarm: by the time that one is passed on, so would have
        // been the cleared code
        DeviceStandIn.get().raiseAlarm(Devices.BOX_MAC, 9, "50d000");
        DeviceStandIn.get().raiseAlarm(Devices.BOX_MAC, 9, "50d002");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return passedOn().contains("50d002 盘管传感器TC1故障");
            }
        });
        for (String code : passedOn()) {
            assertFalse(code.startsWith("50d000"));
        }
    }
}
