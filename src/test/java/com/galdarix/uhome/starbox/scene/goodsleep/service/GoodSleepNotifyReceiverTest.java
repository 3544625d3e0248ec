/*
 * Follows the good-sleep alarm from scheduling to action. The main page schedules a repeating
 * alarm, and ring() checks its time and returns its saved intent. The tests hand that intent to a
 * new receiver by hand. startedService() drains Robolectric's record of started services to find
 * the reminder service, which is then run to see whether it reopens MainActivity. The first test
 * also taps the reminder's OK and watches a unit attribute. It then puts another app in front to
 * get a notification instead of a service start. The second test covers the unit not running and
 * an empty bound-device list.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.service;

import static com.galdarix.uhome.starbox.V1TestSupport.shown;
import static com.galdarix.uhome.starbox.V1TestSupport.started;
import static com.galdarix.uhome.starbox.V1TestSupport.unitAttr;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.scene.goodsleep.ui.GoodSleepingRemind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The good-sleep reminder: the main page sets a daily alarm for 22:00; when it rings while the
 * unit runs under smart control, the main page comes back with the reminder, whose OK starts good
 * sleep on the unit (with another app in front, through a notification). Without bound devices,
 * or with the unit off, nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSleepNotifyReceiverTest {

    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000. It is both the upper bound on the next
     * trigger and the expected repeat interval.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Reads the next alarm scheduled with the AlarmManager. It must fall at 22:00 local time, no
     * earlier than a second ago and no later than a day ahead, and repeat every DAY. For example,
     * at 23:00 the next 22:00 is 23 hours away, inside the window. The one-second slack allows a
     * trigger that has just passed. It returns the intent saved in the alarm's PendingIntent.
     */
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
        // Each getNextStartedService call takes one recorded start off the queue. The loop
        // therefore discards other services' starts and returns null once none of the reminder
        // service is left, which also empties the queue for later checks.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GoodSleepNotifyService.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void at22TheMainPageOffersGoodSleep() throws Exception {
        V1TestSupport.unitRunning();
        // The box's first sub-device gets attribute 20d00B set to 30d001 before the main page
        // opens, so the page reads the unit in that state.
        DeviceStandIn.get().find(Devices.BOX_MAC).subs.get(0).attrs.put("20d00B", "30d001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, V1TestSupport.logIn()).setup().get();
        V1TestSupport.readyUnit();
        // by 22:00 the main page has long taken in the unit's state, and its READY when the
        // device layer reports one (a late one would put the mode page back over the reminder)
        for (int i = 0; i < 500 && main.findViewById(R.id.wait_device).getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Application app = RuntimeEnvironment.getApplication();

        // The alarm's intent is delivered to a new receiver with the application context. It must
        // start the reminder service with the SL extra true.
        Intent rang = ring(main);
        new GoodSleepNotifyReceiver().onReceive(app, rang);
        Intent service = startedService();
        assertTrue(service != null && service.getBooleanExtra("SL", false));

        // Running the service with start id 1 must start MainActivity carrying the receiver's
        // NOTIFY extra as true.
        Robolectric.buildService(GoodSleepNotifyService.class, service).create().startCommand(0, 1);
        Intent again = started(MainActivity.class);
        assertTrue(again.getBooleanExtra(GoodSleepNotifyReceiver.NOTIFY, false));

        // A second MainActivity built from that intent shows the reminder fragment later, so the
        // test polls for it, taps OK, then polls the unit's 20d00z attribute for 30d001.
        final MainActivity reminded = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(reminded, GoodSleepingRemind.class) != null;
            }
        });
        shown(reminded, GoodSleepingRemind.class).getView().findViewById(R.id.sleep_ok_bt).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30d001".equals(unitAttr("20d00z"));
            }
        });

        // with another app in front the reminder waits in a notification that starts the service
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        // A single running task of another package puts this app in the background. The same alarm
        // then starts no service and instead posts a notification under the app_name id, whose
        // content intent targets the reminder service with SL set.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        new GoodSleepNotifyReceiver().onReceive(app, rang);
        assertNull(startedService());
        Notification waiting = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.app_name);
        Intent tapped = shadowOf(waiting.contentIntent).getSavedIntent();
        assertEquals(GoodSleepNotifyService.class.getName(), tapped.getComponent().getClassName());
        assertTrue(tapped.getBooleanExtra("SL", false));
    }

    @Test
    public void nothingOpensWithTheUnitOffOrWithoutDevices() throws Exception {
        // Unlike the first test, the unit isn't set running, so the service started by the alarm
        // opens no MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, V1TestSupport.loggedIn()).setup().get();
        V1TestSupport.readyUnit();
        Application app = RuntimeEnvironment.getApplication();
        Intent rang = ring(main);

        new GoodSleepNotifyReceiver().onReceive(app, rang);
        Intent service = startedService();
        Robolectric.buildService(GoodSleepNotifyService.class, service).create().startCommand(0, 1);
        assertNull(started(MainActivity.class));

        // With an empty bound-device list the receiver starts no service at all, so this check
        // fails earlier than the unit-off case.
        StartBoxDeviceManager.getInstance().setmBindDeviceList(new ArrayList<com.galdarix.uhome.starbox.module.device.model.DeviceInfo>());
        new GoodSleepNotifyReceiver().onReceive(app, rang);
        assertNull(startedService());
    }
}
