package com.galdarix.uhome.starbox.device.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Devices;

/**
 * Picking a city in the device settings: the list comes from city.db in sections by initial, the
 * location row shows where the phone is, a search narrows the list, and the city picked is saved
 * for the device in the cloud and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

    @Test
    public void aSearchedCityIsSavedForTheDevice() {
        Context context = RuntimeEnvironment.getApplication();
        String user = SignedIn.demoUser();
        SignedIn.loadDevices(user);

        Intent intent = CitySelectActivity_.intent(context).deviceId(Devices.AC_MAC)
                .mode(CitySelectActivity.SETTING_MODE).get();
        CitySelectActivity_ activity = Robolectric.buildActivity(CitySelectActivity_.class, intent).setup().get();
        PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.list_view);
        SignedIn.waitFor("the city list", () -> list.getAdapter() != null);
        // the first row of the first section is its letter, the location row names the city found
        assertEquals(1, activity.mAdaptor.getItemViewType(0));
        SignedIn.waitFor("the location", () -> "北京".contentEquals(((TextView) list.findViewById(R.id.id_search_city_name)).getText()));

        ((EditText) activity.findViewById(R.id.id_search_view)).setText("qing");
        SignedIn.waitFor("the search result", () -> activity.mListItems.size() == 2);
        // list position 0 is the header with location and hot cities, 1 the section row "Q"
        shadowOf(list).performItemClick(2);

        SignedIn.waitFor("the screen to close", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("青岛", shadowOf(activity).getResultIntent().getStringExtra("cityName"));
        SignedIn.loadDevices(user);
        assertEquals("101120201", UserDeviceManager_.getInstance_(context).getUserDevice(Devices.AC_MAC).location.cityCode);
        assertTrue(activity.mItems.size() > 2);
    }

    @Test
    public void aTapBesideTheHotCitiesKeepsTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = CitySelectActivity_.intent(context).deviceId(Devices.AC_MAC)
                .mode(CitySelectActivity.SETTING_MODE).get();
        CitySelectActivity_ activity = Robolectric.buildActivity(CitySelectActivity_.class, intent).setup().get();
        PinnedHeaderListView list = (PinnedHeaderListView) activity.findViewById(R.id.list_view);
        SignedIn.waitFor("the city list", () -> list.getAdapter() != null);
        // list position 0 is the header with location and hot cities
        shadowOf(list).performItemClick(0);
        assertFalse(activity.isFinishing());
    }
}
