package com.galdarix.uhome.starbox.device.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galdarix.starbox.lib.uhomelib.usdk.transparent.ShortMsgProcessor_;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.starbox.device.TipsActivity_;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.Devices;
import standin.cloud.CloudServer;

/**
 * A message of the box (automatic dehumidifying began) as the push brings it: the app fetches it
 * from the cloud and shows a notification; a tap on it opens the tips page of that box.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void theNotificationOfAMessageOpensItsTipsPage() throws Exception {
        SignedIn.demoUser();
        Application app = RuntimeEnvironment.getApplication();
        String content = "{\"msgType\":\"status\",\"deviceId\":\"" + Devices.BOX_MAC + "\","
                + "\"statuses\":[{\"name\":\"0000009B\",\"value\":\"1-1_70\"}]}";
        String id = CloudServer.startOnce().addMessage("000200000", "0000009B", content);

        // what the SDK hands over when the push comes in
        ShortMsgProcessor_.getInstance_(app).handleMsg(app, "{\"msg\":\"" + id + "\",\"msgType\":\"000200000\"}");
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the box's other messages may be notified too: this message's notification is the one tapped
        SignedIn.waitFor("the notification", () -> ofThisMessage(manager) != null);
        Notification notification = ofThisMessage(manager);

        notification.contentIntent.send();
        SignedIn.waitFor("the tips page", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(TipsActivity_.class.getName(), tips.getComponent().getClassName());
        assertEquals(Devices.BOX_MAC, tips.getStringExtra("mac"));
        assertEquals("1-1_70", tips.getStringExtra("value"));
        assertEquals(5, tips.getIntExtra("currTipIndex", -1));
        assertFalse(Robolectric.buildActivity(TipsActivity_.class, tips).setup().get().isFinishing());
    }

    private static Notification ofThisMessage(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Object msg = shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("msg");
            if (msg instanceof BizPushConcreteBean && !((BizPushConcreteBean) msg).statuses.isEmpty()
                    && "1-1_70".equals(((BizPushConcreteBean) msg).statuses.get(0).value)) {
                return n;
            }
        }
        return null;
    }
}
