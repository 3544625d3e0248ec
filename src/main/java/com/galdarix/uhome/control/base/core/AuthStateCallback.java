package com.galdarix.uhome.control.base.core;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Answer of a state query. Attribute reads answer with the value they read (onResult); the
 * authorization check answers whether the device is authorized (callback). Each caller implements
 * the one it asks for.
 */
public interface AuthStateCallback {
    default void onResult(ErrorConst result, String value) {
    }

    default void callback(ErrorConst result, boolean authorized) {
    }
}
