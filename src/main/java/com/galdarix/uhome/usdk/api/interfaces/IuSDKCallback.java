package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** The result of an asynchronous call of the SDK, on the main thread. */
public interface IuSDKCallback {
    void onCallback(uSDKErrorConst result);
}
