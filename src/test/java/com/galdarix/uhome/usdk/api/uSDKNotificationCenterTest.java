/*
 * Checks the older notification API: one Handler subscribed to the box and the air conditioner
 * receives a message for each reported change. After both devices are connected and the box's unit
 * 10 is known, the recorded messages are cleared. The test then writes one attribute on the air
 * conditioner and one on unit 10. It waits for a DEVICE_STATUS_CHANGED_NOTIFY carrying the new
 * temperature and a SUB_DEVICE_STATUS_CHANGED_NOTIFY carrying the new mode for unit number 2.
 */
package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import standin.DeviceStandIn;
import standin.Devices;

/**
 * The older notification API that the first app version subscribes to: changes of a subscribed
 * device come to its Handler as messages, those of a sub-device as DeviceAttrMessage with the
 * sub-device numbered as the app shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class uSDKNotificationCenterTest {

    @Test
    public void changesOfSubscribedDevicesComeAsHandlerMessages() throws Exception {
        SdkTestSupport.startSdk();
        final uSDKDevice box = SdkTestSupport.foundDevice(Devices.BOX_MAC);
        final uSDKDevice ac = SdkTestSupport.foundDevice(Devices.AC_MAC);
        final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
        // Messages are copied because the Looper recycles a Message once handleMessage returns,
        // which would clear the stored fields.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = new Message();
                copy.copyFrom(msg);
                messages.add(copy);
            }
        };
        List<String> macs = new ArrayList<>();
        macs.add(Devices.BOX_MAC);
        macs.add(Devices.AC_MAC);
        uSDKNotificationCenter.defaultCenter().subscribeDevice(handler, macs);

        final List<uSDKErrorConst> results = Collections.synchronizedList(new ArrayList<uSDKErrorConst>());
        // One callback serves both connects and both writes, so results reaches 4 only when all
        // four have answered.
        IuSDKCallback collect = new IuSDKCallback() {
            @Override
            public void onCallback(uSDKErrorConst result) {
                results.add(result);
            }
        };
        box.connectNeedProperties(collect);
        ac.connectNeedProperties(collect);
        // results.size() == 2 means both connects answered. The messages they caused are then
        // cleared so that only those after the writes count.
        SdkTestSupport.waitFor("units", () -> box.getSubDeviceById(10) != null && results.size() == 2, 15000);
        messages.clear();

        // Each written value differs from the current one: a temperature of 27 gives 28, otherwise
        // 27. A mode of 30d004 gives 30d002, otherwise 30d004.
        String acTemp = "27".equals(DeviceStandIn.get().attr(Devices.AC_MAC, 0, "20200E")) ? "28" : "27";
        ac.writeAttribute("20200E", acTemp, collect);
        String unitMode = "30d004".equals(DeviceStandIn.get().attr(Devices.BOX_MAC, 10, "20d002")) ? "30d002" : "30d004";
        box.getSubDeviceById(10).writeAttribute("20d002", unitMode, collect);
        SdkTestSupport.waitFor("attribute message of the air conditioner", () -> acReported(messages, acTemp), 15000);
        // Unit 10 is expected under number 2, as the app shows it.
        SdkTestSupport.waitFor("attribute message of unit 2", () -> unitReported(messages, "2", unitMode), 15000);
        uSDKNotificationCenter.defaultCenter().unSubscribeDeviceMessage(macs);
        assertTrue(results.size() >= 4);
    }

    @SuppressWarnings("unchecked")
    private static boolean acReported(List<Message> messages, String temp) {
        synchronized (messages) {
            for (Message m : messages) {
                if (m.what == uSDKNotificationCenter.DEVICE_STATUS_CHANGED_NOTIFY) {
                    HashMap<String, uSDKDeviceAttribute> attrs =
                            ((HashMap<String, HashMap<String, uSDKDeviceAttribute>>) m.obj).get(Devices.AC_MAC);
                    if (attrs != null && attrs.get("20200E") != null && temp.equals(attrs.get("20200E").getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean unitReported(List<Message> messages, String number, String mode) {
        synchronized (messages) {
            for (Message m : messages) {
                if (m.what == uSDKNotificationCenter.SUB_DEVICE_STATUS_CHANGED_NOTIFY) {
                    DeviceAttrMessage sub = (DeviceAttrMessage) m.obj;
                    // The message tag is the unit as a uSDKComplexDevice, and the data map holds
                    // its attributes by name.
                    uSDKComplexDevice unit = (uSDKComplexDevice) sub.getMessageTag();
                    uSDKDeviceAttribute attr = sub.getMessageData().get("20d002");
                    if (Devices.BOX_MAC.equals(unit.getDeviceMac()) && number.equals(unit.getSubDeviceNumber())
                            && attr != null && mode.equals(attr.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
