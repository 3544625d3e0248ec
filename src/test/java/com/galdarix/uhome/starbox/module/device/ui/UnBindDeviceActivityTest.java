/*
 * Runs one unbind-then-bind flow and one case without Wi-Fi through the V1 screens. Each screen is
 * reached through next(), which polls V1TestSupport.started for a start of the wanted class and
 * then builds that activity from the intent, so starts made after background work are picked up
 * once they appear. phoneOnHomeWifi must run before binding starts, because the Wi-Fi screen reads
 * the SSID it sets. At the end the test logs in again, so the device list it checks comes from the
 * cloud.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.started;
import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.set.ui.CityListActivity;
import com.galdarix.uhome.starbox.set.ui.selectroom.SelectRoomActivity;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * Unbind and bind: after confirming, the box leaves the user's devices (the main page opens on
 * the next one); bound again from the phone on the home Wi-Fi (its password, the box found, its
 * city and room), the cloud has it back under its new name. Without Wi-Fi binding does not start.
 */
@RunWith(RobolectricTestRunner.class)
public class UnBindDeviceActivityTest {

    /**
     * Sets Robolectric's Wi-Fi, connectivity and location shadows for the router named by
     * DeviceStandIn.ROUTER_SSID.
     */
    private static void phoneOnHomeWifi() {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(DeviceStandIn.ROUTER_SSID);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        // The scan results list only the router, so a search for networks finds exactly one.
        ScanResult router = new ScanResult();
        router.SSID = DeviceStandIn.ROUTER_SSID;
        shadowOf(wifi).setScanResults(Collections.singletonList(router));
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi is set both as the active network and as the TYPE_WIFI entry, so
        // either ConnectivityManager lookup sees it connected.
        shadowOf(network).setActiveNetworkInfo(connected);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** Waits for the next start of an activity of that class and opens it. */
    private static <T extends android.app.Activity> T next(final Class<T> type) throws Exception {
        // A one-element array lets the Callable hand the intent it found back to this method.
        final Intent[] intent = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // started returns null until a start of that class is recorded, so the wait keeps
                // polling.
                intent[0] = started(type);
                return intent[0] != null;
            }
        });
        // The activity is built with the started intent, so the extras that the previous screen
        // put on it reach the new one.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    @Test
    public void unbindsTheBoxThenBindsItAgain() throws Exception {
        V1TestSupport.loggedIn();
        V1TestSupport.readyUnit();
        UnBindDeviceActivity unbind = Robolectric.buildActivity(UnBindDeviceActivity.class).setup().get();
        unbind.findViewById(R.id.unbind_layout).performClick();
        // The unbind row opens a confirmation dialog; rightBtn is the button that confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        next(MainActivity.class);
        assertNull(StartBoxDeviceManager.getInstance().getDeviceInfoByMac(Devices.BOX_MAC));
        // After the box is removed, the current device moves to the air conditioner.
        assertEquals(Devices.AC_MAC, StartBoxDeviceManager.getInstance().getCurrentDeviceMac());

        phoneOnHomeWifi();
        // bind_confirm_button starts binding; the text button on the same screen opens the help
        // screen instead.
        Robolectric.buildActivity(BindDeviceActivity.class).setup().get().findViewById(R.id.bind_confirm_button).performClick();
        ConnectWifiActivity wifi = next(ConnectWifiActivity.class);
        // The SSID field shows the network that phoneOnHomeWifi set as connected.
        assertEquals(DeviceStandIn.ROUTER_SSID, ((TextView) wifi.findViewById(R.id.bind_wifi_username)).getText().toString());
        ((EditText) wifi.findViewById(R.id.bind_wifi_password)).setText(DeviceStandIn.ROUTER_PASSWORD);
        wifi.findViewById(R.id.bind_start_connect_button).performClick();

        final ConnectingBoxActivity connecting = next(ConnectingBoxActivity.class);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Binding runs in the background; the success layout appears only once the box has
                // been found.
                return connecting.findViewById(R.id.bind_success_layout).getVisibility() == View.VISIBLE;
            }
        });
        // StarboxApplication.mBindgingDevice holds the device that was just bound.
        assertEquals(Devices.BOX_MAC, StarboxApplication.mBindgingDevice.getMac());
        connecting.findViewById(R.id.bind_success_confirm_button).performClick();

        CityListActivity city = next(CityListActivity.class);
        final ListView cities = (ListView) city.findViewById(R.id.lvContact);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list loads asynchronously; the count must exceed the header count so that at
                // least one city row exists, for example two items with one header.
                return cities.getAdapter() != null && cities.getAdapter().getCount() > cities.getHeaderViewsCount();
            }
        });
        // Position getHeaderViewsCount() is the first row after the headers, which is the first
        // city.
        cities.performItemClick(null, cities.getHeaderViewsCount(), 0);
        SelectRoomActivity rooms = next(SelectRoomActivity.class);
        ((ListView) rooms.findViewById(R.id.selectroom_listview)).performItemClick(null, 3, 3);
        // After the row at position 3 is clicked, the right text button confirms the room; the
        // name checked at the end is 书房.
        rooms.findViewById(R.id.selectroom_rightTextBtn).performClick();
        next(MainActivity.class);
        assertEquals(Devices.BOX_MAC, StartBoxDeviceManager.getInstance().getCurrentDeviceMac());

        // Logging in again reloads the user's devices, so the checks below see what the cloud now
        // holds for the box.
        V1TestSupport.logIn();
        assertNotNull(StartBoxDeviceManager.getInstance().getDeviceInfoByMac(Devices.BOX_MAC));
        assertEquals("书房", StartBoxDeviceManager.getInstance().getDeviceInfoByMac(Devices.BOX_MAC).getName());
    }

    @Test
    public void bindingNeedsWifi() throws Exception {
        V1TestSupport.loggedIn();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, binding must stop at the first screen.
        shadowOf(network).setActiveNetworkInfo(null);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        bind.findViewById(R.id.bind_confirm_button).performClick();
        assertEquals(bind.getString(R.string.no_wifi_tip), ShadowToast.getTextOfLatestToast());
        // Besides the toast, no Wi-Fi screen has been started.
        assertNull(started(ConnectWifiActivity.class));
    }
}
