package com.galdarix.uhome.base.api;

/** The result of a connect, disconnect or command of a control device. */
public interface ErrorCallback {
    void callback(ErrorConst err);
}
