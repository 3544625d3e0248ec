package com.galdarix.uhome.base.api;

/** The result of a call of the smart-device and router layers. */
public interface ICallback {
    void onCallback(ErrorConst errorConst);
}
