package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * Room setup of the indoor units of the box that the SDK knows: submitting the page sends a room for
 * each of them to the cloud, and the one-by-one page takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class BizAcRoomSetSubmitTest {

    @Test
    public void theRoomsOfTheBoxsIndoorUnitsReachTheCloud() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());
        final uPlusManager_ sdk = uPlusManager_.getInstance_(context);
        // The page reads the units from the SDK device, so it is opened only once the box is a
        // device with children and both units are in.
        SignedIn.waitFor("the box's indoor units", () -> sdk.getSDKDevice(Devices.BOX_MAC) instanceof uSDKDeviceWithChildren
                && ((uSDKDeviceWithChildren) sdk.getSDKDevice(Devices.BOX_MAC)).getChildren().size() == 2);

        Intent intent = BizAcRoomSetActivity_.builder(context).mac(Devices.BOX_MAC).subDevSum(2).get();
        BizAcRoomSetActivity_ activity = Robolectric.buildActivity(BizAcRoomSetActivity_.class, intent).setup().get();
        activity.findViewById(R.id.btn_ok).performClick();
        SignedIn.waitFor("the page to close", activity::isFinishing);
        // showedToast looks at every toast of the run, not only the latest, so a later toast
        // cannot hide this one.
        assertTrue(ShadowToast.showedToast("已设置2个房间"));
        assertEquals("房间C2D3-1", BizAcRoomSetActivityTest.roomInCloud(Devices.BOX_MAC + "_1-1"));
        assertEquals("房间C2D3-2", BizAcRoomSetActivityTest.roomInCloud(Devices.BOX_MAC + "_1-2"));
        // the one-by-one page takes the box's units too
        Intent next = BizAcRoomSetNextActivity_.builder(context).mac(Devices.BOX_MAC).get();
        assertFalse(Robolectric.buildActivity(BizAcRoomSetNextActivity_.class, next).setup().get().isFinishing());
    }
}
