/*
 * Checks HTTPS host names against the certificate by handing each check to the platform's default
 * HostnameVerifier.
 */
package com.galdarix.library.net.callback;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * https安全连接时使用系统默认规则校验证书内的域名
 */
class SystemHostnameVerifier implements HostnameVerifier {

    final HttpClient client;

    SystemHostnameVerifier(HttpClient client) {
        this.client = client;
    }

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        // Looks up the default each time, so a default set later through HttpsURLConnection takes
        // effect on later checks.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }

}
