package com.galdarix.uhome.base.transport;

import com.galdarix.uhome.base.json.BasicReq;

/**
 * The way down to the native device layer: hands a request's JSON to it. Returns the native
 * result code, 0 when the request was taken. The answer comes back later through
 * {@link PackageReceiver}.
 */
public interface NativeSender {
    int sendRequest(BasicReq request);
}
