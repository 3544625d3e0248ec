/*
 * Tests the SoftApConfigService singleton against DeviceStandIn: the service is started, the
 * device's config info is read, and a config is sent with the values handed to the device. Tests
 * that read or config call start first, since a stopped service answers ERR_MODULE_UNSTARTED.
 * Answers are gathered in blocking queues and fetched with next from SmartLinkConfigManagerTest,
 * which idles the main looper while it waits.
 */
package com.galdarix.uhome.config.service;

import static com.galdarix.uhome.config.service.SmartLinkConfigManagerTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResultCallback;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.config.api.SmartLinkParams;
import com.galdarix.uhome.config.entity.ConfigApInfo;
import com.galdarix.uhome.config.model.Encryption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * SoftAP config: with the phone on the access point of a device waiting for config, the device
 * tells the networks it sees and joins the one it is handed; nothing is asked of a service that is
 * not started.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftApConfigServiceTest {

    /**
     * One instance serves every test, so whether it is started carries over from one test to the
     * next.
     */
    private final SoftApConfigService service = SoftApConfigService.getInstance();

    /**
     * Queues ErrorConst answers; await returns null after 8 seconds with none.
     */
    static class Results implements ResultCallback {
        final BlockingQueue<ErrorConst> got = new LinkedBlockingQueue<>();

        @Override
        public void onResult(ErrorConst errorConst) {
            got.add(errorConst);
        }

        ErrorConst await() throws InterruptedException {
            return next(got, 8000);
        }
    }

    @Before
    public void deviceWaitsForConfig() {
        // the new air conditioner is off the network again, waiting for config
        Devices.Dev dev = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        // Undoes a join left by a successful config in another test, so readDevice finds the
        // device waiting again.
        dev.joined = false;
        dev.online = false;
    }

    /**
     * Each test calls this whatever state earlier tests left, so both a fresh start and a repeated
     * one must answer RET_USDK_OK.
     */
    private void start() throws InterruptedException {
        Results started = new Results();
        service.startService(started);
        assertEquals(ErrorConst.RET_USDK_OK, started.await());
    }

    /**
     * Asks the device for its config info through a SmartLinkParams callback. The test fails
     * unless the device answers RET_USDK_OK within 8 seconds.
     */
    private DeviceConfigInfo readDevice() throws InterruptedException {
        final BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
        service.getSoftApDeviceConfigInfo(new SmartLinkParams() {
            @Override
            public void onConfigResult(DeviceConfigInfo configInfo, ErrorConst errorConst) {
                got.add(new Object[]{configInfo, errorConst});
            }
        }, null);
        Object[] result = next(got, 8000);
        assertNotNull(result);
        assertEquals(ErrorConst.RET_USDK_OK, result[1]);
        return (DeviceConfigInfo) result[0];
    }

    @Test
    public void deviceTellsItsNetworksAndJoinsTheOneItIsHanded() throws Exception {
        start();
        String waiting = DeviceStandIn.get().waitingForConfig().mac;

        DeviceConfigInfo info = readDevice();
        // The first extra config listed is expected to be the router network, using WPA2-PSK.
        ConfigApInfo home = info.getExtraConfigs().get(0);
        assertEquals(DeviceStandIn.ROUTER_SSID, home.getSsid());
        assertEquals(Encryption.WPA2_PSK, home.getEncryptionType());

        // The SSID goes in through setRouterAddress and the password through setRouterName. The
        // check below reads the second value back from the device at joinedWith index 1.
        info.setRouterAddress(DeviceStandIn.ROUTER_SSID);
        info.setRouterName(DeviceStandIn.ROUTER_PASSWORD);
        Results configured = new Results();
        service.configDeviceBySoftAp(info, false, configured, null);
        assertEquals(ErrorConst.RET_USDK_OK, configured.await());
        assertEquals(DeviceStandIn.ROUTER_PASSWORD, DeviceStandIn.get().joinedWith(waiting)[1]);
    }

    @Test
    public void wrongPasswordIsRefusedByTheDevice() throws Exception {
        start();
        DeviceConfigInfo info = readDevice();
        info.setRouterAddress(DeviceStandIn.ROUTER_SSID);
        // Only the password differs from the successful test, so the error checked below comes
        // from that difference.
        info.setRouterName("wrong");
        Results configured = new Results();
        service.configDeviceBySoftAp(info, false, configured, null);
        assertEquals(ErrorConst.ERR_USDK_SACONFIG_RECV_ACK_BUT_NOT_FIND_DEVICE, configured.await());
    }

    @Test
    public void stoppedServiceAsksNothing() throws Exception {
        Results stopped = new Results();
        service.stopService(stopped);
        assertEquals(ErrorConst.RET_USDK_OK, stopped.await());

        Results configured = new Results();
        // Even an empty DeviceConfigInfo is answered ERR_MODULE_UNSTARTED, not a parameter error.
        service.configDeviceBySoftAp(new DeviceConfigInfo(), false, configured, null);
        assertEquals(ErrorConst.ERR_MODULE_UNSTARTED, configured.await());
        Results errInfo = new Results();
        service.getSmartLinkConfigErrorInfo(errInfo, null);
        assertEquals(ErrorConst.ERR_MODULE_UNSTARTED, errInfo.await());
        // No second answer follows the refusal of the config call.
        assertNull(next(configured.got, 200));
        // started again, as the SDK keeps it
        start();
    }
}
