/*
 * Tests LocalDevice built directly from an address and port. Each test resets DeviceStandIn,
 * brings the device online with setOnlineState, and reads answers from Heard and Result queues
 * through next, which idles the main looper while it polls. The first test follows the login, the
 * READY status and a mode write down to DeviceStandIn. The second checks a login to an address
 * with no device behind it.
 */
package com.galdarix.uhome.control.local.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ProtocolType;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceListener;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The local control path: a device found on the LAN is logged in to at its address, becomes
 * READY and is controlled directly; a login to an address where the device is not fails.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceTest {

    /**
     * Queues status events and attribute events separately, so a test can wait for either kind on
     * its own.
     */
    static class Heard implements DeviceListener {
        final BlockingQueue<DeviceStatus2> status = new LinkedBlockingQueue<>();
        final BlockingQueue<HashMap<String, AttrInfo>> attrs = new LinkedBlockingQueue<>();

        @Override
        public void onDeviceStatusChanged(ControlDevice device, DeviceStatus2 s, ErrorConst err) {
            status.add(s);
        }

        @Override
        public void onAttributesChanged(HashMap<String, AttrInfo> changed) {
            attrs.add(changed);
        }
    }

    static class Result implements ErrorCallback {
        final BlockingQueue<ErrorConst> got = new LinkedBlockingQueue<>();

        @Override
        public void callback(ErrorConst err) {
            got.add(err);
        }
    }

    /**
     * Each round idles the main looper and then waits 20 ms on the queue; it returns null once ms
     * run out.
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

    @Before
    public void setUp() {
        // the app's SDK makes and connects its own device of each mac that it finds on the LAN
        SignedIn.appSdkStopped();
        DeviceStandIn.get().reset();
    }

    @Test
    public void deviceOnTheLanIsControlledAtItsAddress() throws Exception {
        Devices.Dev ac = DeviceStandIn.get().find(Devices.AC_MAC);
        // The mac, type and address come from DeviceStandIn's record of the air conditioner; 56800
        // is the same port that the search notices in SearchManagerTest carry.
        LocalDevice device = new LocalDevice(RuntimeEnvironment.getApplication(), ac.mac, ac.typeId, ac.ip,
                56800, null, ProtocolType.DEV_PROT_EPP);
        Heard heard = new Heard();
        device.setListener(heard);

        Result connected = new Result();
        device.setOnlineState(true, connected);
        // The login answers first; READY arrives later on the status queue.
        assertEquals(ErrorConst.RET_USDK_OK, next(connected.got, 3000));
        DeviceStatus2 s;
        // Statuses before READY are skipped. The loop ends at READY, or after 5 seconds with no
        // status.
        do {
            s = next(heard.status, 5000);
        } while (s != null && s != DeviceStatus2.STATUS_READY);
        assertEquals(DeviceStatus2.STATUS_READY, s);
        // 20200D holds 302001 after reset, and the attributes are filled once READY is seen.
        assertEquals("302001", device.getAttributes().get("20200D").getValue());
        // Cleared so that the next attribute event taken is the one for this write.
        heard.attrs.clear();

        Result written = new Result();
        device.sendSimpleCommand("20200D", "302002", written);   // another mode
        assertEquals(ErrorConst.RET_USDK_OK, next(written.got, 3000));
        assertEquals("302002", next(heard.attrs, 3000).get("20200D").getValue());
        // The value was written into DeviceStandIn, not only reported back.
        assertEquals("302002", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200D"));
    }

    @Test
    public void loginAtAnAddressWhereTheDeviceIsNotFails() throws Exception {
        // The right mac and type, but an address the air conditioner in DeviceStandIn does not
        // hold.
        LocalDevice device = new LocalDevice(RuntimeEnvironment.getApplication(), Devices.AC_MAC, Devices.TYPE_HOME_AC,
                "192.168.1.99", 56800, null, ProtocolType.DEV_PROT_EPP);
        Result connected = new Result();
        device.setOnlineState(true, connected);
        // The login fails with ERR_USDK_DEVICE_NOT_FOUND within 3 seconds.
        assertEquals(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, next(connected.got, 3000));
        // After the failed login, the device is not left waiting to sync.
        assertEquals(false, device.isPendingSync());
    }
}
