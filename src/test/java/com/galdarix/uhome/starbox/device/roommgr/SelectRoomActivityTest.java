/*
 * Checks room assignment end to end in a single Robolectric test. It signs in the demo user, loads
 * that user's devices and opens the room picker in setting mode for the air conditioner. It then
 * clicks the fourth row and confirms with the title bar's right button. After the screen finishes,
 * it checks three things: the name handed back, the room held in the in-memory device list, and
 * the same room after the devices are fetched again.
 */
package com.galdarix.uhome.starbox.device.roommgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Devices;

/**
 * Assigning a room from the device settings: the room picked is set for the device in the cloud
 * and in the app's device list, and handed back to the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectRoomActivityTest {

    @Test
    public void thePickedRoomIsSetForTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        String user = SignedIn.demoUser();
        SignedIn.loadDevices(user);

        Intent intent = SelectRoomActivity_.intent(context).deviceId(Devices.AC_MAC).subDevNo(Device.NONE_SUB_NO)
                .mode(SelectRoomActivity.SETTING_MODE).get();
        SelectRoomActivity_ activity = Robolectric.buildActivity(SelectRoomActivity_.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.id_select_room_list);
        // The name is read from the activity's own array before the click, so the expected value
        // is whatever sits at index 3, the row clicked next.
        String study = activity.roomNameArray[3];
        shadowOf(list).performItemClick(3);
        activity.findViewById(R.id.id_title_bar_right).performClick();

        // waitFor polls until the activity finishes, because the result code and result intent are
        // only checked after the screen has closed.
        SignedIn.waitFor("the screen to close", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(study, shadowOf(activity).getResultIntent().getStringExtra("roomName"));
        assertEquals(study, UserDeviceManager_.getInstance_(context).getUserDevice(Devices.AC_MAC).getRoomId());
        // Loading the devices again replaces the in-memory list with what the cloud returns, so
        // the repeated assertion shows the room was stored remotely and not only locally.
        SignedIn.loadDevices(user);
        assertEquals(study, UserDeviceManager_.getInstance_(context).getUserDevice(Devices.AC_MAC).getRoomId());
        assertTrue(list.getAdapter().getCount() > 3);
    }
}
