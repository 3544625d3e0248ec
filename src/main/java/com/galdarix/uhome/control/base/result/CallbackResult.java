package com.galdarix.uhome.control.base.result;

import com.galdarix.uhome.base.api.ErrorConst;

/**
 * Result of a bind-info request, filled in by the closures that answer it.
 */
public class CallbackResult {
    public ErrorConst error = ErrorConst.ERR_INTERNAL;
    public String info = "";
}
