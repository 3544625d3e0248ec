package com.galdarix.uhome.base.api;

/** The result of an asynchronous call of the SDK's lower layers. */
public interface ResultCallback {
    void onResult(ErrorConst errorConst);
}
