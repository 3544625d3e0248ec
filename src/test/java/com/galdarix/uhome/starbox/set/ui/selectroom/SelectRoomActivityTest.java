/*
 * Covers renaming the box with SelectRoomActivity, once from SetActivity through to the cloud and
 * once with the box's current name left selected. The rename test chains SetActivity, the room
 * list and back again, handing the activity result to SetActivity by hand because Robolectric does
 * not deliver results between activities. It then logs in again, so the name it reads is the one
 * the cloud kept.
 */
package com.galdarix.uhome.starbox.set.ui.selectroom;

import static com.galdarix.uhome.starbox.V1TestSupport.started;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.set.ui.SetActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * Rename the box from the settings: its room is picked from the list, the cloud keeps the new
 * name (the next login brings it) and the settings page shows it; a name that a bound device
 * already has (its own, too) is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectRoomActivityTest {

    @Test
    public void renamesTheBoxAfterItsRoom() throws Exception {
        V1TestSupport.loggedIn();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        TextView room = (TextView) settings.findViewById(R.id.tv_in_living_room);
        // Before the rename the settings row shows the box's current name.
        assertEquals("星盒", room.getText().toString());

        settings.findViewById(R.id.set_basicinfo_item).performClick();
        // started from V1TestSupport gives the intent SetActivity sent for the room list, which is
        // used to build the list with the same extras.
        Intent pick = started(SelectRoomActivity.class);
        final SelectRoomActivity rooms = Robolectric.buildActivity(SelectRoomActivity.class, pick).setup().get();
        ListView list = (ListView) rooms.findViewById(R.id.selectroom_listview);
        // Position 3 with id 3 picks the fourth item of the list; a null view is enough for the
        // list's item listener.
        list.performItemClick(null, 3, 3);
        rooms.findViewById(R.id.selectroom_rightTextBtn).performClick();
        // The rename goes to the cloud asynchronously, and the activity finishes only after that,
        // so the test polls.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rooms.isFinishing();
            }
        });
        assertEquals(SelectRoomActivity.CHANGE_ROOM_OK_CODE, shadowOf(rooms).getResultCode());
        // The result code is handed to SetActivity, which refreshes its label from it; no data
        // intent is needed.
        shadowOf(settings).receiveResult(pick, SelectRoomActivity.CHANGE_ROOM_OK_CODE, null);
        assertEquals("书房", room.getText().toString());

        // A fresh login reloads the device list from the cloud, so this checks the stored name,
        // not just the local label.
        V1TestSupport.logIn();
        assertEquals("书房", StartBoxDeviceManager.getInstance().getDeviceInfoByMac(Devices.BOX_MAC).getName());
    }

    @Test
    public void refusesANameThatABoundDeviceHas() throws Exception {
        V1TestSupport.loggedIn();
        SelectRoomActivity rooms = Robolectric.buildActivity(SelectRoomActivity.class).setup().get();
        // the box's own name comes selected
        rooms.findViewById(R.id.selectroom_rightTextBtn).performClick();
        // Nothing was picked, so the selected name is the box's own, which a bound device already
        // has; the fixed refusal toast shows and the page stays open.
        assertEquals("设备名称已存在，请更换名称", ShadowToast.getTextOfLatestToast());
        assertFalse(rooms.isFinishing());
    }
}
