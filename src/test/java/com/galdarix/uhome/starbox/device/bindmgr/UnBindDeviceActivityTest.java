/*
 * Loads the demo user's devices, unbinds the air conditioner from the list screen and checks three
 * places: the local ORMLite device table, the app's main device list and a fresh fetch from the
 * cloud. The static helpers find a list row, a dialog button and table rows by MAC or text. Each
 * reports a miss as -1, null or false instead of throwing.
 */
package com.galdarix.uhome.starbox.device.bindmgr;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.uhome.starbox.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.sql.SQLException;
import java.util.List;

import standin.Devices;

/**
 * Unbinding: the confirmed device leaves the user's devices in the cloud and in the local device
 * table.
 */
@RunWith(RobolectricTestRunner.class)
public class UnBindDeviceActivityTest {

    /**
     * Linear scan over the adapter that returns the first row whose Device MAC equals mac; every
     * item must be a Device, or the cast throws.
     */
    static int rowOf(ListAdapter adapter, String mac) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Device) adapter.getItem(i)).getMac().equals(mac)) {
                return i;
            }
        }
        return -1;
    }

    static Button buttonWithText(View view, String text) {
        // Depth-first, pre-order search of the view tree; contentEquals compares the label's
        // characters, so a Spanned label still matches a plain String.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<Device> localDevices(Context context) throws SQLException {
        // OpenHelperManager counts the helper's users; releasing in finally keeps that count
        // balanced even when the query throws.
        DatabaseHelper helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        try {
            return helper.getDao(Device.class).queryForAll();
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    static boolean holds(List<Device> devices, String mac) {
        for (Device device : devices) {
            if (device.getMac().equals(mac)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aConfirmedUnbindRemovesTheDevice() throws SQLException {
        Context context = RuntimeEnvironment.getApplication();
        String user = SignedIn.demoUser();
        // The wait on the next line relies on this fetch filling UserDeviceManager, so the list
        // screen starts with devices.
        BizRestClient_.getInstance_(context).getUserDevices(user, null);
        SignedIn.waitFor("the user's devices", () -> !UserDeviceManager_.getInstance_(context).getAllMainDevice().isEmpty());

        UnBindDeviceActivity_ activity = Robolectric.buildActivity(UnBindDeviceActivity_.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.id_device_list);
        int row = rowOf(list.getAdapter(), Devices.AC_MAC);
        assertTrue(row >= 0);
        assertTrue(holds(localDevices(context), Devices.AC_MAC));

        // getView builds the row found by MAC and its unbind control is clicked; the confirm
        // button is then found by the ok text in the latest dialog.
        list.getAdapter().getView(row, null, list).findViewById(R.id.id_tv_unbind_op).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        buttonWithText(confirm.getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();

        SignedIn.waitFor("the device to leave the local table", () -> {
            try {
                return !holds(localDevices(context), Devices.AC_MAC);
            } catch (SQLException e) {
                // A checked SQLException is rethrown as an AssertionError, so a broken query fails
                // the test.
                throw new AssertionError(e);
            }
        });
        // The box stays in the table: only the confirmed device is removed.
        assertTrue(holds(localDevices(context), Devices.BOX_MAC));
        // the app's device list (the home's tabs), reloaded, drops it
        SignedIn.waitFor("the reloaded list, the box without it", () -> holds(UserDeviceManager_.getInstance_(context).getAllMainDevice(), Devices.BOX_MAC)
                && !holds(UserDeviceManager_.getInstance_(context).getAllMainDevice(), Devices.AC_MAC));
        // the cloud no longer lists it for the user
        UserDeviceManager_.getInstance_(context).clear();
        // Because the manager was cleared, the non-empty wait can pass only once the cloud
        // answers, so the last check reads the server's list.
        BizRestClient_.getInstance_(context).getUserDevices(user, null);
        SignedIn.waitFor("the reloaded devices", () -> !UserDeviceManager_.getInstance_(context).getAllMainDevice().isEmpty());
        assertFalse(holds(UserDeviceManager_.getInstance_(context).getAllMainDevice(), Devices.AC_MAC));
    }
}

