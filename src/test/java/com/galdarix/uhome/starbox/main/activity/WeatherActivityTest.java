/*
 * Checks that the weather screen shows the weather for the current device's city. setUp starts the
 * cloud server once and injects the preference helper as the application does. It then registers a
 * single AC-type device with a location and makes it the device manager's current device. The test
 * builds the activity and polls the main looper until the city label is filled, because the
 * weather arrives asynchronously.
 */
package com.galdarix.uhome.starbox.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceLocation;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.PreferHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.cloud.CloudServer;

/**
 * The weather page that the AC page's weather row opens: the current device's city weather from
 * the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Before
    public void setUp() {
        CloudServer.startOnce();
        // what the application does at start
        PreferHelper.inject(RuntimeEnvironment.getApplication());
        Device device = new Device();
        device.mac = "0007A8B1C2E4";
        device.type = new DeviceType();
        device.type.typeIdentifier = Device.TYPE_BIZ_AC_0;
        // The city asserted below comes from this location, given as a code plus longitude and
        // latitude strings.
        device.location = new DeviceLocation("101010100", "116.40", "39.90");
        List<Device> list = new ArrayList<Device>();
        list.add(device);
        UserDeviceManager_ manager = UserDeviceManager_.getInstance_(RuntimeEnvironment.getApplication());
        manager.setDeviceList(list);
        manager.setCurrentDevMac(device.getMac(), device.getSubNo());
    }

    @Test
    public void showsTheWeatherOfTheDevicesCity() throws Exception {
        WeatherActivity_ activity = Robolectric.buildActivity(WeatherActivity_.class).setup().get();
        TextView city = (TextView) activity.findViewById(R.id.id_city_name);
        // Polls up to 300 times, 50 ms apart, for about 15 s in all. Each round idles the main
        // looper so posted results reach the views, and the loop stops early once the city text
        // matches.
        for (int i = 0; i < 300 && !"北京".contentEquals(city.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Asserted after the loop, so a timeout fails here and reports the actual text instead of
        // passing silently.
        assertEquals("北京", city.getText().toString());
        // the wind: a direction and its grade, 级 once
        assertTrue(activity.txtWind.getText().toString().matches("\\D+风\\d级"));
    }
}
