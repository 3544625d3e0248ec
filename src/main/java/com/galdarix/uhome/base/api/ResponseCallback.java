package com.galdarix.uhome.base.api;

import com.galdarix.uhome.base.json.BasicResp;

/** The answer to a request sent to the native layer (or the error that stands for it). */
public interface ResponseCallback {
    void onResponse(BasicResp resp);
}
