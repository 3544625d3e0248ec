/*
 * Receives the outcome of a REST call: a parsed result body on success, or an exception on
 * failure.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;

public interface RestClientCallback {
    void success(HaierBaseResultBean resultBean);

    void fail(HaierRestClientException exception);
}
