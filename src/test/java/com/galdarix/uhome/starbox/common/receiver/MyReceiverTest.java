/*
 * Feeds push intents straight into MyReceiver.onReceive and reads what the application starts. A
 * "changeApp" extra starts AlertUhomeActivity, carrying the same extra. That page's button opens a
 * browser view intent while the other package's welcome activity cannot be resolved, and opens the
 * welcome activity otherwise. A parsable extra of another type starts an intent that resolves to
 * LoginActivity_. A missing, empty or typeless extra, or a received message, starts nothing.
 */
package com.galdarix.uhome.starbox.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.login.LoginActivity_;
import com.galdarix.uhome.starbox.main.AlertUhomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opened push notifications: "changeApp" opens the page about the uhome app, which goes to that
 * app or, when it is not installed, to its download page; any other type opens this app.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The extra is added only when not null, so open(null) tests a missing extra, as distinct from
     * open("") with an empty one.
     */
    private void open(String extra) {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        if (extra != null) {
            push.putExtra("cn.jpush.android.EXTRA", extra);
        }
        new MyReceiver().onReceive(app, push);
    }

    @Test
    public void changeAppOpensTheUhomePageWhichGoesToTheDownloadPageWithoutTheApp() {
        open("{\"type\":\"changeApp\"}");

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertUhomeActivity.class.getName(), page.getComponent().getClassName());
        // The flags are compared exactly, so any further flag on the start intent would fail this.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, page.getFlags());
        assertEquals("{\"type\":\"changeApp\"}", page.getStringExtra("cn.jpush.android.EXTRA"));
        // The page is built from the very intent the receiver started, so it reads the same extra.
        AlertUhomeActivity alert = Robolectric.buildActivity(AlertUhomeActivity.class, page).setup().get();
        assertEquals("星盒更换为海尔优家", ((TextView) alert.findViewById(R.id.title)).getText().toString());

        // the uhome app is not installed here: a browser opens its download page
        Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/app/download.shtml"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the download view intent gets a resolver. With activity checks on, a start that
        // nothing resolves throws, as on a phone, so the first click can only end in the browser
        // intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(download, browser);
        shadowOf(app).checkActivities(true);
        alert.findViewById(R.id.gotoUhome).performClick();
        Intent started = shadowOf(alert).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(download.getData(), started.getData());

        // with the app installed, its welcome page opens
        shadowOf(app).checkActivities(false);
        alert.findViewById(R.id.gotoUhome).performClick();
        assertEquals(new ComponentName("com.galdarix.uhome.uplus",
                        "com.galdarix.uhome.uplus.cms.presentation.welcome.presentation.WelcomeActivity"),
                shadowOf(alert).getNextStartedActivity().getComponent());
        alert.findViewById(R.id.left_icon).performClick();
        assertEquals(true, alert.isFinishing());
    }

    @Test
    public void otherTypesOpenThisAppAndEmptyExtrasOpenNothing() {
        open("{\"type\":\"news\"}");
        Intent main = shadowOf(app).getNextStartedActivity();
        // The intent is resolved through the package manager rather than by reading its component,
        // so the check holds for any intent that resolves to LoginActivity_.
        ResolveInfo target = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(LoginActivity_.class.getName(), target.activityInfo.name);

        open(null);
        open("");
        open("{}");
        open("{\"kind\":\"news\"}");
        // A message-received action, as opposed to an opened notification, starts nothing either.
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "hello"));
        // A single null check covers all five calls above, since any start among them would still
        // be waiting in the application's queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
