package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** The bind info of a device, which the cloud needs to bind it to the user. */
public interface IuSDKGetDeviceBindInfoCallback {
    void onCallback(uSDKErrorConst result, String bindInfo);
}
