/*
 * Builds the ZigBee light's page and the door sensor's page on a bare Activity whose content is a
 * FrameLayout with the id layout_main_container. loadLight fetches the box's ZigBee data through
 * OpManager, hands it to ZigbeeDeviceManager and returns the light's entry. The test calls
 * loadLight both before and after the switch tap, so the second call reads whatever state the
 * cloud reports once the operation has run. One presenter, built with ZigbeeHomeView for the
 * light, is passed to both pages.
 */
package com.galdarix.uhome.starbox.main.view.zigbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.device.interactive.AddSceneActivity_;
import com.galdarix.uhome.starbox.device.zigbee.LightZgb;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.main.activity.OpManager_;
import com.galdarix.uhome.starbox.main.presenter.ZigbeeHomePresenter;
import com.galdarix.uhome.starbox.main.view.ZigbeeHomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * A ZigBee light: its state comes from the box's attributes in the cloud, the switch sends the
 * opposite state as an operation that the box carries out, and the new state is what the cloud
 * then reports.
 */
@RunWith(RobolectricTestRunner.class)
public class Z3ZigbeeViewTest {

    /**
     * Key of the light in ZigbeeDeviceManager: the box MAC followed by "_Z3-03"; the door sensor
     * below uses the same form with "_Z2-02".
     */
    static final String LIGHT = Devices.BOX_MAC + "_Z3-03";

    static LightZgb loadLight(final Activity host) {
        // A one-element array lets the anonymous callback set the flag that the waitFor below
        // polls.
        final boolean[] loaded = {false};
        OpManager_.getInstance_(host).getZigbeeData(Devices.BOX_MAC, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean result) {
                // refreshZigbee runs before the flag is set, so when the wait ends the manager
                // already holds the fresh data.
                ZigbeeDeviceManager_.getInstance_(host).refreshZigbee(host, result);
                loaded[0] = true;
            }

            // A failed request leaves the flag false, so the wait is never met.
            @Override
            public void fail(HaierRestClientException exception) {
            }
        });
        SignedIn.waitFor("the box's attributes", () -> loaded[0]);
        // The cast requires the entry stored under LIGHT to be a LightZgb.
        return (LightZgb) ZigbeeDeviceManager_.getInstance_(host).getZigbee(LIGHT);
    }

    @Test
    public void theSwitchTurnsTheLightOffInTheCloud() {
        SignedIn.demoUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare host has no layout of its own, so it is given a container carrying the home's
        // id layout_main_container.
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.layout_main_container);
        host.setContentView(container);
        LightZgb light = loadLight(host);
        assertTrue(light.isPowerOn());
        ZigbeeHomePresenter presenter = ZigbeeHomePresenter.getInstance(host, ZigbeeHomeView.getInstance(host, light));

        View view = Z3ZigbeeView.getView(host, light, null, presenter);
        TextView status = (TextView) view.findViewById(R.id.textview_status);
        // While the light is on, the status reads "关"; after the tap, with the light off, it reads
        // "开".
        assertEquals("关", status.getText().toString());
        view.findViewById(R.id.image_btn).performClick();

        // contentEquals compares the CharSequence directly, so the text can change between polls
        // without a toString copy.
        SignedIn.waitFor("the light's new state", () -> "开".contentEquals(status.getText()));
        // A fresh load from the cloud, not the cached entry, confirms that the light is now off.
        assertFalse(loadLight(host).isPowerOn());
        assertEquals("Z3-03_1_0", DeviceStandIn.get().zigbee(Devices.BOX_MAC, "Z3-03"));

        // the door sensor's page of the same home: its scene row opens the scene editor
        View door = Z2ZigbeeView.getView(host, ZigbeeDeviceManager_.getInstance_(host).getZigbee(Devices.BOX_MAC + "_Z2-02"), null, presenter);
        door.findViewById(R.id.layout_link_scene).performClick();
        // The scene row starts AddSceneActivity_ from the host, read through the host's shadow.
        assertEquals(AddSceneActivity_.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
