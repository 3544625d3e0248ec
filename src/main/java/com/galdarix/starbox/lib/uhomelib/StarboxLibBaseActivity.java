/*
 * Carries device and push events from the EventBus to screen callbacks. The activity registers
 * while started and passes each event to its EventProcessor. The processor decodes SDK Messages by
 * their what code into single-device maps, and passes the other event types on as they are. Each
 * callback goes to the activity first, then to the page given by setBaseFragment if it is set and
 * is not the activity itself. A page receives nothing from here until it has been set.
 */
package com.galdarix.starbox.lib.uhomelib;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.service.USDKService_;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAlarm;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.msg.DeviceAlarmMessage;
import com.galdarix.uhome.usdk.msg.DeviceAttrMessage;
import com.galdarix.uhome.usdk.msg.DeviceOnlineMessage;

import java.util.ArrayList;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * Base of the V2 screens: while started it receives the device events that usdk.uPlusManager and
 * the SDK service (lib service.USDKService, which it starts) post on the EventBus and hands them to
 * itself and to the page set with mEventProcessor.setBaseFragment.
 * Each callback does nothing unless a screen overrides it.
 */
public class StarboxLibBaseActivity extends FragmentActivity implements IUsdkCallbackInterface {

    /**
     * Protected so subclasses can call setBaseFragment on it when they show a page.
     */
    protected EventProcessor mEventProcessor = new EventProcessor(this);

    /** The SDK's messages of sub-devices reach the screens through the SDK service: it is started. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including recreation; starting the service again is left to the
        // platform's handling of startService.
        startService(new Intent(this, USDKService_.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded so a repeated onStart without a matching onStop does not register this activity
        // a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so a stopped screen receives no events.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The Object parameter makes EventBus deliver every posted event here on the main thread.
     */
    public void onEventMainThread(Object event) {
        mEventProcessor.process(event);
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bean) {
    }

    @Override
    public void onCommandResult(uSDKErrorConst result) {
    }

    @Override
    public void onHostAlarm(HashMap<String, ArrayList<uSDKDeviceAlarm>> alarms) {
    }

    @Override
    public void onHostOnlineChange(HashMap<String, uSDKDeviceStatusConst> statuses) {
    }

    @Override
    public void onHostStatusChange(HashMap<String, HashMap<String, uSDKDeviceAttribute>> attributes) {
    }

    @Override
    public void onHostUnBind(HashMap<String, String> devices) {
    }

    @Override
    public void onSubAlarm(DeviceAlarmMessage message) {
    }

    @Override
    public void onSubOnlineChange(DeviceOnlineMessage message) {
    }

    @Override
    public void onSubStatusChange(DeviceAttrMessage message) {
    }

    /**
     * Turns the events of usdk.uPlusManager (an android.os.Message: 0 alarm, 1 attributes, 2 online,
     * 5 command result, 6 unbind; obj the device, the error or the id), the transparent messages
     * (BizPushConcreteBean) and the SDK's sub-device messages into the callbacks of the activity and
     * of its current page.
     */
    public static class EventProcessor {

        /**
         * The object that owns this processor; it always receives each callback, before the page.
         */
        private final IUsdkCallbackInterface host;
        /**
         * The current page; it may be null, and only one page is kept, so setting a new page
         * replaces the old one.
         */
        private IUsdkCallbackInterface page;

        public EventProcessor(IUsdkCallbackInterface host) {
            this.host = host;
        }

        /**
         * Passing null, or the host itself, limits delivery to the host.
         */
        public void setBaseFragment(IUsdkCallbackInterface page) {
            this.page = page;
        }

        /**
         * Events of any type other than the five checked here are dropped without a callback.
         */
        public void process(Object event) {
            if (event instanceof Message) {
                processSdkMessage((Message) event);
            } else if (event instanceof BizPushConcreteBean) {
                for (IUsdkCallbackInterface target : targets()) {
                    target.onBusinessMessageIn((BizPushConcreteBean) event);
                }
            } else if (event instanceof DeviceAttrMessage) {
                for (IUsdkCallbackInterface target : targets()) {
                    target.onSubStatusChange((DeviceAttrMessage) event);
                }
            } else if (event instanceof DeviceOnlineMessage) {
                for (IUsdkCallbackInterface target : targets()) {
                    target.onSubOnlineChange((DeviceOnlineMessage) event);
                }
            } else if (event instanceof DeviceAlarmMessage) {
                for (IUsdkCallbackInterface target : targets()) {
                    target.onSubAlarm((DeviceAlarmMessage) event);
                }
            }
        }

        /**
         * Each device case wraps the one device into a map keyed by its device id. For example, an
         * attribute Message whose obj is a device with id "D1" becomes {"D1": its attribute map}.
         * A Message whose obj has the wrong type, or whose what code is not listed, is dropped.
         */
        private void processSdkMessage(Message msg) {
            Object obj = msg.obj;
            switch (msg.what) {
                case 0:
                    if (obj instanceof uSDKDevice) {
                        uSDKDevice device = (uSDKDevice) obj;
                        // A new map is built for each Message, so the host and the page receive
                        // the same instance.
                        HashMap<String, ArrayList<uSDKDeviceAlarm>> alarms = new HashMap<String, ArrayList<uSDKDeviceAlarm>>();
                        alarms.put(device.getDeviceId(), device.getAlarmList());
                        for (IUsdkCallbackInterface target : targets()) {
                            target.onHostAlarm(alarms);
                        }
                    }
                    break;
                case 1:
                    if (obj instanceof uSDKDevice) {
                        uSDKDevice device = (uSDKDevice) obj;
                        HashMap<String, HashMap<String, uSDKDeviceAttribute>> attrs = new HashMap<String, HashMap<String, uSDKDeviceAttribute>>();
                        attrs.put(device.getDeviceId(), device.getAttributeMap());
                        for (IUsdkCallbackInterface target : targets()) {
                            target.onHostStatusChange(attrs);
                        }
                    }
                    break;
                case 2:
                    if (obj instanceof uSDKDevice) {
                        uSDKDevice device = (uSDKDevice) obj;
                        HashMap<String, uSDKDeviceStatusConst> statuses = new HashMap<String, uSDKDeviceStatusConst>();
                        statuses.put(device.getDeviceId(), device.getStatus());
                        for (IUsdkCallbackInterface target : targets()) {
                            target.onHostOnlineChange(statuses);
                        }
                    }
                    break;
                case 5:
                    if (obj instanceof uSDKErrorConst) {
                        for (IUsdkCallbackInterface target : targets()) {
                            target.onCommandResult((uSDKErrorConst) obj);
                        }
                    }
                    break;
                case 6:
                    // For an unbind, obj is the device id. Any non-null object is accepted and
                    // turned into text with String.valueOf.
                    if (obj != null) {
                        HashMap<String, String> unbound = new HashMap<String, String>();
                        // The id is both the key and the value. For example, obj "D1" gives {"D1":
                        // "D1"}.
                        unbound.put(String.valueOf(obj), String.valueOf(obj));
                        for (IUsdkCallbackInterface target : targets()) {
                            target.onHostUnBind(unbound);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        private IUsdkCallbackInterface[] targets() {
            // Comparing with == keeps a page that is the host itself, as in the fragment's own
            // processor, from being called twice for one event.
            if (page == null || page == host) {
                return new IUsdkCallbackInterface[]{host};
            }
            return new IUsdkCallbackInterface[]{host, page};
        }
    }
}
