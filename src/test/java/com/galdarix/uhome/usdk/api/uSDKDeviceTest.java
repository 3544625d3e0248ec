/*
 * Exercises a device through the SDK. Before each test the SDK is started and the air conditioner
 * is found, given a Reports listener and connected until READY. Each asynchronous call answers
 * into a Result, whose await waits for the callback. The listener's lists keep every status,
 * attribute and alarm report so tests can poll them. Outcomes are checked on the callback, in the
 * SDK's cache and in the appliance's value held by DeviceStandIn.
 */
package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * A device through the SDK: connecting reads its attributes, a write changes the appliance and
 * comes back as an attribute report, its alarms reach the app, a complex device shows its
 * sub-devices; and what the SDK answers for a wrong attribute and a device gone off the network.
 */
@RunWith(RobolectricTestRunner.class)
public class uSDKDeviceTest {

    /** What a device told its listener. */
    static class Reports implements IuSDKDeviceListener {
        /**
         * The lists are synchronized because the SDK calls the listener from its own threads while
         * the test polls them. reported and alarmed lock the list while iterating, as
         * Collections.synchronizedList requires for iteration.
         */
        final List<uSDKDeviceStatusConst> statuses = Collections.synchronizedList(new ArrayList<uSDKDeviceStatusConst>());
        final List<uSDKDeviceAttribute> attributes = Collections.synchronizedList(new ArrayList<uSDKDeviceAttribute>());
        final List<uSDKDeviceAlarm> alarms = Collections.synchronizedList(new ArrayList<uSDKDeviceAlarm>());

        @Override
        public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int statusCode) {
            statuses.add(status);
        }

        @Override
        public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> list) {
            attributes.addAll(list);
        }

        @Override
        public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> list) {
            alarms.addAll(list);
        }

        @Override
        public void onDeviceBaseInfoChange(uSDKDevice device) {
        }

        @Override
        public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDevices) {
        }

        /**
         * True if any report so far had this name and value. For example, reported("20200E", "25")
         * holds once the write to 25 has been reported, even if a later report changed the value
         * again.
         */
        boolean reported(String name, String value) {
            synchronized (attributes) {
                for (uSDKDeviceAttribute a : attributes) {
                    if (a.getName().equals(name) && a.getValue().equals(value)) {
                        return true;
                    }
                }
            }
            return false;
        }

        boolean alarmed(String code) {
            synchronized (alarms) {
                for (uSDKDeviceAlarm a : alarms) {
                    if (a.getAlarmMessage().equals(code)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /** The result of one asynchronous call. */
    static class Result implements IuSDKCallback {
        /**
         * Volatile so the waiting test thread sees what the callback thread wrote. Null means no
         * answer yet, so a null answer would not count as one.
         */
        volatile uSDKErrorConst value;

        @Override
        public void onCallback(uSDKErrorConst result) {
            value = result;
        }

        uSDKErrorConst await() throws InterruptedException {
            SdkTestSupport.waitFor("callback", () -> value != null, 20000);
            return value;
        }
    }

    private uSDKDevice ac;
    private Reports reports;

    /**
     * The listener is set before connecting so that reports caused by the connect are recorded.
     * The OK answer and STATUS_READY are awaited separately, since the callback alone is not taken
     * as the device being ready.
     */
    @Before
    public void connectTheAirConditioner() throws Exception {
        SdkTestSupport.startSdk();
        ac = SdkTestSupport.foundDevice(Devices.AC_MAC);
        reports = new Reports();
        ac.setDeviceListener(reports);
        Result connected = new Result();
        ac.connectNeedProperties(connected);
        assertEquals(uSDKErrorConst.RET_USDK_OK, connected.await());
        SdkTestSupport.waitFor("ready", () -> ac.getStatus() == uSDKDeviceStatusConst.STATUS_READY, 10000);
    }

    @Test
    public void writeChangesTheApplianceAndComesBackAsAttributeReport() throws Exception {
        // Picks a value unlike the current one so the write is a real change: a current 24 gives
        // 25, anything else gives 24. A 20200E missing from the map would throw here.
        final String target = "24".equals(ac.getAttributeMap().get("20200E").getValue()) ? "25" : "24";
        Result written = new Result();
        ac.writeAttribute("20200E", target, written);
        assertEquals(uSDKErrorConst.RET_USDK_OK, written.await());

        // The value is checked as a listener report, in the SDK's attribute map and on the
        // appliance. Index 0 addresses the air conditioner itself, as 9 and 10 address the box's
        // units below.
        SdkTestSupport.waitFor("attribute report", () -> reports.reported("20200E", target), 10000);
        assertEquals(target, ac.getAttributeMap().get("20200E").getValue());
        assertEquals(target, DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200E"));
    }

    @Test
    public void alarmOfTheApplianceReachesTheApp() throws Exception {
        // The alarm is raised on the appliance side, not through the SDK, and must then reach both
        // the listener and the device's alarm list.
        DeviceStandIn.get().raiseAlarm(Devices.AC_MAC, 0, Devices.ALARM_FILTER);

        SdkTestSupport.waitFor("alarm", () -> reports.alarmed(Devices.ALARM_FILTER), 10000);
        boolean listed = false;
        for (uSDKDeviceAlarm alarm : ac.getAlarmList()) {
            listed |= alarm.getAlarmMessage().equals(Devices.ALARM_FILTER);
        }
        assertTrue(listed);
    }

    @Test
    public void complexDeviceShowsItsUnitsAndEachTakesItsOwnCommands() throws Exception {
        final uSDKDevice box = SdkTestSupport.foundDevice(Devices.BOX_MAC);
        assertTrue(box.isComplexDevice());
        Result connected = new Result();
        box.connectNeedProperties(connected);
        assertEquals(uSDKErrorConst.RET_USDK_OK, connected.await());
        // Units 9 and 10 appear only some time after the connect, so their presence is polled.
        SdkTestSupport.waitFor("sub-devices", () -> box.getSubDeviceById(9) != null && box.getSubDeviceById(10) != null, 10000);

        Result written = new Result();
        box.getSubDeviceById(9).writeAttribute("20d001", "30d001", written);
        assertEquals(uSDKErrorConst.RET_USDK_OK, written.await());
        assertEquals("30d001", DeviceStandIn.get().attr(Devices.BOX_MAC, 9, "20d001"));
        // Unit 10 keeps 30d000: the write to unit 9 must not reach its sibling.
        assertEquals("30d000", DeviceStandIn.get().attr(Devices.BOX_MAC, 10, "20d001"));
        // the unit's report of the change is the first with its attributes: it makes the unit ready
        SdkTestSupport.waitFor("the unit ready", () -> box.getSubDeviceById(9).getStatus() == uSDKDeviceStatusConst.STATUS_READY, 10000);

        // the older API numbers the units as the app shows them
        List<String> numbers = new ArrayList<>();
        // The units that getSubDeviceById knows as 9 and 10 are expected here as numbers 1 and 2.
        for (uSDKComplexDevice unit : uSDKDeviceManager.getSingleInstance().getComplexDeviceList(Devices.BOX_MAC)) {
            numbers.add(unit.getSubDeviceNumber());
        }
        assertTrue(numbers.contains("1") && numbers.contains("2"));
    }

    @Test
    public void unknownAttributeIsRefusedAndADeviceGoneOffTheNetworkReportsOffline() throws Exception {
        Result written = new Result();
        ac.writeAttribute("29999Z", "1", written);
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_COMMAND, written.await());

        DeviceStandIn.get().setOnline(Devices.AC_MAC, false);
        // The finally puts the device back online even when the wait fails, so the next test's
        // setup can reach READY. The wait below then confirms that the device has returned.
        try {
            SdkTestSupport.waitFor("offline", () -> reports.statuses.contains(uSDKDeviceStatusConst.STATUS_OFFLINE), 10000);
            assertEquals(uSDKDeviceStatusConst.STATUS_OFFLINE, ac.getStatus());
        } finally {
            DeviceStandIn.get().setOnline(Devices.AC_MAC, true);
        }
        SdkTestSupport.waitFor("back online", () -> ac.getStatus() == uSDKDeviceStatusConst.STATUS_READY, 10000);
    }
}
