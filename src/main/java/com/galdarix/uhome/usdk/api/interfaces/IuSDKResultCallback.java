package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

/** The result of an asynchronous call that gives data back. */
public interface IuSDKResultCallback<T> {
    void onCallback(uSDKErrorConst result, T data);
}
