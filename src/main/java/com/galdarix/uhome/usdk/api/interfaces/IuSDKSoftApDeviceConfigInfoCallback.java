package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** What a device in SoftAP mode reported of itself (its MAC and the networks it sees). */
public interface IuSDKSoftApDeviceConfigInfoCallback {
    void onSoftApDeviceConfigInfoCallback(uSDKErrorConst result, uSDKDeviceConfigInfo info);
}
