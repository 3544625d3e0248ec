package com.galdarix.starbox.lib.uhomelib.net.internal;

import com.orhanobut.logger.Logger;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * Turns a Spring client exception into a null response: the clients read a null ResponseEntity as
 * "network not available", and a RestClient retries or reports it.
 */
@EBean
public class GenericRestErrorHandler implements RestErrorHandler {

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        Logger.e(e, "Rest client error");
    }
}
