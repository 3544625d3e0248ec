package com.galdarix.uhome.starbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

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
