package com.galdarix.uhome.starbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;
import android.widget.EditText;

import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import standin.DeviceStandIn;
import standin.cloud.CloudServer;

/**
 * What the tests of the V1 screens share: the demo household on the cloud and device stand-ins,
 * and waiting for answers that come back on background threads and the main looper.
 */
public final class V1TestSupport {

    private V1TestSupport() {
    }

    /** The demo household as it starts: its account on the cloud, its devices in their first state. */
    public static void demoHousehold() {
        CloudServer.startOnce();
        CloudServer.resetAll();
        DeviceStandIn.get().reset();
    }

    /**
     * The demo user logged in through the V1 login screen, which loads the household's devices;
     * gives the intent that opens the main page.
     */
    public static Intent loggedIn() throws Exception {
        demoHousehold();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(CloudServer.DEMO_USER);
        ((EditText) login.findViewById(R.id.password)).setText(CloudServer.DEMO_PASSWORD);
        login.findViewById(R.id.login).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(login).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (at most about twenty seconds). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
