/*
 * Exercises the uSDKDeviceManager singleton against the devices in DeviceStandIn: gateway login,
 * SmartLink and SoftAP configuration, scanning for devices in config mode, and the checks that
 * reject bad arguments. Before each test SdkTestSupport.startSdk restarts the SDK and resets the
 * devices, and foundDevice waits until search has found the home air conditioner. Blocking calls
 * go through offMain, and asynchronous ones are awaited with waitFor, which keeps running the main
 * looper where callbacks arrive. Results are put into synchronized lists because callbacks fill
 * them while the polling test reads them.
 */
package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galdarix.uhome.base.service.SessionInfo;
import com.galdarix.uhome.usdk.api.interfaces.IDeviceScanListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSmartLinkCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApDeviceConfigInfoCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The device manager: login to the cloud gateway with the user's devices, bringing a new air
 * conditioner onto the network by SmartLink and by SoftAP, scanning for devices waiting for
 * config; and the parameters it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceManagerTest {

    private final uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();

    @Before
    public void start() throws Exception {
        // startSdk waits for the app's own SDK start and stop, disconnects and stops the SDK,
        // resets the devices and starts the SDK again, so each test begins from the devices' first
        // state.
        SdkTestSupport.startSdk();
        // Waiting for AC_MAC makes sure search has run before any test reads devices.
        SdkTestSupport.foundDevice(Devices.AC_MAC);
    }

    /** The new air conditioner back off the network, waiting for config. */
    private static void newAcWaitsForConfig() {
        // Puts the new unit in the state the config tests start from: not joined and offline; the
        // SoftAP test later checks joined again.
        Devices.Dev dev = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        dev.joined = false;
        dev.online = false;
    }

    private static List<uSDKDeviceInfo> household() {
        List<uSDKDeviceInfo> infos = new ArrayList<>();
        // The list sent with a gateway login: the home air conditioner and the box, each with its
        // type constant.
        infos.add(new uSDKDeviceInfo(Devices.AC_MAC, Devices.TYPE_HOME_AC, true));
        infos.add(new uSDKDeviceInfo(Devices.BOX_MAC, Devices.TYPE_STAR_BOX, true));
        return infos;
    }

    /**
     * doConnectToGateway blocks and refuses to run on the main thread, as the error-code test
     * shows, so this helper runs it through offMain.
     */
    private static uSDKErrorConst login(final String token, final List<uSDKDeviceInfo> devices) throws Exception {
        return SdkTestSupport.offMain(new Callable<uSDKErrorConst>() {
            @Override
            public uSDKErrorConst call() {
                return uSDKDeviceManager.getSingleInstance().doConnectToGateway(token, "localhost", 18080, devices);
            }
        });
    }

    @Test
    public void gatewayLoginConnectsTheCloudWithTheUsersDevices() throws Exception {
        final List<uSDKErrorConst> results = Collections.synchronizedList(new ArrayList<uSDKErrorConst>());
        // The asynchronous form reports through the callback; the test waits until one result has
        // arrived.
        manager.connectToGateway("token-1", "localhost", 18080, household(), new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                results.add(result);
            }
        });
        SdkTestSupport.waitFor("login", () -> !results.isEmpty(), 15000);

        assertEquals(uSDKErrorConst.RET_USDK_OK, results.get(0));
        // A successful login stores the token in SessionInfo and leaves the cloud connection state
        // at CONNECTED.
        assertEquals("token-1", SessionInfo.getInstance().getToken());
        assertEquals(uSDKCloudConnectionState.CLOUD_CONNECTION_STATE_CONNECTED, manager.getCloudConnectionState());
        // the same token again only syncs the list; another token needs a logout first
        assertEquals(uSDKErrorConst.RET_USDK_OK, login("token-1", household()));
        assertEquals(uSDKErrorConst.ERR_USDK_GATEWAY_IS_CONNECTED, login("token-2", household()));
    }

    @Test
    public void gatewayLoginRefusesWrongDeviceListsAndTheMainThread() throws Exception {
        List<uSDKDeviceInfo> badType = new ArrayList<>();
        // 12345 is not one of the device type constants, so the list is refused as an invalid
        // parameter.
        badType.add(new uSDKDeviceInfo(Devices.AC_MAC, "12345", true));
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM, login("token-1", badType));

        List<uSDKDeviceInfo> twice = household();
        // AC_MAC appears twice, which gives the duplicate error rather than a plain
        // invalid-parameter error.
        twice.add(new uSDKDeviceInfo(Devices.AC_MAC, Devices.TYPE_HOME_AC, true));
        assertEquals(uSDKErrorConst.ERR_USDK_REMOTE_DEVICE_DUPLICATE, login("token-1", twice));

        // Called directly, not through offMain, this runs on the test's main thread and is refused
        // with that code.
        assertEquals(uSDKErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD,
                manager.doConnectToGateway("token-1", "localhost", 18080, household()));
        // A null device list is refused as an invalid parameter.
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM, manager.remoteUserLogin("token-1", "localhost", 18080, null));
    }

    @Test
    public void smartLinkBringsTheNewAirConditionerOntoTheNetwork() throws Exception {
        newAcWaitsForConfig();
        final List<uSDKDevice> joined = Collections.synchronizedList(new ArrayList<uSDKDevice>());
        final List<uSDKErrorConst> results = Collections.synchronizedList(new ArrayList<uSDKErrorConst>());
        manager.configDeviceBySmartLink(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, 60,
                new IuSDKSmartLinkCallback() {
                    @Override
                    public void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst result) {
                        joined.add(device);
                        results.add(result);
                    }
                });
        // Waits until the callback has fired at least once; only its first result and device are
        // checked.
        SdkTestSupport.waitFor("smartlink", () -> !results.isEmpty(), 60000);

        assertEquals(uSDKErrorConst.RET_USDK_OK, results.get(0));
        assertEquals(Devices.NEW_AC_MAC, joined.get(0).getDeviceId());
        // joinedWith gives the SSID and password the device joined with, so the router credentials
        // really reached it.
        assertArrayEquals(new String[]{DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD},
                DeviceStandIn.get().joinedWith(Devices.NEW_AC_MAC));
    }

    @Test
    public void softApSendsTheNetworkToTheDeviceInConfigMode() throws Exception {
        newAcWaitsForConfig();
        final List<uSDKDeviceConfigInfo> infos = Collections.synchronizedList(new ArrayList<uSDKDeviceConfigInfo>());
        // SoftAP runs in two steps: the config info is read from the device in config mode, then
        // sent back with the router's SSID and password filled in.
        manager.getSoftApDeviceConfigInfo(new IuSDKSoftApDeviceConfigInfoCallback() {
            @Override
            public void onSoftApDeviceConfigInfoCallback(uSDKErrorConst result, uSDKDeviceConfigInfo info) {
                infos.add(info);
            }
        });
        SdkTestSupport.waitFor("config info", () -> !infos.isEmpty(), 15000);
        uSDKDeviceConfigInfo info = infos.get(0);
        assertNotNull(info);
        // The MAC is compared ignoring case, so a difference in letter case does not fail the
        // test.
        assertTrue(Devices.NEW_AC_MAC.equalsIgnoreCase(info.getMac()));

        info.setApSid(DeviceStandIn.ROUTER_SSID);
        info.setApPassword(DeviceStandIn.ROUTER_PASSWORD);
        final List<uSDKErrorConst> results = Collections.synchronizedList(new ArrayList<uSDKErrorConst>());
        manager.configDeviceBySoftAp(info, new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                results.add(result);
            }
        });
        // The SoftAP round gets the longest wait in the file, up to 70000 ms.
        SdkTestSupport.waitFor("softap", () -> !results.isEmpty(), 70000);
        assertEquals(uSDKErrorConst.RET_USDK_OK, results.get(0));
        // Success is checked on the device's side too: DeviceStandIn must mark the unit as joined.
        assertTrue(DeviceStandIn.get().find(Devices.NEW_AC_MAC).joined);
    }

    @Test
    public void scanFindsTheDeviceWaitingForConfig() throws Exception {
        // the phone sees the access point that the device in config mode opens
        Application app = RuntimeEnvironment.getApplication();
        // Wi-Fi scan results on Android depend on location permission, so both location
        // permissions are granted before the scan starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ScanResult ap = new ScanResult();
        // The SSID is a fixed prefix, the MAC from its ninth character on, and a fixed suffix; the
        // scan is expected to report this access point as the new unit.
        ap.SSID = "uplus-haier-0c-" + Devices.NEW_AC_MAC.substring(8) + "-v3";
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The shadow WifiManager returns just this one access point.
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));
        final List<ConfigurableDevice> found = Collections.synchronizedList(new ArrayList<ConfigurableDevice>());
        manager.setDeviceScanListener(new IDeviceScanListener() {
            @Override
            public void onDeviceScanned(ConfigurableDevice device) {
                found.add(device);
            }

            @Override
            public void onDeviceRemoved(ConfigurableDevice device) {
            }

            @Override
            public void onPermissionDenied(String[] permissions, String[] grantResults) {
            }
        });
        final List<uSDKErrorConst> started = Collections.synchronizedList(new ArrayList<uSDKErrorConst>());
        manager.startScanConfigurableDevice(RuntimeEnvironment.getApplication(), new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                started.add(result);
            }
        });
        SdkTestSupport.waitFor("scan", () -> !found.isEmpty(), 20000);
        assertEquals(uSDKErrorConst.RET_USDK_OK, started.get(0));
        // Only part of the MAC is in the SSID, so the scanned id is compared, ignoring case, with
        // the end of the MAC.
        assertTrue(Devices.NEW_AC_MAC.toUpperCase().endsWith(found.get(0).getDeviceId().toUpperCase()));
        final List<uSDKErrorConst> stopped = Collections.synchronizedList(new ArrayList<uSDKErrorConst>());
        manager.stopScanConfigurableDevice(new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                stopped.add(result);
            }
        });
        // The stop callback is awaited before the settling delay below.
        SdkTestSupport.waitFor("scan stop", () -> !stopped.isEmpty(), 10000);
        // the scan's last Wi-Fi round ends while this test's application is still there
        final long settled = System.currentTimeMillis() + 1500;
        // A waitFor on a time condition keeps running main-looper tasks for about 1500 ms instead
        // of just sleeping.
        SdkTestSupport.waitFor("last scan round", () -> System.currentTimeMillis() > settled, 5000);
    }

    @Test
    public void unknownDeviceIsNotThereAndConfigRefusesWrongTimeouts() throws Exception {
        // An unknown MAC and, on the next line, an empty string both give null.
        assertNull(manager.getDevice("FFFFFFFFFFFF"));
        assertNull(manager.getDevice(""));
        // a MAC's end finds the device
        assertEquals(Devices.AC_MAC, manager.getDevice(Devices.AC_MAC.substring(6)).getDeviceId());

        // A new config info with only the SSID and password set.
        uSDKDeviceConfigInfo info = new uSDKDeviceConfigInfo();
        info.setApSid(DeviceStandIn.ROUTER_SSID);
        info.setApPassword(DeviceStandIn.ROUTER_PASSWORD);
        // configSoftApSync with a timeout of 10 is refused as an invalid parameter, read through
        // getResult_error.
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM, manager.configSoftApSync(info, false, true, 10, null).getResult_error());
        // configSmartLinkSync with a timeout of -1 is refused the same way.
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM,
                manager.configSmartLinkSync(DeviceStandIn.ROUTER_SSID, DeviceStandIn.ROUTER_PASSWORD, null, null, false, -1)
                        .getResult_error());
    }
}
