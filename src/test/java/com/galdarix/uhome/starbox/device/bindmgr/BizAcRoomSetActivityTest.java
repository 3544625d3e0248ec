/*
 * Tests room setup for the indoor units of a box against the cloud, with the demo user signed in
 * and no SDK started. Rooms are passed straight to bindRooms, named the way room builds them.
 * roomInCloud reads them back from the box's attributes in the cloud to prove they were stored. A
 * bound box closes the page and opens the home, while an unbound device gets a failure toast and
 * keeps the page. The one-by-one page closes itself for a plain air conditioner.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.RoomInfoEntity;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.main.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.Devices;

/**
 * Room setup after an AC box is bound: the room of each indoor unit goes to the cloud, then the
 * home opens; a refused setting keeps the page open; the one-by-one page needs a device with
 * indoor units.
 */
@RunWith(RobolectricTestRunner.class)
public class BizAcRoomSetActivityTest {

    /**
     * Every roomInCloud lookup reads this box's attributes, so unit ids passed to it must belong
     * to this box.
     */
    static final String BOX = Devices.BOX_MAC;

    /**
     * subDevSum is the unit count the page shows in its tip. For example, 2 gives the
     * set_room_title text formatted with 2.
     */
    static BizAcRoomSetActivity_ open(String mac, int units) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = BizAcRoomSetActivity_.builder(context).mac(mac).subDevSum(units).get();
        return Robolectric.buildActivity(BizAcRoomSetActivity_.class, intent).setup().get();
    }

    /** The rooms as submitRooms names them: "<box mac>_1-<unit>", "房间<last 4 of mac>-<unit>". */
    static RoomInfoEntity room(String mac, String unit) {
        // For unit "1" of a mac ending in C2D3, this gives the id mac + "_1-1" and the name
        // "房间C2D3-1", the value the first test later reads from the cloud.
        return new RoomInfoEntity(mac + "_1-" + unit, "房间" + mac.substring(mac.length() - 4) + "-" + unit, Devices.TYPE_STAR_BOX);
    }

    /**
     * Asks the cloud for the box's attributes through the app's client; the callback stores either
     * the result or the exception, and the main looper is idled until one is in. It then finds the
     * status entry named unitId and returns its "room" attribute, or null when that unit or
     * attribute is absent.
     */
    static String roomInCloud(String unitId) {
        final AtomicReference<Object> answer = new AtomicReference<>();
        BizRestClient_.getInstance_(RuntimeEnvironment.getApplication()).attrs(BOX, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                answer.set(resultBean);
            }

            @Override
            public void fail(HaierRestClientException exception) {
                answer.set(exception);
            }
        });
        SignedIn.waitFor("the box's state", () -> answer.get() != null);
        for (PostAttrsResultBean.StatusBean bean : ((PostAttrsResultBean) answer.get()).list) {
            if (bean.name.equals(unitId)) {
                for (AttrBean attr : bean.stutus) {
                    if (attr.name.equals("room")) {
                        return attr.value;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void theRoomOfEachIndoorUnitReachesTheCloudAndTheHomeOpens() {
        SignedIn.demoUser();
        BizAcRoomSetActivity_ activity = open(BOX, 2);
        assertEquals(String.format(activity.getString(R.string.set_room_title), 2),
                ((TextView) activity.findViewById(R.id.txt_tip)).getText().toString());

        List<RoomInfoEntity> rooms = Arrays.asList(room(BOX, "1"), room(BOX, "2"));
        // The rooms go to bindRooms directly, so the page's own room list is not used here.
        activity.bindRooms(rooms);
        SignedIn.waitFor("the page to close", activity::isFinishing);

        // The toast counts the two rooms that were sent.
        assertEquals("已设置2个房间", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        assertEquals("房间C2D3-1", roomInCloud(BOX + "_1-1"));
        assertEquals("房间C2D3-2", roomInCloud(BOX + "_1-2"));
    }

    @Test
    public void aRefusedSettingKeepsThePageForAnotherTry() {
        SignedIn.demoUser();
        // the cloud refuses rooms of a device that the user has not bound
        BizAcRoomSetActivity_ activity = open(Devices.NEW_AC_MAC, 1);
        activity.bindRooms(Arrays.asList(room(Devices.NEW_AC_MAC, "1")));
        SignedIn.waitFor("the answer", () -> "房间设置失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        // No next screen was started and the page stays open, so the user can submit again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theNextPageEndsForADeviceWithoutIndoorUnits() {
        SignedIn.demoUser();
        Context context = RuntimeEnvironment.getApplication();
        // AC_MAC is a plain air conditioner without indoor units, so this page closes itself
        // during its start and shows the toast checked below.
        Intent intent = BizAcRoomSetNextActivity_.builder(context).mac(Devices.AC_MAC).get();
        BizAcRoomSetNextActivity_ next = Robolectric.buildActivity(BizAcRoomSetNextActivity_.class, intent).setup().get();

        assertTrue(next.isFinishing());
        assertEquals("设备当前无法通过手机完成启动，请直接跳过手动房间设置，系统自动匹配房间", ShadowToast.getTextOfLatestToast());
    }
}
