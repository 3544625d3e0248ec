package com.galdarix.uhome.control.noumenon.json.req;

/**
 * The control path a noumenon request comes from (3: this phone's own device server).
 */
interface NoumenonReq {
    void setFrom(int from);
}
