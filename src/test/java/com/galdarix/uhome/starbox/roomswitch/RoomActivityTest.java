/*
 * Checks the room picker against the shared device manager. Each test loads a device list into the
 * manager singleton, then builds the generated activity with Robolectric. It then checks the
 * manager's current device, the activity's result code and whether the screen finishes. The list
 * is always set before the activity is built, and the first assertions run straight after setup,
 * so the list has to be in place by then.
 */
package com.galdarix.uhome.starbox.roomswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceStatus;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Switching rooms (V2): the rooms of the user's devices are listed, and picking one makes its air
 * conditioner the current device; without devices the screen closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    Context context;
    UserDeviceManager_ manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PreferHelper.inject(context);
        manager = UserDeviceManager_.getInstance_(context);
    }

    /**
     * Builds a powered air conditioner (status created with true, type identifier TYPE_BIZ_AC_0)
     * with the given MAC and room id, so two calls with different rooms give the two adapter rows
     * the first test counts.
     */
    static Device ac(String mac, String room) {
        Device device = new Device();
        device.mac = mac;
        device.roomId = room;
        device.type = new DeviceType();
        device.type.typeIdentifier = Device.TYPE_BIZ_AC_0;
        device.status = new DeviceStatus(true);
        return device;
    }

    @Test
    public void pickingARoomMakesItsAirConditionerCurrent() {
        List<Device> list = new ArrayList<Device>();
        list.add(ac("0007A8000001", "客厅"));
        list.add(ac("0007A8000002", "卧室"));
        manager.setDeviceList(list);
        // The first unit starts as current, so the later MAC assertion can only pass if the click
        // really moves the selection to the second unit.
        manager.setCurrentDevMac("0007A8000001", list.get(0).getSubNo());

        RoomActivity_ activity = Robolectric.buildActivity(RoomActivity_.class).setup().get();
        assertEquals(2, activity.roomListView.getAdapter().getCount());
        // The adapter's row order isn't assumed: the loop scans both rows for the second device's
        // room id and keeps that index, starting from -1 in case no row matches.
        int bedroom = -1;
        for (int i = 0; i < 2; i++) {
            if ("卧室".equals(((RoomItem) activity.roomListView.getAdapter().getItem(i)).roomId)) {
                bedroom = i;
            }
        }
        // A real row view is made through the adapter, so performItemClick hands the listener a
        // view, position and id as a user tap would.
        View row = activity.roomListView.getAdapter().getView(bedroom, null, activity.roomListView);
        activity.roomListView.performItemClick(row, bedroom, bedroom);

        // The pick must set the manager's current device to the unit in the chosen room and finish
        // the activity with RESULT_OK.
        assertEquals("0007A8000002", manager.getCurrDevice().getMac());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutDevicesTheScreenCloses() {
        // The case checked is an empty list, not a null one: the screen must show the empty-list
        // toast and finish during setup.
        manager.setDeviceList(new ArrayList<Device>());
        RoomActivity_ activity = Robolectric.buildActivity(RoomActivity_.class).setup().get();
        assertEquals("房间列表为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
