package com.galdarix.uhome.starbox.device.starbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.BizRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostSmartCurveResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceType;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V2TestSupport;
import com.galdarix.uhome.starbox.common.utils.LoadingDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Devices;

/**
 * The sleep curve of the StarBox: the hourly curve from the cloud is drawn (temperatures doubled on
 * the line that can be edited), a point dragged to another temperature is saved to the cloud, and
 * a curve that cannot be loaded or saved shows the error.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepCurveLineActivityTest {

    Context context;

    @Before
    public void setUp() throws Exception {
        context = V2TestSupport.loggedIn();
    }

    void current(String mac) {
        Device unit = new Device();
        unit.mac = mac + "_1-1";
        unit.type = new DeviceType();
        unit.type.typeIdentifier = Device.TYPE_COMPLEX_STAR_BOX;
        List<Device> list = new ArrayList<Device>();
        list.add(unit);
        UserDeviceManager_ manager = UserDeviceManager_.getInstance_(context);
        manager.setDeviceList(list);
        manager.setCurrentDevMac(unit.getMac(), unit.getSubNo());
    }

    SleepCurveLineActivity_ open() throws Exception {
        SleepCurveLineActivity_ activity = Robolectric.buildActivity(SleepCurveLineActivity_.class).setup().get();
        // Loading and saving both show the same dialog, so this shared wait keeps the tests from
        // reading the chart before the cloud's reply has been applied.
        waitForDialog();
        return activity;
    }

    static void waitForDialog() throws Exception {
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !LoadingDialog.isShowing();
            }
        });
    }

    static LineDataSet temperatures(SleepCurveLineActivity activity) {
        // Index 2 is the third data set; the tests treat it as the editable temperature line, the
        // one whose values are checked doubled below.
        return activity.chart.getData().getDataSets().get(2);
    }

    /** Touches the point of the hour and drags it to the height of the value. */
    static void drag(LineChart chart, Entry point, float toValue) {
        // getPosition maps an entry to pixel coordinates on the left axis. Converting a new entry
        // with the same x index and the target value gives a point straight above or below the
        // original, so the drag changes only the value.
        PointF from = chart.getPosition(point, YAxis.AxisDependency.LEFT);
        PointF to = chart.getPosition(new Entry(toValue, point.getXIndex()), YAxis.AxisDependency.LEFT);
        // All three events share one down time, as a single gesture must: DOWN on the point, MOVE
        // to the target 50 ms later, UP there at 100 ms.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to.x, to.y, 0));
    }

    PostSmartCurveResultBean cloudCurve() throws Exception {
        // Success and failure both store their object, so the wait ends either way; the value is
        // shared with the polling thread through the AtomicReference.
        final AtomicReference<Object> answer = new AtomicReference<>();
        BizRestClient_.getInstance_(context).querySmartCurve(Devices.BOX_MAC, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                answer.set(resultBean);
            }

            @Override
            public void fail(HaierRestClientException exception) {
                answer.set(exception);
            }
        });
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer.get() != null;
            }
        });
        // The cast expects the success bean; if the query failed, the stored exception makes the
        // cast throw ClassCastException and the test errors.
        return (PostSmartCurveResultBean) answer.get();
    }

    @Test
    public void aDraggedPointIsSavedToTheCloud() throws Exception {
        current(Devices.BOX_MAC);
        SleepCurveLineActivity_ activity = open();

        LineDataSet line = temperatures(activity);
        // There is one entry per hour, and x index 3 is labelled 03:00.
        assertEquals(24, line.getEntryCount());
        assertEquals("03:00", activity.chart.getData().getXVals().get(3));
        // 27 degrees at 3 o'clock, drawn doubled
        assertEquals(54f, line.getEntryForXIndex(3).getVal(), 0f);

        // The target is 52.5, that is 26.25 degrees. The point ends at 52, or 26 degrees, and that
        // whole degree is what reaches the cloud for hour 3.
        drag(activity.chart, line.getEntryForXIndex(3), 52.5f);
        assertEquals(52, (int) line.getEntryForXIndex(3).getVal());
        waitForDialog();

        // t3 now carries 26 while t4 keeps 27, so only the dragged hour changed; each cloudCurve
        // call runs a fresh query.
        assertEquals("3_03:00_30d001_26_30d005_30d001_55", cloudCurve().data.args.t3);
        assertEquals("4_04:00_30d001_27_30d005_30d001_55", cloudCurve().data.args.t4);
        // No toast at all means the save reported no error.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aDeviceOfAnotherUserHasNoCurve() throws Exception {
        // Here the current device is NEW_AC_MAC. The cloud refuses its curve, so the chart is
        // given no data and the operation-error string is toasted.
        current(Devices.NEW_AC_MAC);
        SleepCurveLineActivity_ activity = open();

        assertNull(activity.chart.getData());
        assertEquals(context.getString(R.string.string_op_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveShowsTheErrorAndClearsTheSelection() throws Exception {
        current(Devices.BOX_MAC);
        SleepCurveLineActivity_ activity = open();
        LineDataSet line = temperatures(activity);

        // the box is unbound meanwhile (as from another phone)
        final AtomicReference<Object> unbound = new AtomicReference<>();
        // The unbind uses NONE_SUB_NO for the whole box. The wait only accepts a
        // HaierBaseResultBean, so a failed unbind never satisfies it.
        CommonRestClient_.getInstance_(context).unbindDevice(Devices.BOX_MAC, Device.NONE_SUB_NO, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean resultBean) {
                unbound.set(resultBean);
            }

            @Override
            public void fail(HaierRestClientException exception) {
                unbound.set(exception);
            }
        });
        V2TestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unbound.get() instanceof HaierBaseResultBean;
            }
        });

        // Hour 10 is dragged to 40.5, or 20.25 degrees. The curve was loaded before the unbind, so
        // it is shown, but saving it now fails.
        drag(activity.chart, line.getEntryForXIndex(10), 40.5f);
        waitForDialog();

        assertEquals(context.getString(R.string.string_op_error), ShadowToast.getTextOfLatestToast());
        // After the failed save the line's selected entry is cleared as well as the error being
        // toasted.
        assertNull(line.getSelectedEntry());
    }
}
