/*
 * Tests the air-conditioner room list against the signed-in demo user's devices. The first test
 * edits a device's room through the picker, adds a new room name, hands the picker's result back,
 * and checks the row and the reloaded cloud data. The second test opens a row's detail, checks its
 * fields, and feeds back a city pick. The third test opens the list before any devices are loaded
 * and expects a toast and the list closing. `rowOf()` finds a device's row by MAC.
 */
package com.galdarix.uhome.starbox.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * The V3 room list of the air conditioners: a device is put into a new room through the room
 * picker, and the room is kept in the cloud and shown in its row; a row opens the device's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    @Test
    public void aNewRoomIsAddedForADeviceAndShownInItsRow() {
        Context context = RuntimeEnvironment.getApplication();
        String user = SignedIn.demoUser();
        // The devices are loaded before the list is built, so type 0 has the demo air conditioner
        // to show.
        SignedIn.loadDevices(user);

        Intent start = RoomActivity_.intent(context).typeId(0).get();
        RoomActivity_ rooms = Robolectric.buildActivity(RoomActivity_.class, start).setup().get();
        // The row is found by MAC rather than a fixed position, so the test does not depend on the
        // list's order.
        int row = rowOf(rooms, Devices.AC_MAC);
        View rowView = rooms.roomListView.getAdapter().getView(row, null, rooms.roomListView);
        rowView.findViewById(R.id.image_room_edit).performClick();

        // The edit icon starts the room picker for a result, and its intent is reused to build the
        // picker.
        Intent pick = shadowOf(rooms).getNextStartedActivityForResult().intent;
        assertEquals(SelectRoomActivity_.class.getName(), pick.getComponent().getClassName());
        SelectRoomActivity_ picker = Robolectric.buildActivity(SelectRoomActivity_.class, pick).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.id_select_room_list);
        // The picker's last row is clicked, and the name dialog read just after is the latest one
        // shown.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_input_room_name)).setText(" 阳光房 ");
        dialog.findViewById(R.id.id_ok).performClick();
        picker.findViewById(R.id.id_title_bar_right).performClick();
        SignedIn.waitFor("the picker to close", picker::isFinishing);

        // The two activities are built separately, so the picker's result code and intent are
        // handed back to the list by hand.
        shadowOf(rooms).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The row is rebuilt from the adapter to read the room name after the result was applied.
        rowView = rooms.roomListView.getAdapter().getView(row, null, rooms.roomListView);
        assertEquals("阳光房", ((TextView) rowView.findViewById(R.id.room_name)).getText().toString());
        // Reloading the devices from the cloud shows the room was stored there, not only in the
        // list.
        SignedIn.loadDevices(user);
        assertEquals("阳光房", UserDeviceManager_.getInstance_(context).getUserDevice(Devices.AC_MAC).getRoomId());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void theDetailOfARowShowsItsDeviceAndCity() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.loadDevices(SignedIn.demoUser());
        RoomActivity_ rooms = Robolectric.buildActivity(RoomActivity_.class, RoomActivity_.intent(context).typeId(0).get())
                .setup().get();
        View rowView = rooms.roomListView.getAdapter().getView(rowOf(rooms, Devices.AC_MAC), null, rooms.roomListView);
        rowView.findViewById(R.id.image_room_detail).performClick();

        // Here the detail is started through the application context, so it is read from the
        // application's shadow rather than the list's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DeviceDetailActivity_ detail = Robolectric.buildActivity(DeviceDetailActivity_.class, open).setup().get();
        assertEquals(Devices.AC_MAC, detail.textViewMac.getText().toString());
        assertEquals("1.0/e_2.1.03", detail.textViewVersion.getText().toString());
        assertEquals("青岛", detail.textView_city.getText().toString());

        // a city picked in the city list replaces the one shown
        detail.findViewById(R.id.layout_city).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("青岛", pick.getStringExtra("cityName"));
        // Stands in for the city list answering with another city.
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("cityName", "济南"));
        assertEquals("济南", detail.textView_city.getText().toString());
    }

    @Test
    public void aTypeWithoutDevicesClosesTheList() {
        Context context = RuntimeEnvironment.getApplication();
        // signed in, the devices not loaded yet: no air conditioner to list
        SignedIn.demoUser();

        RoomActivity_ rooms = Robolectric.buildActivity(RoomActivity_.class, RoomActivity_.intent(context).typeId(0).get())
                .setup().get();

        assertEquals(context.getString(R.string.string_room_dev_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(rooms.isFinishing());
    }

    /**
     * Linear search of `deviceList` by MAC; it fails with an `AssertionError` when the device is
     * absent.
     */
    static int rowOf(RoomActivity rooms, String mac) {
        for (int i = 0; i < rooms.deviceList.size(); i++) {
            if (rooms.deviceList.get(i).getMac().equals(mac)) {
                return i;
            }
        }
        throw new AssertionError(mac + " is not in the list");
    }
}
