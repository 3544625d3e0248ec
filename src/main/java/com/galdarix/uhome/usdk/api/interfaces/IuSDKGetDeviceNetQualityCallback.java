package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** The quality level (uSDKConst.NET_QUALITY_*) of a device's network link. */
public interface IuSDKGetDeviceNetQualityCallback {
    void onCallback(uSDKErrorConst result, int level);
}
