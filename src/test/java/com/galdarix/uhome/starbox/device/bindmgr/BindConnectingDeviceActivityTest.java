package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.city.CitySelectActivity_;
import com.galdarix.uhome.starbox.device.roommgr.SelectRoomActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Binding a new air conditioner through SmartLink: the device joins the router with the network
 * name and password given, the result screen names it, and the city chosen next leads on to the
 * room choice.
 */
@RunWith(RobolectricTestRunner.class)
public class BindConnectingDeviceActivityTest {

    static Intent nextStarted(Activity from) {
        final Intent[] next = {null};
        SignedIn.waitFor("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void smartLinkBindLeadsThroughTheCityToTheRoomChoice() {
        Context context = RuntimeEnvironment.getApplication();
        // the new air conditioner is off the network, waiting for config
        Devices.Dev newAc = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        newAc.joined = false;
        newAc.online = false;
        SignedIn.withDevices(SignedIn.demoUser());

        Intent connect = BindConnectingDeviceActivity_.intent(context).bindType(1)
                .ssid(DeviceStandIn.ROUTER_SSID).pass(DeviceStandIn.ROUTER_PASSWORD).get();
        BindConnectingDeviceActivity_ connecting = Robolectric.buildActivity(BindConnectingDeviceActivity_.class, connect).setup().get();
        Intent result = nextStarted(connecting);
        assertEquals(BindResultActivity_.class.getName(), result.getComponent().getClassName());
        assertEquals(Devices.NEW_AC_MAC, result.getStringExtra("deviceId"));
        assertTrue(DeviceStandIn.get().find(Devices.NEW_AC_MAC).joined);

        BindResultActivity_ resultScreen = Robolectric.buildActivity(BindResultActivity_.class, result).setup().get();
        assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.id_bind_success_layout).getVisibility());
        resultScreen.findViewById(R.id.id_next_step).performClick();
        Intent city = nextStarted(resultScreen);
        assertEquals(CitySelectActivity_.class.getName(), city.getComponent().getClassName());

        CitySelectActivity_ citySelect = Robolectric.buildActivity(CitySelectActivity_.class, city).setup().get();
        citySelect.findViewById(R.id.id_hot_6).performClick();
        Intent room = nextStarted(citySelect);
        assertEquals(SelectRoomActivity_.class.getName(), room.getComponent().getClassName());
        assertEquals(Devices.NEW_AC_MAC, room.getStringExtra("deviceId"));
        assertEquals("杭州", room.getStringExtra("cityNameCn"));
    }

    @Test
    public void aFailedConfigShowsTheFailure() {
        Intent failed = BindResultActivity_.intent(RuntimeEnvironment.getApplication()).bindType(1).get();
        BindResultActivity_ resultScreen = Robolectric.buildActivity(BindResultActivity_.class, failed).setup().get();

        assertEquals(View.VISIBLE, resultScreen.findViewById(R.id.id_bind_fail_layout).getVisibility());
        assertEquals(View.GONE, resultScreen.findViewById(R.id.id_bind_success_layout).getVisibility());
        resultScreen.findViewById(R.id.id_bind_fail_retry).performClick();
        assertEquals(BindDeviceGuideActivity_.class.getName(), shadowOf(resultScreen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(resultScreen.isFinishing());
    }
}
