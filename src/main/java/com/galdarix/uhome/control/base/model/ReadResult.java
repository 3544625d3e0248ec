package com.galdarix.uhome.control.base.model;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Result of one attribute read, shared by the closures that answer it.
 */
public class ReadResult {
    public ErrorConst errorConst = ErrorConst.ERR_INTERNAL;
    public String value;
}
