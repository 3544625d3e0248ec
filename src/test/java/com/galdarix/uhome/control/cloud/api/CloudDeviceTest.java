/*
 * Exercises CloudManager and CloudDevice against DeviceStandIn. setUp resets DeviceStandIn and
 * creates a new CloudManager on a worker thread. connect then creates a device, attaches a Heard
 * listener and brings the device online until it reports READY. Listener events and command
 * answers are queued by Heard and Result and read with next, which idles the main looper. Some
 * tests feed JSON packages straight into the PackageReceiver singleton to drive how reports are
 * routed.
 */
package com.galdarix.uhome.control.cloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.control.base.core.AlarmInfo;
import com.galdarix.uhome.control.base.core.AuthCallback;
import com.galdarix.uhome.control.base.core.AttrInfo;
import com.galdarix.uhome.control.base.core.ControlDevice;
import com.galdarix.uhome.control.base.core.DeviceListener;
import com.galdarix.uhome.control.base.core.DeviceStatus2;
import com.galdarix.uhome.control.base.model.Argument;
import com.galdarix.uhome.control.base.model.SendCallback;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The cloud control path against the device stand-in: a device connected through the cloud
 * becomes READY with its attributes; writes change the device and come back as attribute
 * reports; reads answer the value; the AC box's sub-devices appear and are controlled one by one;
 * alarms are reported and stopped; requests to a device off the network time out.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTest {

    /**
     * Made anew in setUp for each test.
     */
    private CloudManager manager;

    /** What one device's listener heard. */
    static class Heard implements DeviceListener {
        /**
         * One queue per kind of listener event, so a test can wait on one kind without events of
         * the others getting in the way.
         */
        final BlockingQueue<DeviceStatus2> status = new LinkedBlockingQueue<>();
        final BlockingQueue<HashMap<String, AttrInfo>> attrs = new LinkedBlockingQueue<>();
        final BlockingQueue<List<AlarmInfo>> alarms = new LinkedBlockingQueue<>();
        final BlockingQueue<ArrayList<ControlDevice>> subs = new LinkedBlockingQueue<>();

        @Override
        public void onDeviceStatusChanged(ControlDevice device, DeviceStatus2 s, ErrorConst err) {
            status.add(s);
        }

        @Override
        public void onAttributesChanged(HashMap<String, AttrInfo> changed) {
            attrs.add(changed);
        }

        @Override
        public void onAlarmsChanged(List<AlarmInfo> list) {
            alarms.add(list);
        }

        @Override
        public void onSubDevicesChanged(ArrayList<ControlDevice> list) {
            subs.add(list);
        }
    }

    /**
     * Queues each answer passed to the ErrorCallback.
     */
    static class Result implements ErrorCallback {
        final BlockingQueue<ErrorConst> got = new LinkedBlockingQueue<>();

        @Override
        public void callback(ErrorConst err) {
            got.add(err);
        }
    }

    /** Runs the main looper until the queue has an element (the SDK answers on the main thread). */
    static <T> T next(BlockingQueue<T> queue, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Polling in 20 ms slices lets the looper be idled again between waits, so answers
            // posted meanwhile still get run.
            T t = queue.poll(20, TimeUnit.MILLISECONDS);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Skips any status other than wanted. It stops at the first wanted status, or once 5 seconds
     * pass with no status at all, in which case the assert then fails on null.
     */
    static void awaitStatus(Heard heard, DeviceStatus2 wanted) throws InterruptedException {
        DeviceStatus2 s;
        do {
            s = next(heard.status, 5000);
        } while (s != null && s != wanted);
        assertEquals(wanted, s);
    }

    @Before
    public void setUp() throws Exception {
        // the app's SDK makes and connects its own device of each mac that it finds on the LAN
        SignedIn.appSdkStopped();
        // Puts every device back to its starting values, so values such as the 26 read below hold
        // in every test.
        DeviceStandIn.get().reset();
        final Context context = RuntimeEnvironment.getApplication();
        // the cloud user is started off the main thread, as the device manager does
        manager = Executors.newSingleThreadExecutor().submit(new Callable<CloudManager>() {
            @Override
            public CloudManager call() {
                return CloudManager.create(context, "starbox-app", "user-1", 0);
            }
        }).get(5, TimeUnit.SECONDS);
        // Runs whatever create posted to the main looper before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CloudDevice connect(String mac, String typeId, Heard heard) throws InterruptedException {
        // The listener is set before going online so that no status change, READY included, is
        // missed.
        CloudDevice device = manager.createDevice(mac, typeId);
        device.setListener(heard);
        Result connected = new Result();
        device.setOnlineState(true, connected);
        // The online call answers first; READY follows later as a separate status event.
        assertEquals(ErrorConst.RET_USDK_OK, next(connected.got, 3000));
        awaitStatus(heard, DeviceStatus2.STATUS_READY);
        return device;
    }

    @Test
    public void connectedDeviceIsReadyAndItsWritesComeBackAsAttributeReports() throws Exception {
        Heard heard = new Heard();
        CloudDevice ac = connect(Devices.AC_MAC, Devices.TYPE_HOME_AC, heard);
        // By the time READY is seen the attributes are filled, and 20200E starts at 26.
        assertEquals("26", ac.getAttributes().get("20200E").getValue());
        // Drops the reports from connecting, so the next one taken is the report of this write.
        heard.attrs.clear();

        Result written = new Result();
        ac.sendSimpleCommand("202002", "202002", written);   // power on
        assertEquals(ErrorConst.RET_USDK_OK, next(written.got, 3000));
        HashMap<String, AttrInfo> changed = next(heard.attrs, 3000);
        assertNotNull(changed);
        // The report holds the written attribute and also 202001, the latter with an empty value.
        assertEquals("202002", changed.get("202002").getValue());
        assertEquals("", changed.get("202001").getValue());
        // attr reads the value DeviceStandIn holds, here for number 0; the same call with 9 and 10
        // reads the box's sub-devices below.
        assertEquals("202002", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "202002"));

        final BlockingQueue<List<Argument>> read = new LinkedBlockingQueue<>();
        final BlockingQueue<ErrorConst> readErr = new LinkedBlockingQueue<>();
        SendCallback reader = new SendCallback() {
            @Override
            public void callback(ErrorConst err, List<Argument> list) {
                readErr.add(err);
                read.add(list);
            }
        };
        ac.readAttribute("20200E", reader);
        assertEquals(ErrorConst.RET_USDK_OK, next(readErr, 3000));
        // poll needs no wait: the callback adds the error before the list, so once the error has
        // been taken the list is already queued.
        assertEquals("26", read.poll().get(0).getValue());

        ac.readAttribute("nope00", reader);
        assertEquals(ErrorConst.ERR_USDK_INVALID_COMMAND, next(readErr, 3000));
        // An unknown attribute still gets a callback, carrying ERR_USDK_INVALID_COMMAND and an
        // empty list rather than null.
        assertTrue(read.poll().isEmpty());
    }

    @Test
    public void boxReportsItsSubDevicesAndEachIsControlledAlone() throws Exception {
        Heard heard = new Heard();
        CloudDevice box = connect(Devices.BOX_MAC, Devices.TYPE_STAR_BOX, heard);
        // Sub-devices may be reported in more than one step, so the list is checked again after
        // each event or 100 ms pause, for up to 3 seconds.
        long end = System.currentTimeMillis() + 3000;
        while ((box.getSubDeviceList() == null || box.getSubDeviceList().size() < 2) && System.currentTimeMillis() < end) {
            next(heard.subs, 100);
        }
        assertTrue(box.isMainDevice());
        assertEquals(2, box.getSubDeviceList().size());
        ControlDevice sub9 = box.getSubDevice(9);
        // A sub-device's composite id is the box mac, a dash and its number, for example BOX_MAC +
        // "-9".
        assertEquals(Devices.BOX_MAC + "-9", sub9.getCompositeId());
        Heard heardSub = new Heard();
        // Reports for sub-device 9 go to this listener, not to the box's listener.
        sub9.setListener(heardSub);

        Result written = new Result();
        // Writes 22 to 20d003 on sub-device 9 only, the one number in the list.
        box.sendCommandWithSubs("20d003", "22", new ArrayList<>(Arrays.asList(9)), 5, written);
        assertEquals(ErrorConst.RET_USDK_OK, next(written.got, 3000));
        HashMap<String, AttrInfo> changed = next(heardSub.attrs, 3000);
        assertEquals("22", changed.get("20d003").getValue());
        assertEquals("22", DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d003"));
        // Sub-device 10 keeps its starting 26, so the write reached only the sub-device named.
        assertEquals("26", DeviceStandIn.get().attr(Devices.BOX_MAC, 10, "20d003"));

        // a roster that no longer names sub-device 10 takes it offline
        Heard heardSub10 = new Heard();
        box.getSubDevice(10).setListener(heardSub10);
        // The roster is an attribute named subdeviceList whose value is the text of a JSON array
        // of sub-device numbers, here only 9.
        JSONArray roster = new JSONArray().put(new JSONObject().put("name", "subdeviceList").put("value", "[9]"));
        // Sent with to 1 and the box mac, and the box's cloud device acts on it, as the OFFLINE
        // awaited next shows.
        PackageReceiver.getInstance().onPackage(new JSONObject().put("cmd", "DeviceAttrNotify").put("to", 1)
                .put("devId", Devices.BOX_MAC).put("attrs", roster).toString());
        awaitStatus(heardSub10, DeviceStatus2.STATUS_OFFLINE);
        // Sub-device 9 is still named in the roster, so it stays READY.
        assertEquals(DeviceStatus2.STATUS_READY, sub9.getStatus());
    }

    @Test
    public void raisedAlarmIsReportedAndStopAlarmClearsIt() throws Exception {
        Heard heard = new Heard();
        CloudDevice ac = connect(Devices.AC_MAC, Devices.TYPE_HOME_AC, heard);

        // The alarm is raised inside DeviceStandIn for number 0 of the air conditioner.
        DeviceStandIn.get().raiseAlarm(Devices.AC_MAC, 0, Devices.ALARM_FILTER);
        List<AlarmInfo> alarms;
        do {    // the alarm query that follows the connect may still report none
            alarms = next(heard.alarms, 3000);
        } while (alarms != null && alarms.isEmpty());
        assertEquals(Devices.ALARM_FILTER, alarms.get(0).getName());
        // While the alarm is up, the device holds exactly one pending task.
        assertEquals(1, ac.getPendingTasks().size());

        Result stopped = new Result();
        // Sending 2000ZX with no arguments is what clears the alarm in this test.
        ac.sendParams("2000ZX", new ArrayList<Argument>(), stopped);
        assertEquals(ErrorConst.RET_USDK_OK, next(stopped.got, 3000));
        // An empty alarm list reports the clearing, and the pending task goes with it.
        assertTrue(next(heard.alarms, 3000).isEmpty());
        assertTrue(ac.getPendingTasks().isEmpty());
    }

    @Test
    public void requestToADeviceOffTheNetworkTimesOut() throws Exception {
        Heard heard = new Heard();
        CloudDevice ac = connect(Devices.AC_MAC, Devices.TYPE_HOME_AC, heard);
        // Takes the device off the network in DeviceStandIn; the cloud device notices this and
        // reports OFFLINE.
        DeviceStandIn.get().setOnline(Devices.AC_MAC, false);
        awaitStatus(heard, DeviceStatus2.STATUS_OFFLINE);

        Result written = new Result();
        ac.controlDevice("20200E", "20", 1, written);
        // No answer comes within 300 ms of wall time, because the looper's clock has not moved
        // yet.
        assertEquals(null, next(written.got, 300));
        // the request waits one second of the SDK's clock for its answer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ErrorConst.ERR_USDK_TIMEOUT, next(written.got, 3000));
        // The device was never reached, so 20200E still holds 26 and not the 20 that was sent.
        assertEquals("26", DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200E"));
    }

    @Test
    public void reportsOfAnotherPathAndWritesToAnUnknownDeviceAreRefused() throws Exception {
        Heard heard = new Heard();
        CloudDevice ac = connect(Devices.AC_MAC, Devices.TYPE_HOME_AC, heard);
        // Cleared so that any report seen below could only come from the package fed in here.
        heard.attrs.clear();

        // a report that came by the local path (to 2) does not touch the cloud device
        JSONArray attrs = new JSONArray().put(new JSONObject().put("name", "20200E").put("value", "17"));
        PackageReceiver.getInstance().onPackage(new JSONObject().put("cmd", "DeviceAttrNotify").put("to", 2)
                .put("devId", Devices.AC_MAC).put("attrs", attrs).toString());
        // No attribute event arrives within 500 ms.
        assertEquals(null, next(heard.attrs, 500));
        // The device's own copy keeps 26, not the 17 carried in the package.
        assertEquals("26", ac.getAttributes().get("20200E").getValue());

        Result written = new Result();
        // Called on the service directly, bypassing CloudDevice, with a device id that no device
        // created here carries.
        manager.getService().writeAttributeAsync("0007A8FFFFFF", "20200E", "20", new ArrayList<Integer>(), true, 5,
                new com.galdarix.uhome.base.api.ResultCallback() {
                    @Override
                    public void onResult(ErrorConst errorConst) {
                        written.callback(errorConst);
                    }
                });
        assertEquals(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, next(written.got, 2000));
    }

    @Test
    public void authorizingAnUnknownDeviceIsRefused() throws Exception {
        final BlockingQueue<ErrorConst> authorized = new LinkedBlockingQueue<>();
        // Authorizing with a device id that no created device carries is refused with
        // ERR_USDK_DEVICE_NOT_FOUND within 2 seconds.
        manager.getService().controlDevice("user-token", "0007A8FFFFFF", new AuthCallback() {
            @Override
            public void onResult(ErrorConst errorConst, String data) {
                authorized.add(errorConst);
            }
        });
        assertEquals(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND, next(authorized, 2000));
    }
}
