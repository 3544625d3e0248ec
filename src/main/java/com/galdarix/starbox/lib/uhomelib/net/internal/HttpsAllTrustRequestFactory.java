package com.galdarix.starbox.lib.uhomelib.net.internal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

/**
 * Request factory over HttpURLConnection with timeouts; on https it accepts the servers'
 * certificates and host names as they are (the cloud's hosts use their own certificates).
 */
public class HttpsAllTrustRequestFactory extends SimpleClientHttpRequestFactory {

    private static final int TIMEOUT_MS = 15000;

    public HttpsAllTrustRequestFactory() {
        setConnectTimeout(TIMEOUT_MS);
        setReadTimeout(TIMEOUT_MS);
    }

    @Override
    protected void prepareConnection(HttpURLConnection connection, String httpMethod) throws IOException {
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }}, new SecureRandom());
                https.setSSLSocketFactory(sslContext.getSocketFactory());
            } catch (Exception e) {
                throw new IOException(e);
            }
            https.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        super.prepareConnection(connection, httpMethod);
    }
}
