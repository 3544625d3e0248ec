package com.galdarix.uhome.starbox.common.base;

import android.os.Bundle;

import com.galdarix.starbox.lib.uhomelib.EventProcessor2;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.usdk.IUsdkCallbackInterface;
import com.galdarix.uhome.starbox.common.events.LogOutEvent;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import de.greenrobot.event.EventBus;

/**
 * Base of the V3 screens with the light status bar. While a screen lives it hears the SDK's
 * events (devices, alarms, command results, transparent messages) through the callbacks of
 * IUsdkCallbackInterface, which do nothing unless the screen overrides them, and it closes when
 * the user logs out (AppManager.onUserLogout).
 */
public class StarboxLightActivity extends BaseActivity implements IUsdkCallbackInterface {

    private final EventProcessor2 mEventProcessor = new EventProcessor2(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Object event) {
        if (event instanceof LogOutEvent) {
            finish();
            return;
        }
        mEventProcessor.process(event);
    }

    @Override
    public void onBusinessMessageIn(BizPushConcreteBean bean) {
    }

    @Override
    public void onOnlineChange(uSDKDevice device) {
    }

    @Override
    public void onSessionExpire() {
    }

    @Override
    public void onAttributeChange(uSDKDevice device) {
    }

    @Override
    public void onAlarm(uSDKDevice device) {
    }

    @Override
    public void onHostUnBind(String hostId) {
    }

    @Override
    public void onSubDevListChange(uSDKDevice device) {
    }

    @Override
    public void onCommandResult(uSDKErrorConst code) {
    }
}
