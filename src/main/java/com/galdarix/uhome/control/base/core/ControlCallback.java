package com.galdarix.uhome.control.base.core;

import com.galdarix.uhome.base.api.ErrorCallback;
import com.galdarix.uhome.base.api.ErrorConst;

/**
 * A control result. A net-quality query answers with the signal level and strength as well; by
 * default only the result is passed on.
 */
public interface ControlCallback extends ErrorCallback {
    default void onResult(ErrorConst result, StrengthLevel level, int strength) {
        callback(result);
    }
}
