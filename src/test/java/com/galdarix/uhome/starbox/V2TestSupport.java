package com.galdarix.uhome.starbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.CloudServer;

/**
 * What the tests of the V2 screens share: the demo household logged in on the cloud stand-in, and
 * waiting for the answers that come back on background threads and the main looper.
 */
public final class V2TestSupport {

    private V2TestSupport() {
    }

    /** A fresh demo household, logged in as the demo user. */
    public static Context loggedIn() throws Exception {
        CloudServer.startOnce();
        CloudServer.resetAll();
        Context context = RuntimeEnvironment.getApplication();
        PreferHelper.inject(context);
        new SDkPref_(context).clear();
        ReflectionHelpers.setStaticField(CommonRestClient_.class, "instance_", null);
        ReflectionHelpers.setStaticField(BizRestClient_.class, "instance_", null);
        Object answer = null;
        // a request can meet the stand-in while it is still busy with the reset: tried again
        for (int attempt = 0; attempt < 3 && !(answer instanceof HaierBaseResultBean); attempt++) {
            answer = login(context);
        }
        if (!(answer instanceof HaierBaseResultBean)) {
            throw new AssertionError("login failed: " + answer);
        }
        return context;
    }

    /**
     * A fresh demo household logged in, its devices loaded into the app and handed to a device
     * SDK that started anew. The SDK's and the device operations' singletons of the test before
     * are dropped, and the SDK is up before the login hands the device list over: a connect that
     * meets the SDK while it starts (as the application's own start does) fails, and the device
     * then stays unconnected.
     */
    public static Context loggedInWithDevices() throws Exception {
        SignedIn.freshApp();
        SignedIn.appSdkStopped();
        Context app = RuntimeEnvironment.getApplication();
        uPlusManager_.getInstance_(app).startSdk(app);
        SignedIn.waitFor("the SDK to start", () -> uSDKManager.getSingleInstance().getSDKState() == uSDKState.STATE_STARTED);
        Context context = loggedIn();
        SignedIn.loadDevices(new SDkPref_(context).userId().get());
        return context;
    }

    private static Object login(Context context) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        CommonRestClient_.getInstance_(context).login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                result.set(resultBean);
            }

            @Override
            public void fail(HaierRestClientException exception) {
                result.set(exception);
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
        return result.get();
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
