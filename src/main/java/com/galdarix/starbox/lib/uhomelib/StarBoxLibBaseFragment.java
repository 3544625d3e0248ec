/*
 * Gives pages the same empty device callbacks as the activity base, plus a second way to receive
 * events. Inside a StarboxLibBaseActivity the page stays off the EventBus and waits for the
 * activity's processor to call it. In any other host the page registers itself between onStart and
 * onStop. Its own EventProcessor has the page as host and never gets a second page, so every event
 * it decodes is delivered to this page alone.
 */
package com.galdarix.starbox.lib.uhomelib;

import android.support.v4.app.Fragment;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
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
 * Base of the V2 pages. A page inside a StarboxLibBaseActivity gets the device callbacks from its
 * activity (mEventProcessor.setBaseFragment); a page in another host receives the EventBus events
 * itself while it is started. Each callback does nothing unless a page overrides it.
 */
public class StarBoxLibBaseFragment extends Fragment implements IUsdkCallbackInterface {

    /**
     * Used only when the page receives events itself; with no page set, targets() yields just this
     * fragment.
     */
    private final StarboxLibBaseActivity.EventProcessor mEventProcessor = new StarboxLibBaseActivity.EventProcessor(this);

    @Override
    public void onStart() {
        super.onStart();
        // Skipping registration under a StarboxLibBaseActivity keeps each event from arriving
        // twice, once through the activity and once directly; the isRegistered guard stops a
        // repeated onStart from registering again.
        if (!(getActivity() instanceof StarboxLibBaseActivity) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * EventBus calls a method with this name on the main thread, and the Object parameter matches
     * every posted event; the processor ignores types it does not know.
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
}
