/*
 * Callback contract through which the device SDK layer reports events to an implementer: parsed
 * pass-through business messages, per-device changes given as a uSDKDevice, session expiry, a host
 * unbinding by its id, and command result codes.
 */
package com.galdarix.starbox.lib.uhomelib.usdk;

import com.galdarix.starbox.lib.uhomelib.net.entity.biz.BizPushConcreteBean;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IUsdkCallbackInterface {

    // 透传消息入口
    void onBusinessMessageIn(BizPushConcreteBean bean);

    // 设备上下线
    void onOnlineChange(uSDKDevice device);

    // 过期
    void onSessionExpire();

    // 设备属性值改变
    void onAttributeChange(uSDKDevice device);

    // 设备告警更新
    void onAlarm(uSDKDevice device);

    // 后台解绑设备
    void onHostUnBind(String hostId);

    // 子设备列表改变
    void onSubDevListChange(uSDKDevice device);

    // 命令结果
    void onCommandResult(uSDKErrorConst code);
}
