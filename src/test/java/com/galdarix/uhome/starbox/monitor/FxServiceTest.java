/*
 * Checks FxActivity and FxService together. A signed-in demo user with devices is set up, and the
 * test waits until the air conditioner reports online so the overlay has a device to list.
 * Clicking start must start FxService and finish the screen. The service is then created by hand
 * from that intent; its float layout must be attached and its text must name the AC MAC. A second
 * screen's remove button must stop the service without finishing, and destroying the service
 * detaches the layout.
 */
package com.galdarix.uhome.starbox.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.Devices;

/**
 * The debug overlay: its screen starts the overlay service, which lists the connected devices with
 * their network type over the other apps, and stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class FxServiceTest {

    @Test
    public void theOverlayListsTheConnectedDevicesUntilItIsStopped() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());
        HomeACOperation ac = HomeACOperation_.getInstance_(app);
        // The online check uses Device.NONE_SUB_NO, meaning the device itself and not a
        // sub-device.
        SignedIn.waitFor("the air conditioner online", () -> ac.isOnline(Devices.AC_MAC, Device.NONE_SUB_NO));

        FxActivity screen = Robolectric.buildActivity(FxActivity.class).setup().get();
        screen.findViewById(R.id.start_id).performClick();
        // the app's own services were started before
        Intent start = shadowOf(app).getNextStartedService();
        // Skips other started services until FxService's intent. If none matches, start ends as
        // null and the assertion below throws.
        while (start != null && !FxService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(FxService.class.getName(), start.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // Robolectric only records the start request, so the service is built from the captured
        // intent. Only create is run, which is enough to attach the overlay.
        ServiceController<FxService> controller = Robolectric.buildService(FxService.class, start).create();
        FxService overlay = controller.get();
        assertTrue(overlay.mFloatLayout.isAttachedToWindow());
        String shown = overlay.mFloatView.getText().toString();
        // The shown text is the failure message, so a mismatch shows what was listed. The AC MAC
        // followed by a colon is one entry.
        assertTrue(shown, shown.contains(Devices.AC_MAC + ":"));

        FxActivity again = Robolectric.buildActivity(FxActivity.class).setup().get();
        again.findViewById(R.id.remove_id).performClick();
        // The remove button stops FxService but leaves this screen open, unlike start.
        assertEquals(FxService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(again.isFinishing());
        // Destroying the service must take its layout off the window.
        controller.destroy();
        assertFalse(overlay.mFloatLayout.isAttachedToWindow());
    }
}
