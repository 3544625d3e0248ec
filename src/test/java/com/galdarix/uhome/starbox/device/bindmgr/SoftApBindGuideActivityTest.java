/*
 * Drives the SoftAP binding screens end to end under Robolectric, and each test seeds shared state
 * first. phoneOnWifi sets the phone's current SSID, a scan that shows the router, a saved router
 * network and a connected Wi-Fi network. newAcWaitingForConfig marks the new air conditioner in
 * DeviceStandIn as neither joined nor online and signs the demo user in. The main test builds each
 * screen from the intent the previous one started, so the extras travel as the app passes them.
 * The other tests check that the guide stops on any other SSID and that a refused password still
 * reaches the result screen, with no device id.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.Loading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Binding a new air conditioner through SoftAP: the phone is on the hotspot that the device opens,
 * the networks the device sees are listed, the router's is chosen and its password given, the
 * device joins it and is bound to the user. The guide moves on only from the device's hotspot.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftApBindGuideActivityTest {

    /**
     * The phone's Wi-Fi: connected to ssid, the home router (a network it knows) in sight: it goes
     * back to it after config.
     */
    static void phoneOnWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // ShadowWifiInfo.newInstance gives a WifiInfo the test can set; the SSID set here is what
        // the app reads back through getConnectionInfo.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult router = new ScanResult();
        router.SSID = DeviceStandIn.ROUTER_SSID;
        router.capabilities = "[WPA2-PSK-CCMP][ESS]";
        // The phone's scan holds only the router, with WPA2-PSK capabilities.
        shadowOf(wifi).setScanResults(Collections.singletonList(router));
        WifiConfiguration known = new WifiConfiguration();
        // WifiConfiguration keeps SSIDs in double quotes, so a lookup by the quoted router name
        // matches this saved network.
        known.SSID = "\"" + DeviceStandIn.ROUTER_SSID + "\"";
        known.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifi.addNetwork(known);
        // Arguments are detailed state, type, subtype 0, available true and state; the same
        // connected Wi-Fi info is set as the active network and for TYPE_WIFI, so a check through
        // either call sees the phone online.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(connected);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
    }

    /** The new air conditioner is off the network, in SoftAP mode; the demo user is signed in. */
    static void newAcWaitingForConfig() {
        Devices.Dev newAc = DeviceStandIn.get().find(Devices.NEW_AC_MAC);
        // Resetting both flags makes the joined checks at the end of the binding tests depend only
        // on that test's own config step.
        newAc.joined = false;
        newAc.online = false;
        SignedIn.withDevices(SignedIn.demoUser());
    }

    @Test
    public void softApBindFromTheDeviceHotspotBindsTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        newAcWaitingForConfig();
        // The phone's SSID is "U-AC" followed by the MAC from its ninth character on, the form the
        // guide accepts as the device's hotspot; the second test uses the router's name instead.
        phoneOnWifi("U-AC" + Devices.NEW_AC_MAC.substring(8));

        SoftApBindGuideActivity_ guide = Robolectric.buildActivity(SoftApBindGuideActivity_.class,
                SoftApBindGuideActivity_.intent(context).bindType(1).get()).setup().get();
        // Next is tapped once, and the intent it starts must name the network-select screen.
        guide.findViewById(R.id.id_next_step).performClick();
        Intent select = BindConnectingDeviceActivityTest.nextStarted(guide);
        assertEquals(SoftApWifiSelectActivity_.class.getName(), select.getComponent().getClassName());

        // the networks that the device sees: the router's is chosen
        SoftApWifiSelectActivity_ wifiSelect = Robolectric.buildActivity(SoftApWifiSelectActivity_.class, select).setup().get();
        final ListView networks = (ListView) wifiSelect.findViewById(R.id.id_ap_list);
        // The device's network list loads asynchronously: the first wait needs at least one row,
        // the second needs the loading indicator gone, before row 0 is read.
        SignedIn.waitFor("the device's networks", () -> networks.getAdapter().getCount() > 0);
        SignedIn.waitFor("the list shown", () -> !Loading.isShowing());
        assertEquals(DeviceStandIn.ROUTER_SSID, ((SoftApWifiSelectActivity.WifiItem) networks.getAdapter().getItem(0)).name);
        // Confirm starts disabled because no network is chosen yet.
        assertFalse(wifiSelect.findViewById(R.id.bind_confirm_button).isEnabled());
        // a second tap unselects: confirm only with a network chosen
        shadowOf(networks).performItemClick(0);
        shadowOf(networks).performItemClick(0);
        assertFalse(wifiSelect.findViewById(R.id.bind_confirm_button).isEnabled());
        shadowOf(networks).performItemClick(0);
        assertTrue(wifiSelect.findViewById(R.id.bind_confirm_button).isEnabled());
        wifiSelect.findViewById(R.id.bind_confirm_button).performClick();
        Intent connectWifi = BindConnectingDeviceActivityTest.nextStarted(wifiSelect);
        assertEquals(BindConnectWifiActivity_.class.getName(), connectWifi.getComponent().getClassName());

        // the router's password
        BindConnectWifiActivity_ password = Robolectric.buildActivity(BindConnectWifiActivity_.class, connectWifi).setup().get();
        // The chosen SSID reaches this screen through the intent and is shown as the network name.
        assertEquals(DeviceStandIn.ROUTER_SSID, ((TextView) password.findViewById(R.id.bind_wifi_name)).getText().toString());
        ((EditText) password.findViewById(R.id.bind_wifi_password)).setText(DeviceStandIn.ROUTER_PASSWORD);
        // The eye switches the field to visible password input, TYPE_CLASS_TEXT with
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
        password.findViewById(R.id.id_eye).performClick();
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT,
                ((EditText) password.findViewById(R.id.bind_wifi_password)).getInputType());
        password.findViewById(R.id.next_step_button).performClick();
        Intent connect = BindConnectingDeviceActivityTest.nextStarted(password);
        assertEquals(BindConnectingDeviceActivity_.class.getName(), connect.getComponent().getClassName());
        // isSoftAp reads false when it is missing, so true proves the flag was passed on.
        assertTrue(connect.getBooleanExtra("isSoftAp", false));

        BindConnectingDeviceActivity_ connecting = Robolectric.buildActivity(BindConnectingDeviceActivity_.class, connect).setup().get();
        // Building the connecting screen runs the config and the bind; the test waits for the
        // screen it starts next and expects the result screen with the new device's MAC as
        // deviceId.
        Intent result = BindConnectingDeviceActivityTest.nextStarted(connecting);
        assertEquals(BindResultActivity_.class.getName(), result.getComponent().getClassName());
        assertEquals(Devices.NEW_AC_MAC, result.getStringExtra("deviceId"));
        // joined is read from DeviceStandIn, so this checks that the device itself took the
        // router's settings.
        assertTrue(DeviceStandIn.get().find(Devices.NEW_AC_MAC).joined);
        // bound to the user: the app's device list (reloaded from the cloud) holds it
        assertNotNull(UserDeviceManager_.getInstance_(context).getUserDevice(Devices.NEW_AC_MAC));
    }

    @Test
    public void theGuideMovesOnOnlyFromTheDeviceHotspot() {
        SignedIn.freshApp();
        // Here the phone is on the router, not on a U-AC hotspot, so next must start nothing and
        // show a dialog instead.
        phoneOnWifi(DeviceStandIn.ROUTER_SSID);
        SoftApBindGuideActivity_ guide = Robolectric.buildActivity(SoftApBindGuideActivity_.class,
                SoftApBindGuideActivity_.intent(RuntimeEnvironment.getApplication()).bindType(1).get()).setup().get();
        guide.findViewById(R.id.id_next_step).performClick();

        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPasswordTheDeviceRefusesEndsOnTheFailure() {
        Context context = RuntimeEnvironment.getApplication();
        newAcWaitingForConfig();
        phoneOnWifi("U-AC" + Devices.NEW_AC_MAC.substring(8));

        // The connecting screen is built straight from an intent carrying a wrong password,
        // skipping the guide, select and password screens.
        Intent connect = BindConnectingDeviceActivity_.intent(context).bindType(1).isSoftAp(true)
                .ssid(DeviceStandIn.ROUTER_SSID).pass("wrong-password").get();
        BindConnectingDeviceActivity_ connecting = Robolectric.buildActivity(BindConnectingDeviceActivity_.class, connect).setup().get();
        Intent result = BindConnectingDeviceActivityTest.nextStarted(connecting);
        assertEquals(BindResultActivity_.class.getName(), result.getComponent().getClassName());
        // A refused password leaves deviceId absent, keeps isSoftAp on the result intent, leaves
        // the device unjoined and keeps it out of the user's device list.
        assertNull(result.getStringExtra("deviceId"));
        assertTrue(result.getBooleanExtra("isSoftAp", false));
        assertFalse(DeviceStandIn.get().find(Devices.NEW_AC_MAC).joined);
        assertNull(UserDeviceManager_.getInstance_(context).getUserDevice(Devices.NEW_AC_MAC));
    }
}
