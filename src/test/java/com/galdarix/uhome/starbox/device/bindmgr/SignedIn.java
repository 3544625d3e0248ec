package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.manager.IndoorParamManager_;
import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.service.USDKService_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.CNOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.HomeACOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.MCOperation_;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.starbox.lib.uhomelib.wifi.WifiAdmin_;
import com.galdarix.uhome.starbox.device.city.CityDatabase_;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.base.core.ThreadManager;
import com.galdarix.uhome.starbox.sdk.USDKHelper;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.galdarix.uhome.usdk.api.uSDKState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import standin.DeviceStandIn;
import standin.Devices;
import standin.cloud.CloudServer;

/**
 * Test support of the V3 side screens: a fresh cloud with the demo user signed in, and waiting
 * for the work that the screens hand to background threads.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Resets the cloud and the app's singletons (freshApp), then signs the demo user in through
     * the app's own client; returns its id.
     */
    public static String demoUser() {
        freshApp();
        Context context = RuntimeEnvironment.getApplication();
        SDkPref_ pref = new SDkPref_(context);
        // a request can meet the stand-in while it is still busy with the reset: tried again
        for (int attempt = 0; attempt < 3 && pref.userId().get().isEmpty(); attempt++) {
            CommonRestClient_.getInstance_(context).login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, null);
        }
        if (pref.userId().get().isEmpty()) {
            throw new AssertionError("the demo user could not sign in");
        }
        return pref.userId().get();
    }

    /**
     * Resets the cloud and the devices' state and drops the app's singletons, which keep the context of the test that
     * made them (the next getInstance_ makes them again with this test's application).
     */
    public static void freshApp() {
        // the SDK outlives a test: the manager of the test before is taken off it (its listeners
        // would take the devices that the app's start of this test finds) once that start is done
        appSdkIdle();
        uSDKDeviceManager.getSingleInstance().setDeviceManagerListener(null);
        uSDKManager.getSingleInstance().setManagerListener(null);
        for (uSDKDevice device : uSDKDeviceManager.getSingleInstance().getDeviceList()) {
            device.setDeviceListener(null);
        }
        CloudServer.startOnce();
        CloudServer.resetAll();
        DeviceStandIn.get().restoreFirstState();
        for (Class<?> singleton : new Class<?>[]{CommonRestClient_.class, BizRestClient_.class, UserDeviceManager_.class,
                uPlusManager_.class, ZigbeeDeviceManager_.class, SceneManager_.class, CityDatabase_.class, WifiAdmin_.class,
                // the device operations keep the manager that they were made with
                StarBoxOperation_.class, MCOperation_.class, CNOperation_.class,
                com.galdarix.starbox.lib.uhomelib.udev.bizac.StarBoxOperation_.class,
                com.galdarix.starbox.lib.uhomelib.udev.bizac.FreshAirOperation_.class,
                com.galdarix.starbox.lib.uhomelib.udev.other.FreshAirOperation_.class,
                com.galdarix.starbox.lib.uhomelib.udev.other.MCOperation_.class,
                com.galdarix.starbox.lib.uhomelib.udev.other.CNOperation_.class, IndoorParamManager_.class}) {
            ReflectionHelpers.setStaticField(singleton, "instance_", null);
        }
        ReflectionHelpers.setStaticField(HomeACOperation_.class, "instance", null);
    }

    /**
     * Loads the user's devices from the cloud into the app (device table and device manager).
     */
    public static void loadDevices(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        UserDeviceManager_.getInstance_(context).clear();
        BizRestClient_.getInstance_(context).getUserDevices(userId, null);
        waitFor("the user's devices", () -> !UserDeviceManager_.getInstance_(context).getAllMainDevice().isEmpty());
    }

    /**
     * Starts the device SDK on the device stand-in and loads the user's devices, which the app
     * then connects to; returns once the first of them is found.
     */
    public static void withDevices(String userId) {
        Context context = RuntimeEnvironment.getApplication();
        appSdkIdle();
        uPlusManager_.getInstance_(context).startSdk(context);
        waitFor("the SDK to start", () -> uSDKManager.getSingleInstance().getSDKState() == uSDKState.STATE_STARTED);
        loadDevices(userId);
    }

    /**
     * Waits until the SDK has the unit (1, 2, ...) of a box or fresh-air machine ready, with its whole state:
     * a command to it goes out from then on (the app drops one while the unit's state is not in).
     */
    public static void readyUnit(String mac, int unit) {
        waitFor("the unit ready", () -> {
            uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDevice(mac);
            uSDKDevice sub = device == null ? null : device.getSubDeviceById(unit + 8);
            return sub != null && sub.getStatus() == uSDKDeviceStatusConst.STATUS_READY;
        });
    }

    /**
     * Waits for what the app does with the device SDK on its own threads: StarboxApplication stops
     * the SDK when a test ends (onTerminate) and starts it again when the next one begins, and a
     * gateway login of an earlier test may still run.
     */
    public static void appSdkIdle() {
        USDKHelper helper = USDKHelper.getInstance(RuntimeEnvironment.getApplication());
        for (String executor : new String[]{"mSDKStartStopExecutor", "mSDKTaskExecutor"}) {
            Future<?> done = ReflectionHelpers.<ExecutorService>getField(helper, executor).submit(() -> { });
            waitFor("the app's SDK work", done::isDone);
        }
    }

    /**
     * The app's device SDK stopped once its start is over, and the disconnects of its devices
     * done: the devices that a test of the control layer makes are then the only ones that the
     * control services know.
     */
    public static void appSdkStopped() {
        appSdkIdle();
        FutureTask<uSDKErrorConst> stop = new FutureTask<>(() -> uSDKManager.getSingleInstance().stopSDK());
        new Thread(stop, "sdk-stop").start();
        waitFor("the SDK to stop", stop::isDone);
        FutureTask<Void> disconnected = new FutureTask<>(() -> null);
        ThreadManager.getInstance().getHandler().post(disconnected);
        waitFor("the disconnects of the app's devices", disconnected::isDone);
    }

    /** The SDK's notification center outlives a test: the handler of the SDK service that ran leaves it. */
    public static void sdkServiceGone() {
        List<String> macs = new ArrayList<>();
        for (Devices.Dev dev : Devices.all()) {
            macs.add(dev.mac);
        }
        uSDKNotificationCenter center = uSDKNotificationCenter.defaultCenter();
        center.unSubscribeDeviceMessage(macs);
        center.unSubscribeDeviceListChanged();
        center.unSubscribeBusissnessMessage();
    }

    /** Runs the SDK service that the page started, as the system would; returns once its SDK start is over. */
    public static void startSdkService(Activity page) {
        Intent service;
        do {
            service = shadowOf(page).getNextStartedService();
            assertNotNull("the SDK service is started", service);
        } while (!USDKService_.class.getName().equals(service.getComponent().getClassName()));
        final USDKService_ sdkService = Robolectric.buildService(USDKService_.class, service).create().get();
        waitFor("the service's SDK start", () -> !ReflectionHelpers.<Boolean>getField(sdkService, "isSdkInitializing"));
    }

    /**
     * Runs the main looper until the condition holds (background threads post their results to
     * it); fails after twenty seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
