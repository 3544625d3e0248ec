/*
 * Carries the settings each Call runs with: an optional SSL socket factory, an optional hostname
 * verifier and one timeout in milliseconds, all fixed at build time. Every client hands out the
 * same static cached thread pool, so enqueued calls from all clients share worker threads that are
 * made on demand and reused. newCall only pairs the client with a request; nothing runs until the
 * Call is executed or enqueued.
 */
package com.galdarix.library.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The SDK's HTTP client: runs calls over HttpURLConnection, enqueued ones on a shared pool of
 * daemon worker threads, with one timeout for connecting and for each read.
 */
public final class OkHttpClient {

    private static final AtomicInteger THREADS = new AtomicInteger();
    /**
     * Daemon threads do not keep the JVM alive; the shared counter numbers them across all
     * clients, e.g. uSDK-http #1, #2.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "uSDK-http #" + THREADS.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    private final int timeoutMillis;

    private OkHttpClient(Builder builder) {
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.timeoutMillis = builder.timeoutMillis;
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    SSLSocketFactory sslSocketFactory() {
        return sslSocketFactory;
    }

    HostnameVerifier hostnameVerifier() {
        return hostnameVerifier;
    }

    int timeoutMillis() {
        return timeoutMillis;
    }

    ExecutorService executor() {
        return EXECUTOR;
    }

    public static final class Builder {

        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        /**
         * Applies to connect and read alike unless timeout() is called.
         */
        private int timeoutMillis = 10000;

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        /** The connect and read timeout. */
        public Builder timeout(long timeout, TimeUnit unit) {
            // HttpURLConnection takes an int and treats 0 as no timeout, so values that convert to
            // 0 ms or exceed an int are refused; e.g. 500 MICROSECONDS converts to 0 ms and
            // throws.
            long ms = unit.toMillis(timeout);
            if (ms <= 0 || ms > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("timeout out of range: " + timeout + " " + unit);
            }
            this.timeoutMillis = (int) ms;
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(this);
        }
    }
}
