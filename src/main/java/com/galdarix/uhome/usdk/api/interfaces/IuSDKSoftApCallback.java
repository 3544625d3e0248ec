package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** The end of a SoftAP config: the device that joined the network (null on failure). */
public interface IuSDKSoftApCallback {
    void onSoftApConfigCallback(uSDKDevice device, uSDKErrorConst result);
}
