package com.galdarix.uhome.control.base.model;

import com.galdarix.uhome.base.api.ErrorConst;

import java.util.List;

/**
 * Answer of an attribute read: the result and the name/value pairs read.
 */
public interface SendCallback {
    void callback(ErrorConst err, List<Argument> list);
}
