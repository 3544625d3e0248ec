package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;

/**
 * What the SDK tests share: the SDK's blocking calls run off the main thread while the test keeps
 * the main thread's queue going (callbacks and events arrive there), and the SDK is started once
 * on the device stand-in.
 */
final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** Runs a blocking call on its own thread, running main-thread tasks meanwhile. */
    static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "sdk-test").start();
        waitFor("blocking call", task::isDone, 20000);
        return task.get(1, TimeUnit.SECONDS);
    }

    /** Runs main-thread tasks until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK started on the device stand-in; the devices start in their first state when the SDK
     * starts (tests share the running SDK and its connections, and leave the devices as they were).
     */
    static void startSdk() throws Exception {
        // the app (StarboxApplication) stops the SDK when a test ends (onTerminate) and starts it
        // again when the next one begins, both on its own thread: they are waited for
        SignedIn.appSdkIdle();
        // that start found the devices before init and kept the gateway login of the screens
        // tested before: the SDK is started anew
        offMain(() -> {
            uSDKDeviceManager.getSingleInstance().disconnectGateway();
            return uSDKManager.getSingleInstance().stopSDK();
        });
        DeviceStandIn.get().reset();
        final Application app = RuntimeEnvironment.getApplication();
        assertEquals(uSDKErrorConst.RET_USDK_OK, uSDKManager.getSingleInstance().init(app));
        assertEquals(uSDKErrorConst.RET_USDK_OK, offMain(new Callable<uSDKErrorConst>() {
            @Override
            public uSDKErrorConst call() {
                return uSDKManager.getSingleInstance().startSDK(app);
            }
        }));
    }

    /** The device once search found it. */
    static uSDKDevice foundDevice(final String mac) throws InterruptedException {
        waitFor("device " + mac, () -> uSDKDeviceManager.getSingleInstance().getDevice(mac) != null, 10000);
        return uSDKDeviceManager.getSingleInstance().getDevice(mac);
    }
}
