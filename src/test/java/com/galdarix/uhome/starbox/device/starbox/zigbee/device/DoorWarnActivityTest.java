/*
 * Opens the door sensor page from a pushed content record, follows its main switch to the warning
 * page, turns the warning on for 08:18 and confirms. The choice is written to the zigbee_warn_pref
 * preferences under the sensor id, and the still-open sensor page shows it after a pause and
 * resume.
 */
package com.galdarix.uhome.starbox.device.starbox.zigbee.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean.BizPushConcreteContent;
import com.galdarix.uhome.starbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.Devices;

/**
 * The warning of a ZigBee door sensor: its page leads to the warning setting, the chosen hours are
 * kept for the sensor, and the page then shows the warning on.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorWarnActivityTest {

    @Test
    public void aWarningWindowIsKeptAndShownOnTheSensorPage() {
        Context context = RuntimeEnvironment.getApplication();
        BizPushConcreteContent content = new BizPushConcreteContent();
        content.name = "00000012";
        // id, online, nobody detected
        content.value = "Z2-02_1_0";
        Intent intent = new Intent(context, DoorControlActivity_.class)
                .putExtra("deviceName", "门磁").putExtra("deviceId", Devices.BOX_MAC).putExtra("content", content);
        ActivityController<DoorControlActivity_> controller = Robolectric.buildActivity(DoorControlActivity_.class, intent).setup();
        DoorControlActivity_ page = controller.get();
        assertEquals("门磁检测无人", page.doorWarnView.getText().toString());
        assertEquals("未开启", page.switchStatusView.getText().toString());

        page.findViewById(R.id.main_switch).performClick();
        // getNextStartedActivity returns and removes the intent the click recorded; the warning
        // page is built from it, so it gets the extras the sensor page put there.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DoorWarnActivity_.class.getName(), next.getComponent().getClassName());
        DoorWarnActivity_ warn = Robolectric.buildActivity(DoorWarnActivity_.class, next).setup().get();
        warn.warnSwitch.setChecked(true);
        warn.hourWheel.setCurrentItem(8);
        warn.minuteWheel.setCurrentItem(18);
        warn.findViewById(R.id.button_ok).performClick();

        assertTrue(warn.isFinishing());
        // The value joins the switch flag, a two-digit hour and a two-digit minute with
        // underscores, so checked, 8 and 18 give "1_08_18"; the key "Z2-02" is the id field at the
        // front of content.value.
        assertEquals("1_08_18", context.getSharedPreferences("zigbee_warn_pref", Context.MODE_PRIVATE).getString("Z2-02", null));
        // The sensor page keeps the label it set at setup until it is paused and resumed, which is
        // when it shows the saved warning.
        controller.pause().resume();
        assertEquals("已开启", page.switchStatusView.getText().toString());
    }
}
