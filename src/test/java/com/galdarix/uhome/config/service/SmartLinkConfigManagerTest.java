/*
 * Drives the shared SmartLinkConfigManager against DeviceStandIn and checks three things: a device
 * joining and acking, parameters being refused, and only one config running at a time, which a
 * stop ends. Every answer lands in a blocking queue that the static next helper polls while it
 * idles the main looper, so callbacks posted there are delivered. Before each test the new air
 * conditioner is put back to waiting. After each test a stop is sent, because the manager instance
 * persists from one test to the next.
 */
package com.galdarix.uhome.config.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.config.api.ConfigCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * SmartLink config: the phone hands the router's network to a device waiting for config, which
 * joins and acks with its id; the parameters are checked first, only one config runs at a time,
 * and a stop ends the running one.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLinkConfigManagerTest {

    /**
     * Collects each config answer as a pair of device id and error, so a test can check both and
     * can also see that no answer came at all.
     */
    static class Outcome implements ConfigCallback {
        final BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();

        @Override
        public void onResult(String devId, ErrorConst error) {
            got.add(new Object[]{devId, error});
        }

        /**
         * Waits up to 8 seconds. A null return means no answer, which callers turn into a failure
         * through assertNotNull or a null-pointer when they index it.
         */
        Object[] await() throws InterruptedException {
            return next(got, 8000);
        }
    }

    /**
     * Returns the first element to arrive within ms milliseconds, or null. Each round first runs
     * what is queued on the Robolectric main looper, then waits 20 ms on the queue, so answers
     * posted to the main thread get delivered; 8000 ms thus allows about 400 rounds.
     * SoftApConfigServiceTest imports this helper too.
     */
    static <T> T next(BlockingQueue<T> queue, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = queue.poll(20, TimeUnit.MILLISECONDS);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * getInstance gives one manager to every test, so a config left running by one test would make
     * the next test's call answer config-in-progress.
     */
    private final SmartLinkConfigManager manager = SmartLinkConfigManager.getInstance();

    @Before
    public void devicesWaitForConfig() {
        // the new air conditioner is off the network again, waiting for config
        Devices.Dev dev = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        // A successful config in an earlier test leaves this device joined; without clearing both
        // flags, no device would be waiting here.
        dev.joined = false;
        dev.online = false;
    }

    @After
    public void noConfigLeftRunning() throws InterruptedException {
        BlockingQueue<ErrorConst> stopped = new LinkedBlockingQueue<>();
        // Stops whatever config may still run. The answer is awaited for up to 2 seconds but not
        // checked, since there may be nothing to stop.
        manager.stopConfig(stopped::add, null);
        next(stopped, 2000);
    }

    @Test
    public void deviceJoinsWithTheRouterNetworkAndAcksItsId() throws Exception {
        // Read before the config starts, so the id acked at the end can be compared with the
        // device that was waiting.
        String waiting = DeviceStandIn.get().waitingForConfig().mac;
        Outcome outcome = new Outcome();
        // A timeout of 30 with null third and fourth arguments is a call the manager accepts.
        manager.configDeviceWithTypeId(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, null, null, 30,
                false, outcome, null);

        Object[] result = outcome.await();
        assertNotNull(result);
        assertEquals(ErrorConst.RET_USDK_OK, result[1]);
        assertEquals(waiting, result[0]);
        // joinedWith gives what the device joined with; index 0 is compared with the SSID.
        assertEquals(DeviceStandIn.ROUTER_SSID, DeviceStandIn.get().joinedWith(waiting)[0]);
    }

    @Test
    public void parametersOutsideTheRulesAreRefused() throws Exception {
        // Each case is a timeout and a fourth argument. Timeouts 30 and 60 are accepted elsewhere
        // in this class, while 29 and 121 are refused here. The ten-character fourth argument is
        // refused even with an accepted timeout of 60.
        String[][] cases = {{"29", null}, {"121", null}, {"60", "0123456789"}};
        for (String[] c : cases) {
            Outcome outcome = new Outcome();
            manager.configDeviceWithTypeId(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, null, c[1],
                    Integer.parseInt(c[0]), false, outcome, null);
            assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM, outcome.await()[1]);
        }
        Outcome noSsid = new Outcome();
        // A null SSID is refused as well, even with a password and a timeout of 60.
        manager.configDeviceWithTypeId(null, "x", null, null, 60, false, noSsid, null);
        assertEquals(ErrorConst.ERR_USDK_INVALID_PARAM, noSsid.await()[1]);
        // a refused call leaves no config running
        Outcome next = new Outcome();
        manager.configDeviceWithTypeId(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, null, null, 30,
                false, next, null);
        // This would answer ERR_USDK_DEVICE_CONFIG_IN_PROGRESS if any of the five refusals had
        // kept the manager busy.
        assertEquals(ErrorConst.RET_USDK_OK, next.await()[1]);
    }

    @Test
    public void secondConfigIsRefusedWhileOneRunsAndStopEndsTheRunningOne() throws Exception {
        Outcome first = new Outcome();
        // a wrong password: no device joins, the config keeps waiting
        manager.configDeviceWithTypeId(DeviceStandIn.ROUTER_SSID, "wrong", null, null, 60, false, first, null);
        Outcome second = new Outcome();
        manager.configDeviceWithTypeId(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, null, null, 60,
                false, second, null);
        // The refusal comes back on the second call's own callback.
        assertEquals(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS, second.await()[1]);
        // Within 300 ms the first config gives no answer, so refusing the second does not end the
        // first.
        assertNull(next(first.got, 300));

        final BlockingQueue<ErrorConst> stopped = new LinkedBlockingQueue<>();
        manager.stopConfig(new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                stopped.add(errorConst);
            }
        }, null);
        // The stop answers OK within 3 seconds, and only after that does the first config report.
        assertEquals(ErrorConst.RET_USDK_OK, next(stopped, 3000));
        Object[] result = first.await();
        // The cancel error is compared by getErrorId, so the check holds whether or not the
        // callback passes the very same ErrorConst constant.
        assertEquals(ErrorConst.ERR_USDK_SMARTCONFIG_BE_CANCELED.getErrorId(), ((ErrorConst) result[1]).getErrorId());
    }
}
