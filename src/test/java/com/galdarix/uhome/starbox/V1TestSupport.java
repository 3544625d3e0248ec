package com.galdarix.uhome.starbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;
import com.galdarix.uhome.starbox.sdk.USDKHandler;
import com.galdarix.uhome.starbox.sdk.USDKHelper;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.sdk.device.Device;
import com.galdarix.uhome.starbox.sdk.device.USDKDeviceManager;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceStandIn;
import standin.Devices;
import standin.cloud.CloudServer;

/**
 * What the tests of the V1 screens share: the demo household on the cloud and device stand-ins,
 * and waiting for answers that come back on background threads and the main looper.
 */
public final class V1TestSupport {

    private V1TestSupport() {
    }

    /** The demo household as it starts: its account on the cloud, its devices in their first state. */
    public static void demoHousehold() throws Exception {
        CloudServer.startOnce();
        CloudServer.resetAll();
        DeviceStandIn.get().restoreFirstState();
        // the SDK outlives a test: what the app layers of other tests left on it (a device listener,
        // the handlers of their notices) leaves it, and the app starts it anew, as in a new process:
        // no device is connected before this test's login connects it
        uSDKDeviceManager.getSingleInstance().setDeviceManagerListener(null);
        uSDKManager.getSingleInstance().setManagerListener(null);
        SignedIn.sdkServiceGone();
        USDKHelper helper = USDKHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.restartSDK(0, null);
        // the app stops the SDK when a test ends and starts it when the next begins, both on its
        // own thread (the stop also ends the app's device handler): they are waited for first
        ExecutorService appSdk = ReflectionHelpers.getField(helper, "mSDKStartStopExecutor");
        final Future<?> done = appSdk.submit(new Runnable() {
            @Override
            public void run() {
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done.isDone() && uSDKManager.getSingleInstance().getSDKState() == uSDKState.STATE_STARTED;
            }
        });
        // the app's device layer lives as long as its process, a test here: each test starts
        // with a fresh one (the handler thread of the one before does not outlive its test)
        USDKHandler.destoryInstance();
        ReflectionHelpers.setStaticField(USDKDeviceManager.class, "mInstance", null);
        // and the devices' manager above it, which keeps the device layer and the current device
        ReflectionHelpers.setStaticField(StartBoxDeviceManager.class, "manager", null);
    }

    /**
     * The demo user logged in through the V1 login screen, which loads the household's devices;
     * gives the intent that opens the main page.
     */
    public static Intent loggedIn() throws Exception {
        demoHousehold();
        return logIn();
    }

    /** The demo user logs in through the V1 login screen; gives the intent that opens the main page. */
    public static Intent logIn() throws Exception {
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

    /** The household with the box's first unit (the one the V1 main page controls) switched on. */
    public static void unitRunning() throws Exception {
        demoHousehold();
        DeviceStandIn.get().find(Devices.BOX_MAC).subs.get(0).attrs.put("20d001", "30d001");
    }

    /** Waits until the app knows the box's first unit ready, with its whole state; gives it. */
    public static ComplexDevice readyUnit() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Device box = StartBoxDeviceManager.getInstance().getCurrentDevice();
                return box != null && box.getmFirstSubDevice() != null
                        && box.getmFirstSubDevice().getStatus() == uSDKDeviceStatusConst.STATUS_READY
                        && box.getmFirstSubDevice().getComplexDevice().getAttributeMap().size() >= 45;
            }
        });
        return StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
    }

    /** The fragment of that class that the activity shows now, or null. */
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The next start of an activity of that class (from any context of the app), passing over the
     * starts of other activities before it; null when there is none.
     */
    public static Intent started(Class<?> type) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The value of an attribute of the box's first unit on the device stand-in. */
    public static String unitAttr(String name) {
        return DeviceStandIn.get().attr(Devices.BOX_MAC, 9, name);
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
