package com.galdarix.starbox.lib.uhomelib.net.internal;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Request factory over HttpURLConnection with timeouts; on https the platform checks the servers'
 * certificates and host names.
 */
public class HttpsAllTrustRequestFactory extends SimpleClientHttpRequestFactory {

    private static final int TIMEOUT_MS = 15000;

    public HttpsAllTrustRequestFactory() {
        setConnectTimeout(TIMEOUT_MS);
        setReadTimeout(TIMEOUT_MS);
    }
}
