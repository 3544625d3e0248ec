package com.galdarix.uhome.starbox.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.starbox.main.view.HomePages;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The smart settings of the StarBox unit, opened from its page on the V3 home: its four
 * settings are listed and a switch goes to the unit; off the network the switches take no taps.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentSettingActivityTest {

    MainActivity_ home;
    View page;

    @Before
    public void setUp() {
        home = HomePages.home();
        page = HomePages.page(home, Devices.BOX_MAC, 1);
    }

    IntelligentSettingActivity_ open() {
        page.findViewById(R.id.layout_starbox).performClick();
        return Robolectric.buildActivity(IntelligentSettingActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * A null `convertView` makes the adapter build a fresh row, so the switch reflects the
     * adapter's current state and carries whatever listener `getView` attaches.
     */
    static View switchOf(IntelligentSettingActivity_ settings, int row) {
        return settings.listView.getAdapter().getView(row, null, settings.listView).findViewById(R.id.switch_button);
    }

    @Test
    public void theSmartControlSwitchGoesToTheUnit() {
        IntelligentSettingActivity_ settings = open();
        ListAdapter rows = settings.listView.getAdapter();
        // Four rows are expected, one per setting.
        assertEquals(4, rows.getCount());

        switchOf(settings, IntelligentSettingActivity.SWITH_INDEX_INTELLIGENT).performClick();
        SignedIn.waitFor("smart control at the unit", () -> "30d001".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d00E")));
    }

    @Test
    public void offTheNetworkTheSwitchesAreDisabled() {
        DeviceStandIn.get().setOnline(Devices.BOX_MAC, false);
        // Waits until the app's uSDK status reports offline before opening, so the screen is not
        // built with the earlier online status.
        SignedIn.waitFor("the box offline", () -> uSDKDeviceStatusConst.STATUS_OFFLINE.equals(
                uPlusManager_.getInstance_(RuntimeEnvironment.getApplication()).getUSDKDeviceStatus(Devices.BOX_MAC)));
        IntelligentSettingActivity_ settings = open();
        assertFalse(switchOf(settings, IntelligentSettingActivity.SWITH_INDEX_INTELLIGENT).isEnabled());
    }
}
