/*
 * Abstract base for presenters: each concrete presenter must supply its device type, its ZigBee
 * device, its setup and its handler for posted events, while every IUsdkCallbackInterface callback
 * gets an empty body here, so a subclass overrides only the SDK events it reacts to.
 */
package com.galdarix.uhome.starbox.common.base;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.starbox.lib.uhomelib.usdk.IUsdkCallbackInterface;
import com.galdarix.uhome.starbox.device.zigbee.BaseZigbee;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/**
 * Base of the home presenters: takes the SDK's callbacks (through lib EventProcessor2) and does
 * nothing with those that a presenter does not override.
 */
public abstract class USDKAdapterPresenter implements IBasePresenter, IUsdkCallbackInterface {

    public abstract void setTypeId(int typeId);

    public abstract void setMacId(BaseZigbee baseZigbee);

    public abstract void init();

    /**
     * Unlike the SDK callbacks below, this has no default, and since it takes Object the
     * implementation checks each event's type itself.
     */
    public abstract void onEventMainThread(Object event);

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
