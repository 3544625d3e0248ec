/*
 * Tests the good-sleep curve screen for indoor unit 1 of the box. setUp replaces the device
 * manager's list with a single StarBox-typed device whose MAC carries the "_1-1" suffix and makes
 * it current, so the screen works on that unit. storeSleepData writes a sleepData string to the
 * cloud through the biz client and blocks until either callback has fired, so it must run before
 * open(). open() builds the activity and waits for the loading dialog, after which labelList,
 * valueList and the chart can be read directly.
 */
package com.galdarix.uhome.starbox.device.starbox;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.github.mikephil.charting.data.LineData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Devices;

/**
 * The good-sleep curve of a StarBox indoor unit: the device's sleepData is drawn as a curve in
 * time order (the early-morning hours after the evening ones, a padding point at each end); a
 * unit without sleep data starts with the night of the cloud's factory curve.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSleepSetActivityTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
        Device unit = new Device();
        unit.mac = Devices.BOX_MAC + "_1-1";
        unit.type = new DeviceType();
        unit.type.typeIdentifier = Device.TYPE_COMPLEX_STAR_BOX;
        List<Device> list = new ArrayList<Device>();
        list.add(unit);
        UserDeviceManager_ manager = UserDeviceManager_.getInstance_(context);
        manager.setDeviceList(list);
        // The current selection uses the device's own getters, which keeps it consistent with the
        // single entry just put in the list.
        manager.setCurrentDevMac(unit.getMac(), unit.getSubNo());
    }

    void storeSleepData(String value) throws Exception {
        // Both callbacks store into the AtomicReference, so the wait ends on either outcome and
        // the value is safely seen from the polling thread.
        final AtomicReference<Object> result = new AtomicReference<>();
        BizRestClient_.getInstance_(context).op("sleepData", value, Devices.BOX_MAC, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                result.set(resultBean);
            }

            @Override
            public void fail(HaierRestClientException exception) {
                result.set(exception);
            }
        });
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.get() != null;
            }
        });
    }

    GoodSleepSetActivity_ open() throws Exception {
        GoodSleepSetActivity_ activity = Robolectric.buildActivity(GoodSleepSetActivity_.class).setup().get();
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoadingDialog.isShowing();
            }
        });
        return activity;
    }

    @Test
    public void theCurveFollowsTheNight() throws Exception {
        // Entries are separated by "|" and given out of order, 06:00 first; the last field of each
        // is the level that is drawn.
        storeSleepData("1-1_06:00_202002_14|1-1_22:00_202002_13|1-1_23:00_202002_12");
        GoodSleepSetActivity_ activity = open();

        // The night is put in order: 22:00 and 23:00 come before 06:00, and "-" pads each end.
        assertEquals(Arrays.asList("-", "22:00", "23:00", "06:00", "-"), activity.labelList);
        // levels are drawn 40 higher, the ends at 60
        assertEquals(Arrays.asList(60, 53, 52, 54, 60), activity.valueList);
        LineData data = activity.chart.getData();
        assertEquals(5, data.getDataSets().get(0).getEntryCount());
        // Index 0 is the padding point, so x index 1 is the first real point, 22:00, and its value
        // 53 matches valueList.
        assertEquals(53f, data.getDataSets().get(0).getEntryForXIndex(1).getVal(), 0f);
    }

    @Test
    public void aUnitWithoutACurveStartsWithTheNightOfTheFactoryCurve() throws Exception {
        // This test stores no sleepData, so the screen falls back to the factory curve's hours
        // from 22:00 through 06:00: nine hours plus two padding labels, eleven in all.
        GoodSleepSetActivity_ activity = open();
        assertEquals(View.VISIBLE, activity.scrollView.getVisibility());
        assertEquals(Arrays.asList("-", "22:00", "23:00", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "-"),
                activity.labelList);
        // The first real point, at 22:00, is the factory value 27 plus the same offset of 40.
        assertEquals(Integer.valueOf(27 + 40), activity.valueList.get(1));
    }
}
