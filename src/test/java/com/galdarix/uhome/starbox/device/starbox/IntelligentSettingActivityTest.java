package com.galdarix.uhome.starbox.device.starbox;

import android.content.Context;
import android.widget.ListView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The StarBox unit's smart settings of the V2 home: a row's switch goes to the unit, and the row
 * shows what the unit reports, so the next tap turns the setting back.
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentSettingActivityTest {

    ActivityController<IntelligentSettingActivity_> page;

    /** The page stops listening for the SDK's events, and the SDK stops. */
    @After
    public void closeThePage() {
        if (page != null) {
            page.pause().stop().destroy();
        }
        SignedIn.sdkServiceGone();
        SignedIn.appSdkStopped();
    }

    static void tap(ListView list, int row) {
        list.getAdapter().getView(row, null, list).performClick();
    }

    @Test
    public void theCoolOrWarmRowFollowsTheUnit() {
        SignedIn.withDevices(SignedIn.demoUser());
        SignedIn.readyUnit(Devices.BOX_MAC, 1);
        Context context = RuntimeEnvironment.getApplication();
        UserDeviceManager_.getInstance_(context).setCurrentDevMac(Devices.BOX_MAC, 1);
        page = Robolectric.buildActivity(IntelligentSettingActivity_.class,
                IntelligentSettingActivity_.newBuilder(context).get()).setup();
        IntelligentSettingActivity_ settings = page.get();
        // the unit's reports reach the page through the SDK service, which the page starts
        SignedIn.startSdkService(settings);
        final ListView list = (ListView) settings.findViewById(R.id.listView);

        tap(list, IntelligentSettingActivity.ITEM_COOL_OR_WARM);
        SignedIn.waitFor("cool or warm on at the unit", () -> "30d001".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d00I")));
        SignedIn.waitFor("the row to show it", () -> ((SettingItem) list.getAdapter().getItem(IntelligentSettingActivity.ITEM_COOL_OR_WARM)).checked);
        tap(list, IntelligentSettingActivity.ITEM_COOL_OR_WARM);
        SignedIn.waitFor("cool or warm off at the unit", () -> "30d000".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d00I")));
    }
}
