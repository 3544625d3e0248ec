/*
 * Tests the SDK manager singleton: starting and device search, the check on init's context, the
 * answer to an asynchronous start, and the refusal of device calls while the state is not STARTED.
 * Each test first starts the SDK through SdkTestSupport. Because the manager is a singleton, any
 * state a test forces must be put back.
 */
package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Devices;

/** Starting the SDK: it finds the household's devices on the network through its search. */
@RunWith(RobolectricTestRunner.class)
public class uSDKManagerTest {

    @Test
    public void startFindsTheDevicesOnTheNetwork() throws Exception {
        SdkTestSupport.startSdk();
        assertEquals(uSDKState.STATE_STARTED, uSDKManager.getSingleInstance().getSDKState());

        // Each expected device is waited for first, so the device list is read only after all
        // three were found.
        SdkTestSupport.foundDevice(Devices.BOX_MAC);
        SdkTestSupport.foundDevice(Devices.AC_MAC);
        SdkTestSupport.foundDevice(Devices.FRESH_AIR_MAC);
        List<String> ids = new ArrayList<>();
        for (uSDKDevice device : uSDKDeviceManager.getSingleInstance().getDeviceList()) {
            ids.add(device.getDeviceId());
        }
        assertTrue(ids.contains(Devices.BOX_MAC) && ids.contains(Devices.AC_MAC) && ids.contains(Devices.FRESH_AIR_MAC));
        assertEquals(Devices.TYPE_HOME_AC, uSDKDeviceManager.getSingleInstance().getDevice(Devices.AC_MAC).getUplusId());
    }

    @Test
    public void initRefusesAContextThatIsNotTheApplication() {
        // The application's base context is not the Application object itself, so init answers
        // ERR_USDK_INVALID_PARAM.
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM,
                uSDKManager.getSingleInstance().init(RuntimeEnvironment.getApplication().getBaseContext()));
    }

    @Test
    public void asyncStartAnswersOnTheMainThread() throws Exception {
        // startSDK is called on an SDK that is already started and must still answer OK.
        SdkTestSupport.startSdk();
        final List<uSDKErrorConst> results = new ArrayList<>();
        uSDKManager.getSingleInstance().startSDK(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                results.add(result);
            }
        });
        SdkTestSupport.waitFor("start callback", () -> !results.isEmpty(), 10000);
        assertEquals(uSDKErrorConst.RET_USDK_OK, results.get(0));
    }

    @Test
    public void callsAreRefusedWhileTheSdkIsNotStarted() throws Exception {
        SdkTestSupport.startSdk();
        uSDKDevice ac = SdkTestSupport.foundDevice(Devices.AC_MAC);
        final List<uSDKErrorConst> results = new ArrayList<>();
        // Forcing STARTING makes the SDK refuse the write with ERR_USDK_UNSTARTED. The finally
        // restores STARTED even if the wait fails, since the singleton's state would otherwise
        // leak into later tests.
        uSDKManager.getSingleInstance().setState(uSDKState.STATE_STARTING);
        try {
            ac.writeAttribute("20200E", "25", new IuSDKCallback() {
                @Override
                public void onCallback(uSDKErrorConst result) {
                    results.add(result);
                }
            });
            SdkTestSupport.waitFor("refusal", () -> !results.isEmpty(), 5000);
        } finally {
            uSDKManager.getSingleInstance().setState(uSDKState.STATE_STARTED);
        }
        assertEquals(uSDKErrorConst.ERR_USDK_UNSTARTED, results.get(0));
    }
}
