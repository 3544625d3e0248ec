package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** The end of a no-password config: the device that joined (null on failure) and the result. */
public interface IuSDKConfigCallback {
    void onConfigCallback(uSDKDevice device, uSDKErrorConst result);
}
