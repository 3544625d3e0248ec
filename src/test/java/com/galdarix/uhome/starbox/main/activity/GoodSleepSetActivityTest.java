/*
 * Checks the good-sleep curve screen against the cloud. `await()` turns a callback request of the
 * business client into a blocking call, and `sleepDataOnTheCloud()` reads back the unit's
 * sleepData attribute. The test stores a three-point curve, powers unit 1 on from its home page,
 * picks the sleep scene and opens the curve. It then checks the 06:00 point, drags that point, and
 * compares the cloud's stored string with the expected one.
 */
package com.galdarix.uhome.starbox.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.udev.ac.StarBoxOperation_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.Loading;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.starbox.main.MainActivity_;
import com.galdarix.uhome.starbox.main.view.HomePages;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Devices;

/**
 * The good-sleep curve of the V3 home (the smart air conditioner in its good-sleep scene opens
 * it): the unit's sleep data from the cloud is drawn, and a point dragged to another level takes
 * the place of that time's point in the cloud's curve.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodSleepSetActivityTest {

    /**
     * Points are separated by "|" and fields by "_". The last field of each point is its level,
     * which the chart draws raised by 40: the 06:00 level 14 is asserted as 54 below.
     */
    static final String SLEEP = "1-1_22:00_202002_13|1-1_23:00_202002_12|1-1_06:00_202002_14";

    /** The cloud's answer to a request of the app's business client. */
    public static HaierBaseResultBean await(java.util.function.Consumer<RestClientCallback> request) {
        // Holds either the result bean or the exception. Null means no answer has arrived yet,
        // which is what the wait polls on.
        final AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean bean) {
                result.set(bean);
            }

            @Override
            public void fail(HaierRestClientException e) {
                result.set(e);
            }
        });
        SignedIn.waitFor("the cloud", () -> result.get() != null);
        // On failure, the message is the exception's text, so the cloud's error shows in the test
        // report.
        assertTrue(String.valueOf(result.get()), result.get() instanceof HaierBaseResultBean);
        return (HaierBaseResultBean) result.get();
    }

    static String sleepDataOnTheCloud(BizRestClient_ biz) {
        // Finds the attribute group named after unit 1 of the box and returns its "sleepData"
        // value. Null is returned when either the group or the attribute is missing.
        PostAttrsResultBean attrs = (PostAttrsResultBean) await(cb -> biz.attrs(Devices.BOX_MAC, cb));
        for (int i = 0; i < attrs.list.length; i++) {
            if ((Devices.BOX_MAC + "_1-1").equals(attrs.list[i].name)) {
                for (AttrBean bean : attrs.list[i].stutus) {
                    if ("sleepData".equals(bean.name)) {
                        return bean.value;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void theCurveOfTheUnitIsDrawnAndADraggedPointGoesToTheCloud() {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity_ home = HomePages.home();
        final BizRestClient_ biz = BizRestClient_.getInstance_(context);
        // Seeds the cloud with the known curve before the page opens, so the screen draws exactly
        // these three points.
        await(cb -> biz.op("sleepData", SLEEP, Devices.BOX_MAC, cb));
        final View page = HomePages.page(home, Devices.BOX_MAC, 1);
        HomePages.tapPower(page);
        // the page takes the scene once the app knows the unit is on
        SignedIn.waitFor("the unit on", () -> StarBoxOperation_.getInstance_(context).isPowerOn(Devices.BOX_MAC, 1));
        page.findViewById(R.id.layout_smart_scene).performClick();
        HomePages.pick("睡眠");
        SignedIn.waitFor("the good-sleep scene", () -> page.findViewById(R.id.layout_good_sleep).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.layout_good_sleep).performClick();
        GoodSleepSetActivity_ sleep = Robolectric.buildActivity(GoodSleepSetActivity_.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Both conditions are needed: loading must be over and the 06:00 label present before the
        // chart data is read.
        SignedIn.waitFor("the curve", () -> !Loading.isShowing() && sleep.timeList.contains("06:00"));
        assertEquals(View.VISIBLE, sleep.hScrollView.getVisibility());
        // points before the current hour stay; the last point of the night can be dragged at any hour
        int at = sleep.timeList.indexOf("06:00");
        LineData data = sleep.mChart.getData();
        Entry point = data.getDataSets().get(0).getEntryForXIndex(at);
        assertEquals(54f, point.getVal(), 0f);

        // Converts the point to screen pixels and drives the drag handlers directly. Subtracting
        // 1000 from y moves the finger far upward.
        PointF p = sleep.mChart.getPosition(point, YAxis.AxisDependency.LEFT);
        sleep.onDown(p.x, p.y);
        sleep.onMove(p.x, p.y - 1000);
        // The level is read back from the moved entry as value minus 40. It must differ from 14,
        // or the expected string would not prove that a change was sent.
        final int level = (int) point.getVal() - 40;
        assertNotEquals(14, level);
        sleep.onUp();
        SignedIn.waitFor("the answer of the cloud", () -> !Loading.isShowing());
        // The first two points are unchanged. The dragged point carries the new level and gains
        // two more fields.
        assertEquals("1-1_22:00_202002_13|1-1_23:00_202002_12|1-1_06:00_202002_" + level + "_302003_302001",
                sleepDataOnTheCloud(biz));
    }
}
