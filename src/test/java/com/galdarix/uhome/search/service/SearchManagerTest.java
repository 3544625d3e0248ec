/*
 * Checks that SearchManager turns search notices into device list changes, and that
 * DeviceManager's search finds the devices joined in DeviceStandIn. The first two tests feed
 * DeviceFoundNotify and DeviceLeaveNotify JSON into PackageReceiver. They watch an Events callback
 * that is put in place of the SDK's own. Because SearchManager is a singleton, that callback is
 * saved before each test and set back after it. The last test starts the real search and polls
 * DeviceManager until every joined mac appears.
 */
package com.galdarix.uhome.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.uhome.base.api.DeviceType;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.search.api.DeviceCallback;
import com.galdarix.uhome.search.api.DeviceInfo;
import com.galdarix.uhome.search.api.DeviceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * LAN search: what the native search reports reaches the device list — a new device is added, news
 * of it updates the same entry, and its leaving removes it once; the search started with the SDK
 * finds the devices on the network.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    /**
     * The callback that was in place before the test.
     */
    private DeviceCallback sdkCallback;

    /** The SDK's own callback is put back after each test, for the tests that follow. */
    @Before
    public void keepSdkCallback() {
        // Read from the field directly, then put back with setDeviceCallback after the test.
        sdkCallback = SearchManager.getInstance().deviceCallback;
    }

    @After
    public void restoreSdkCallback() {
        SearchManager.getInstance().setDeviceCallback(sdkCallback);
    }

    static class Events implements DeviceCallback {
        /**
         * Each event is queued as a tag and the device, plus the event code for removals.
         */
        final BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();

        @Override
        public void onDeviceAdd(DeviceInfo device) {
            got.add(new Object[]{"add", device});
        }

        @Override
        public void onDeviceUpdate(DeviceInfo device) {
            got.add(new Object[]{"update", device});
        }

        @Override
        public void onDeviceRemove(DeviceInfo device, int event) {
            got.add(new Object[]{"remove", device, event});
        }

        /**
         * Each round idles the main looper and waits up to 20 ms for an event; it gives up with
         * null after ms.
         */
        Object[] next(long ms) throws InterruptedException {
            long end = System.currentTimeMillis() + ms;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Object[] o = got.poll(20, TimeUnit.MILLISECONDS);
                if (o != null) {
                    return o;
                }
            }
            return null;
        }
    }

    /**
     * Builds the notice as one JSON string. Type 0 gives AIR_CLEANER and any other value gives
     * FRESH_AIR. The typeId is padded with spaces and ends in upper case, so how it gets stored
     * can be checked.
     */
    private static void found(String devId, String ip, int type) throws Exception {
        PackageReceiver.getInstance().onPackage(new JSONObject().put("cmd", "DeviceFoundNotify")
                .put("device", new JSONObject().put("deviceId", devId).put("ip", ip).put("port", 56800)
                        .put("typeId", " 00000000000000008080000000041410AB ").put("deviceType", type == 0 ? "AIR_CLEANER" : "FRESH_AIR"))
                .toString());
    }

    @Test
    public void reportedDeviceIsAddedUpdatedInPlaceAndRemovedOnce() throws Exception {
        SearchManager manager = SearchManager.getInstance();
        Events events = new Events();
        manager.setDeviceCallback(events);

        found("A0B1C2D3E4F5", "192.168.1.20", 0);
        Object[] add = events.next(3000);
        assertEquals("add", add[0]);
        DeviceInfo device = (DeviceInfo) add[1];
        assertEquals("192.168.1.20", device.getIp());
        // The stored typeId is trimmed and lower-cased: " 0000...AB " becomes "0000...ab".
        assertEquals("00000000000000008080000000041410ab", device.getTypeId());

        // The same id again, now from a new address.
        found("A0B1C2D3E4F5", "192.168.1.21", 0);
        Object[] update = events.next(3000);
        assertEquals("update", update[0]);
        // The update carries the very object given with the add, now holding the new IP, and
        // getDevice returns that same object.
        assertSame(device, update[1]);
        assertEquals("192.168.1.21", device.getIp());
        assertSame(device, manager.getDevice("A0B1C2D3E4F5"));

        // Two leave notices for the same id, so the second finds nothing left to remove.
        for (int i = 0; i < 2; i++) {
            PackageReceiver.getInstance().onPackage(new JSONObject().put("cmd", "DeviceLeaveNotify")
                    .put("devId", "A0B1C2D3E4F5").put("evt", 2).toString());
        }
        Object[] remove = events.next(3000);
        assertEquals("remove", remove[0]);
        assertSame(device, remove[1]);
        // The evt value 2 from the notice is passed through as the event code.
        assertEquals(2, remove[2]);
        // No second removal arrives within 300 ms.
        assertNull(events.next(300));
        assertNull(manager.getDevice("A0B1C2D3E4F5"));
    }

    @Test
    public void devicesAreListedByType() throws Exception {
        SearchManager manager = SearchManager.getInstance();
        Events events = new Events();
        manager.setDeviceCallback(events);
        found("F0000000000A", "10.0.0.2", 0);
        found("F0000000000B", "10.0.0.3", 1);
        // Waits for both adds before the list is read.
        assertNotNull(events.next(3000));
        assertNotNull(events.next(3000));

        // Filtering by FRESH_AIR leaves only the device reported with type 1.
        ArrayList<DeviceInfo> fresh = manager.getDevices(new ArrayList<>(Arrays.asList(DeviceType.FRESH_AIR)));
        assertEquals(1, fresh.size());
        assertEquals("F0000000000B", fresh.get(0).getDeviceId());
        // null lists every type. Only a lower bound is checked, since the singleton's list may
        // hold other devices as well.
        assertTrue(manager.getDevices(null).size() >= 2);
        assertNull(manager.getDevice(""));

        // Removes both devices so they do not stay in the shared list for later tests; each
        // removal must also be reported.
        for (String id : new String[]{"F0000000000A", "F0000000000B"}) {
            PackageReceiver.getInstance().onPackage(new JSONObject().put("cmd", "DeviceLeaveNotify")
                    .put("devId", id).put("evt", 2).toString());
            assertEquals("remove", events.next(3000)[0]);
        }
    }

    @Test
    public void searchStartedWithTheSdkFindsTheDevicesOnTheNetwork() throws Exception {
        // Gives the session a context before the search starts.
        SessionInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
        final BlockingQueue<ErrorConst> started = new LinkedBlockingQueue<>();
        DeviceManager.getInstance().startSearch(new ResultCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                started.add(errorConst);
            }
        });
        // The start answer is expected within one second without idling the main looper.
        assertEquals(ErrorConst.RET_USDK_OK, started.poll(1, TimeUnit.SECONDS));

        java.util.Set<String> missing = new java.util.HashSet<>();
        // Every mac that DeviceStandIn lists as joined must be found. The assert below keeps the
        // set from being empty, so the loop cannot pass with nothing to find.
        for (Devices.Dev d : DeviceStandIn.get().joinedDevices()) {
            missing.add(d.mac);
        }
        assertTrue(missing.size() > 0);
        long end = System.currentTimeMillis() + 6000;
        // Each round idles the main looper, drops every mac that getDevice now returns, then
        // sleeps 20 ms, for up to 6 seconds in all.
        while (!missing.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (java.util.Iterator<String> it = missing.iterator(); it.hasNext(); ) {
                if (DeviceManager.getInstance().getDevice(it.next()) != null) {
                    it.remove();
                }
            }
            Thread.sleep(20);
        }
        // On failure, the message names the macs still missing.
        assertTrue("not found: " + missing, missing.isEmpty());
    }
}
