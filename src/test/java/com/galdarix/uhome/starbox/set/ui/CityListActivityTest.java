package com.galdarix.uhome.starbox.set.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pick a city: the city list loads, and picking one moves the current device to that city on the
 * cloud and closes the list with the "city changed" result; without a logged-in user it is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    /** A phone with GPS off: the list offers no located city (Robolectric on SDK 35 drops GpsStatus whatever the target SDK; a phone keeps it for target 23). */
    @Before
    public void gpsOff() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @Test
    public void picksTheDevicesCity() throws Exception {
        V1TestSupport.loggedIn();
        final CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        final ListView cities = (ListView) activity.findViewById(R.id.lvContact);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cities.getAdapter() != null && cities.getAdapter().getCount() > cities.getHeaderViewsCount();
            }
        });
        cities.performItemClick(null, cities.getHeaderViewsCount(), 0);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(CityListActivity.CHANGE_CITY_OK_CODE, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutALoggedInUserNothingChanges() {
        StarboxApplication.getApplication().setBaseUser(null);
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class).setup().get();
        assertEquals(activity.getString(R.string.native_login), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
