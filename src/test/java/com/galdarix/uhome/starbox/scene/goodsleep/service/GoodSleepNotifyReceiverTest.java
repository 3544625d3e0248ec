package com.galdarix.uhome.starbox.scene.goodsleep.service;

import static com.galdarix.uhome.starbox.V1TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The good-sleep reminder: the main page sets a daily alarm for 22:00; when it rings with the unit
 * off (not under smart control) the reminder service opens nothing, and without bound devices the
 * receiver does not even start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StarboxApplication.class)
public class GoodSleepNotifyReceiverTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static Intent ring(Context context) {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() - 1000
                && alarm.getTriggerAtMs() <= System.currentTimeMillis() + DAY);
        assertEquals(DAY, alarm.getIntervalMs());
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /** The next start of the reminder service, passing over the starts of other services. */
    private static Intent startedService() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GoodSleepNotifyService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void nothingOpensWithTheUnitOffOrWithoutDevices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, V1TestSupport.loggedIn()).setup().get();
        V1TestSupport.readyUnit();
        Application app = RuntimeEnvironment.getApplication();
        Intent rang = ring(main);

        new GoodSleepNotifyReceiver().onReceive(app, rang);
        Intent service = startedService();
        Robolectric.buildService(GoodSleepNotifyService.class, service).create().startCommand(0, 1);
        assertNull(started(MainActivity.class));

        StartBoxDeviceManager.getInstance().setmBindDeviceList(new ArrayList<com.galdarix.uhome.starbox.module.device.model.DeviceInfo>());
        new GoodSleepNotifyReceiver().onReceive(app, rang);
        assertNull(startedService());
    }
}
