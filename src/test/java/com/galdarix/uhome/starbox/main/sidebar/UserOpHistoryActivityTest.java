/*
 * Opens the monthly operation history for a logged-in user and checks when the share button
 * appears. open builds the activity and waits until the month header ends with the current month.
 * It then sleeps and idles the main looper so the history answer is applied. One test sees a month
 * with no runs and expects share hidden. The other switches a unit on, advances the cloud clock 45
 * minutes and switches it off, then expects one day group and 45 total minutes.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdarix.uhome.starbox.V2TestSupport;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.Devices;
import standin.cloud.CloudServer;

/**
 * The operation history of the month: the cloud's records of this month (the runs of the
 * devices) are asked for and listed by day, and the share button is offered only when there are some.
 */
@RunWith(RobolectricTestRunner.class)
public class UserOpHistoryActivityTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
    }

    UserOpHistoryActivity_ open() throws Exception {
        final UserOpHistoryActivity_ activity = Robolectric.buildActivity(UserOpHistoryActivity_.class,
                new Intent(context, UserOpHistoryActivity_.class)).setup().get();
        // Calendar months start at zero, hence the +1. March, for example, gives 2 + 1 = 3,
        // formatted as 03, so the header must end in 03 followed by 月.
        final String month = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.currentMonth.getText().toString().endsWith(month + "月");
            }
        });
        // the answer of the history request
        Thread.sleep(500);
        // Idling after the sleep delivers the posted answer to the views before the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aMonthWithoutOperationsOffersNothingToShare() throws Exception {
        UserOpHistoryActivity_ activity = open();
        assertNotEquals(View.VISIBLE, activity.share.getVisibility());
    }

    @Test
    public void aRunOfThisMonthIsShown() throws Exception {
        // the unit, off, runs for 45 minutes
        DeviceStandIn.get().restoreFirstState();
        DeviceStandIn.get().switchPower(Devices.BOX_MAC, 9, true);
        // Moves the cloud's clock 45 minutes between switching on and off; that span is what
        // totalMinute must equal below.
        CloudServer.passTime(45);
        DeviceStandIn.get().switchPower(Devices.BOX_MAC, 9, false);
        final UserOpHistoryActivity_ activity = open();
        // Share becoming visible signals that the records have been listed, so the counts read
        // after it are final.
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.share.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(1, activity.adapter.getGroupCount());
        assertEquals(45, activity.totalMinute);
    }
}
