package com.galdarix.starbox.lib.uhomelib.usdk.transparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.notification.PugNotification;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.usdk.api.uSDKCloudConnectionState;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Devices;

/**
 * The message path of the SDK's transparent push: the cloud pushes the id of its message about the
 * box to the app connected with the user's devices, the message is fetched from the cloud and a
 * smart power-off of the box becomes a notice whose tap carries the message.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortMsgProcessorTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app connected to the cloud with the user's devices
        String user = SignedIn.demoUser();
        SDkPref_ pref = new SDkPref_(app);
        CommonRestClient_.getInstance_(app).toGetToken(pref.loginAccessToken().get(), null);
        SignedIn.withDevices(user);
        SignedIn.waitFor("the box on the cloud path", () -> uSDKDeviceManager.getSingleInstance().getDevice(Devices.BOX_MAC) != null
                && uSDKDeviceManager.getSingleInstance().getCloudConnectionState() == uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED);
    }

    @Test
    public void smartPowerOffPushBecomesANotice() {
        // the box reports the smart power-off: the cloud keeps it as message 1 and pushes its id
        BizRestClient_.getInstance_(app).op("00000065", "1-1_0", Devices.BOX_MAC, null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SignedIn.waitFor("the notice", () -> !Shadows.shadowOf(nm).getAllNotifications().isEmpty());

        List<Notification> all = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("星盒智能提醒", n.extras.getString(Notification.EXTRA_TITLE));
        // the box is in no room
        assertEquals(String.format(app.getString(R.string.notify_smart_power_off), ""),
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.contentIntent);
        assertEquals(PugNotification.ACTION_CLICK_INTENT,
                Shadows.shadowOf(n.contentIntent).getSavedIntent().getAction());
    }
}
