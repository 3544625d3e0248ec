/*
 * Checks the switches of IntelligentSettingActivity twice: once with the box's unit reporting an
 * attribute, and once with a current device that has no units. row asks the list adapter for a
 * view with no convertView, so rows can be read whether or not the ListView has laid them out, and
 * option takes the SwitchButton out of that row.
 */
package com.galdarix.uhome.starbox.set.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.device.starbox.SwitchButton;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The unit's smart settings, from the settings page: each option shows whether the unit has it on;
 * without a unit the options show their offline defaults and a switch only says the unit is
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentSettingActivityTest {

    /** The row of the list as its adapter makes it. */
    private static View row(IntelligentSettingActivity settings, int row) {
        ListView list = (ListView) settings.findViewById(R.id.listView);
        // A fresh view is made on every call, so two calls for the same row return two separate
        // views.
        return list.getAdapter().getView(row, null, list);
    }

    private static SwitchButton option(IntelligentSettingActivity settings, int row) {
        return (SwitchButton) row(settings, row).findViewById(R.id.switchbutton);
    }

    @Test
    public void showsTheOptionsThatTheUnitHasOn() throws Exception {
        V1TestSupport.demoHousehold();
        // The attribute is written on the box's first sub-unit in DeviceStandIn before logIn and
        // readyUnit, so the unit already holds it when the page loads; with it, option 0 is
        // expected off and option 1 on.
        DeviceStandIn.get().find(Devices.BOX_MAC).subs.get(0).attrs.put("20d00F", "30d001");
        V1TestSupport.logIn();
        V1TestSupport.readyUnit();

        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_product_intelligence_item).performClick();
        // The settings page is built from the intent SetActivity started, so it opens with the
        // same extras as from the settings row.
        IntelligentSettingActivity settings = Robolectric.buildActivity(IntelligentSettingActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        String[] titles = settings.getResources().getStringArray(R.array.intelligent_setting_item);
        // Row 1's title equals entry 1 of intelligent_setting_item, so rows follow that array in
        // order.
        assertEquals(titles[1], ((TextView) row(settings, 1).findViewById(R.id.title)).getText().toString());
        assertFalse(option(settings, 0).isChecked());
        assertTrue(option(settings, 1).isChecked());
    }

    @Test
    public void withoutAUnitASwitchSaysItIsOffline() throws Exception {
        V1TestSupport.loggedIn();
        // the home air conditioner has no units
        StartBoxDeviceManager.getInstance().setCurrentDeviceMac(Devices.AC_MAC);
        IntelligentSettingActivity settings = Robolectric.buildActivity(IntelligentSettingActivity.class).setup().get();
        assertEquals("当前设备不在线", ShadowToast.getTextOfLatestToast());
        assertFalse(option(settings, 0).isChecked());
        assertTrue(option(settings, 6).isChecked());

        // where the switch's slide ends
        option(settings, 0).setChecked(true);
        // Runs the tasks pending on the main looper, so the page's reaction to the changed switch
        // completes before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.offline_tip), ShadowToast.getTextOfLatestToast());
    }
}
