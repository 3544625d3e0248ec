/*
 * Drives the device settings screen of an air conditioner under Robolectric, against the cloud
 * that SignedIn resets. setUp signs the demo user in and loads the user's devices. It then keeps
 * the device manager singleton, which the tests query to see whether the device is still bound.
 * One test walks the room change and the unbind end to end, handing the room picker's result back
 * by hand. The other marks both network types as disconnected first and checks that unbinding
 * stops at a toast.
 */
package com.galdarix.uhome.starbox.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * The V2 device settings: the device's room is changed and the device unbound through the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    /**
     * These are set fresh in setUp before each test. devices is taken after loadDevices, so it is
     * the singleton that holds the loaded device list.
     */
    Context context;
    String user;
    UserDeviceManager devices;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        user = SignedIn.demoUser();
        SignedIn.loadDevices(user);
        devices = UserDeviceManager_.getInstance_(context);
    }

    /**
     * Builds the settings intent for one device and runs the activity through its whole start
     * (setup), so its views are bound when it returns. The room name is always the same fixed
     * value, and the room test relies on a picked room replacing it.
     */
    private DeviceSettingActivity_ open(String mac, int subNo, String devType) {
        Intent intent = DeviceSettingActivity_.intentBuilder(context).mac(mac).subNo(subNo).roomName("客厅")
                .devType(devType).get();
        return Robolectric.buildActivity(DeviceSettingActivity_.class, intent).setup().get();
    }

    /**
     * Clicks the unbind row, then the right button of the dialog that click showed.
     * ShadowDialog.getLatestDialog returns the newest dialog of the run, so the row click must
     * show one first or an older dialog gets the press.
     */
    private static void confirmUnbind(DeviceSettingActivity_ settings) {
        settings.findViewById(R.id.relativelayout_setting_connect).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.id_dialog_right_button).performClick();
    }

    @Test
    public void theRoomIsChangedAndTheDeviceUnbound() {
        DeviceSettingActivity_ settings = open(Devices.AC_MAC, Device.NONE_SUB_NO, Devices.TYPE_HOME_AC);
        assertEquals(Devices.AC_MAC, settings.macView.getText().toString());

        settings.findViewById(R.id.relativelayout_room).performClick();
        // The room row starts the picker for a result, and the recorded intent is replayed into a
        // real picker activity. The same intent object goes back in receiveResult below.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        SelectRoomActivity_ picker = Robolectric.buildActivity(SelectRoomActivity_.class, pick).setup().get();
        // Index 3 matches the list position clicked below: the test expects row 3 of the list to
        // be the fourth entry of the room_name array.
        String study = picker.getResources().getStringArray(R.array.room_name)[3];
        shadowOf((ListView) picker.findViewById(R.id.id_select_room_list)).performItemClick(3);
        picker.findViewById(R.id.id_title_bar_right).performClick();
        // The picker closes after its work on the main looper, so waitFor idles the looper until
        // isFinishing turns true.
        SignedIn.waitFor("the picker to close", picker::isFinishing);
        // Robolectric does not route a finished activity's result back by itself; passing the
        // picker's result code and data here is what brings the new room into the settings screen.
        shadowOf(settings).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(study, ((TextView) settings.findViewById(R.id.textView_room)).getText().toString());
        assertEquals(study, settings.roomName);

        confirmUnbind(settings);
        SignedIn.waitFor("the settings to close", settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // This first check reads the local manager only; reloading from the cloud and checking
        // again shows the unbind reached the server too.
        assertNull(devices.getUserDevice(Devices.AC_MAC, Device.NONE_SUB_NO));
        SignedIn.loadDevices(user);
        assertNull(devices.getUserDevice(Devices.AC_MAC, Device.NONE_SUB_NO));
    }

    @Test
    public void withoutANetworkNothingIsUnbound() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both wifi and mobile are marked disconnected, so neither network type reports a
        // connection when the screen is opened.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        DeviceSettingActivity_ settings = open(Devices.AC_MAC, Device.NONE_SUB_NO, Devices.TYPE_HOME_AC);

        settings.findViewById(R.id.relativelayout_setting_connect).performClick();

        // The toast is the only visible outcome; the dialog field, the finishing state and the
        // device manager below confirm that nothing else happened.
        assertEquals(context.getString(R.string.string_net_not_available), ShadowToast.getTextOfLatestToast());
        // no question to unbind (another part of the app may show its own dialog meanwhile)
        assertNull(settings.dialog);
        assertTrue(!settings.isFinishing());
        assertNotNull(devices.getUserDevice(Devices.AC_MAC, Device.NONE_SUB_NO));
    }
}
