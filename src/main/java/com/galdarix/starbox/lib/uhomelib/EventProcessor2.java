/*
 * Dispatches one event object to the matching method of the host given at construction. A
 * BizPushConcreteBean goes straight to onBusinessMessageIn; for a Message the switch on what picks
 * the callback, and obj must have the type that callback takes. Events of any other class, unknown
 * codes and an obj of the wrong type are dropped without any callback.
 */
package com.galdarix.starbox.lib.uhomelib;

import android.os.Message;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.usdk.IUsdkCallbackInterface;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * Turns the EventBus events of usdk.uPlusManager (an android.os.Message: 0 alarm, 1 attribute
 * change, 2 online, 3 sub-device list, 4 session exception, 5 command result, 6 unbind; obj the
 * device, the error or the id) and the transparent messages (BizPushConcreteBean) into the
 * callbacks of a V3 presenter.
 */
public class EventProcessor2 {

    /**
     * Receives every callback; the processor keeps no other state.
     */
    private final IUsdkCallbackInterface host;

    public EventProcessor2(IUsdkCallbackInterface host) {
        this.host = host;
    }

    public void process(Object event) {
        if (event instanceof BizPushConcreteBean) {
            host.onBusinessMessageIn((BizPushConcreteBean) event);
        } else if (event instanceof Message) {
            Message msg = (Message) event;
            Object obj = msg.obj;
            switch (msg.what) {
                case 0:
                    // The device cases call back only when obj is a uSDKDevice; a null or other
                    // obj ends the case silently.
                    if (obj instanceof uSDKDevice) {
                        host.onAlarm((uSDKDevice) obj);
                    }
                    break;
                case 1:
                    if (obj instanceof uSDKDevice) {
                        host.onAttributeChange((uSDKDevice) obj);
                    }
                    break;
                case 2:
                    if (obj instanceof uSDKDevice) {
                        host.onOnlineChange((uSDKDevice) obj);
                    }
                    break;
                case 3:
                    if (obj instanceof uSDKDevice) {
                        host.onSubDevListChange((uSDKDevice) obj);
                    }
                    break;
                case 4:
                    // This case never reads obj, so it fires even when obj is null.
                    host.onSessionExpire();
                    break;
                case 5:
                    // Needs a uSDKErrorConst in obj; anything else is dropped.
                    if (obj instanceof uSDKErrorConst) {
                        host.onCommandResult((uSDKErrorConst) obj);
                    }
                    break;
                case 6:
                    // Any non-null obj is accepted and turned into text with String.valueOf; e.g.
                    // a Long 42 arrives as "42".
                    if (obj != null) {
                        host.onHostUnBind(String.valueOf(obj));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
