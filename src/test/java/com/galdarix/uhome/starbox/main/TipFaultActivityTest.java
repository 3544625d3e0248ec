package com.galdarix.uhome.starbox.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The fault tip of the home page: an alarm that a device of the current room raised is shown with
 * its code and text, and the repair line can be dialled.
 */
@RunWith(RobolectricTestRunner.class)
public class TipFaultActivityTest {

    Context context;
    UserDeviceManager devices;
    /**
     * DAO over the stored warnings with String ids; every lookup here goes through the "deviceId"
     * column.
     */
    RuntimeExceptionDao<DeviceWarnInfo, String> warnings;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());
        devices = UserDeviceManager_.getInstance_(context);
        warnings = OpenHelperManager.getHelper(context, DatabaseHelper.class).getRuntimeExceptionDao(DeviceWarnInfo.class);
        // All rows are deleted so that a warning left by an earlier test cannot satisfy
        // `alarm()`'s wait immediately.
        warnings.delete(warnings.queryForAll());
    }

    @After
    public void tearDown() {
        // Balances the `getHelper` call in `setUp`, so the ORMLite helper is released once per
        // test.
        OpenHelperManager.releaseHelper();
    }

    private void alarm(String mac, int sdkSub, String code, String storedAs) {
        // the app listens to the device's alarms a moment after it is connected: raised until heard
        long end = System.currentTimeMillis() + 20000;
        while (warnings.queryForEq("deviceId", storedAs).isEmpty()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the warning was not stored");
            }
            DeviceStandIn.get().raiseAlarm(mac, sdkSub, code);
            final long next = System.currentTimeMillis() + 500;
            try {
                // The wait ends once the row is stored or the 500 ms window has passed. If
                // `waitFor` gives up by throwing an `AssertionError`, it is swallowed and the loop
                // simply raises the alarm once more. The 20-second deadline above is therefore the
                // only failure path.
                SignedIn.waitFor("the warning stored", () -> !warnings.queryForEq("deviceId", storedAs).isEmpty()
                        || System.currentTimeMillis() > next);
            } catch (AssertionError notYet) {
                // raised again
            }
        }
    }

    /**
     * The room is set and the device made current before the activity is built, so the activity's
     * setup already sees both.
     */
    private TipFaultActivity_ tipFor(String mac, int subNo, String room) {
        devices.getUserDevice(mac, subNo).roomId = room;
        devices.setCurrentDevMac(mac, subNo);
        return Robolectric.buildActivity(TipFaultActivity_.class, new Intent(context, TipFaultActivity_.class)).setup().get();
    }

    @Test
    public void theAlarmOfTheAirConditionerIsShownAndTheRepairLineDialled() {
        alarm(Devices.AC_MAC, 0, Devices.ALARM_FILTER, Devices.AC_MAC);

        // The alarm was raised with sub number 0, while the tip is opened for the device with
        // `Device.NONE_SUB_NO`.
        final TipFaultActivity_ tip = tipFor(Devices.AC_MAC, Device.NONE_SUB_NO, "客厅");
        // The title is the kind label followed by a space and the alarm code, for example "空调故障 "
        // + `ALARM_FILTER`.
        SignedIn.waitFor("the fault shown", () -> tip.textview_tip.getText().toString().equals("空调故障 " + Devices.ALARM_FILTER));
        assertEquals("W 50d001", tip.textview_msg.getText().toString());

        // the phone's dialer
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        // Robolectric's package manager starts with no dialer. Registering one with an
        // `ACTION_DIAL` filter for tel: data gives the dial intent an activity to resolve to.
        shadowOf(tip.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter numbers = new IntentFilter(Intent.ACTION_DIAL);
        numbers.addCategory(Intent.CATEGORY_DEFAULT);
        numbers.addDataScheme("tel");
        shadowOf(tip.getPackageManager()).addIntentFilterForActivity(dialer, numbers);
        tip.findViewById(com.galdarix.uhome.starbox.R.id.button_ok).performClick();
        Intent dial = shadowOf(tip).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // One tap both starts the dial intent and finishes the tip.
        assertTrue(tip.isFinishing());
    }

    @Test
    public void theDevicesNoAlarmClearsItsWarningsFromTheTip() {
        alarm(Devices.AC_MAC, 0, Devices.ALARM_FILTER, Devices.AC_MAC);

        // "no alarm" from the device clears its warnings: the tip has nothing to show
        DeviceStandIn.get().raiseAlarm(Devices.AC_MAC, 0, Devices.ALARM_NONE);
        // Waits until no warning row is left for the device, before the tip is built.
        SignedIn.waitFor("the warnings cleared", () -> warnings.queryForEq("deviceId", Devices.AC_MAC).isEmpty());
        TipFaultActivity_ none = tipFor(Devices.AC_MAC, Device.NONE_SUB_NO, "客厅");
        // Drains the main looper so that work posted during setup has run before the tip text is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String layoutText = none.textview_tip.getText().toString();
        // The text itself is the assertion message, so a failure shows what the tip displayed.
        assertTrue(layoutText, !layoutText.startsWith("空调故障"));
    }
}
