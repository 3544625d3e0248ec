/*
 * Runs one Request over HttpURLConnection, on the caller's thread or on the client's shared
 * executor, and turns the status, headers and fully read body into a Response. Both entry points
 * first claim the one-shot executed flag, so a second execute or enqueue throws
 * IllegalStateException on the caller's thread. cancel() may come from another thread: it sets a
 * volatile flag and disconnects whatever connection perform() has published, and perform() checks
 * that flag both before and after publishing.
 */
package com.galdarix.library.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

/**
 * One request ready to run, once: execute() on the calling thread, or enqueue() on the client's
 * workers. A timeout fails with an InterruptedIOException("timeout") whose cause is the
 * SocketTimeoutException.
 */
public final class Call {

    private final OkHttpClient client;
    private final Request request;
    /**
     * compareAndSet lets exactly one of two racing callers through.
     */
    private final AtomicBoolean executed = new AtomicBoolean();
    private volatile boolean canceled;
    /**
     * Published by perform while a request is in flight and cleared in its finally block; cancel
     * reads it from another thread, hence volatile.
     */
    private volatile HttpURLConnection connection;

    Call(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /** Whether the call was canceled. */
    public boolean isCanceled() {
        return canceled;
    }

    public void enqueue(final Callback callback) {
        // Claimed before scheduling, so a reused Call fails on the caller's thread, not in a
        // worker.
        markExecuted();
        client.executor().execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = perform();
                } catch (IOException e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                // Outside the try, so an exception thrown by onResponse is never reported through
                // onFailure; only an IOException from perform reaches onFailure.
                callback.onResponse(Call.this, response);
            }
        });
    }

    public Response execute() throws IOException {
        markExecuted();
        return perform();
    }

    private void markExecuted() {
        if (!executed.compareAndSet(false, true)) {
            throw new IllegalStateException("Already Executed");
        }
    }

    private Response perform() throws IOException {
        if (canceled) {
            throw new IOException("Canceled");
        }
        HttpURLConnection c = (HttpURLConnection) new URL(request.url()).openConnection();
        connection = c;
        try {
            // A cancel that lands between the first check and the assignment above sets the flag
            // but finds no connection to disconnect; this second check catches it.
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (c instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) c;
                if (client.sslSocketFactory() != null) {
                    https.setSSLSocketFactory(client.sslSocketFactory());
                }
                if (client.hostnameVerifier() != null) {
                    https.setHostnameVerifier(client.hostnameVerifier());
                }
            }
            // One value serves both; e.g. the builder default 10000 gives 10 s to connect and 10 s
            // for each blocking read.
            c.setConnectTimeout(client.timeoutMillis());
            c.setReadTimeout(client.timeoutMillis());
            c.setUseCaches(false);
            c.setRequestMethod(request.method());
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                c.addRequestProperty(headers.name(i), headers.value(i));
            }
            RequestBody body = request.body();
            if (body != null) {
                // The body's type is only a default: a Content-Type the caller set, in any letter
                // case since Headers.get ignores case, wins.
                if (body.contentType() != null && headers.get("Content-Type") == null) {
                    c.setRequestProperty("Content-Type", body.contentType().toString());
                }
                c.setDoOutput(true);
                byte[] bytes = body.bytes();
                // The length is known up front, so the body goes out with a Content-Length instead
                // of being buffered or chunked.
                c.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = c.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            int code = c.getResponseCode();
            // For 400 and up the body is in the error stream, which can be null; that case yields
            // an empty body.
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] content = in == null ? new byte[0] : readAll(in);
            String type = c.getContentType();
            return new Response(request, code, c.getResponseMessage(), Headers.ofFields(c.getHeaderFields()),
                    new ResponseBody(type == null ? null : MediaType.parse(type), content));
        } catch (SocketTimeoutException e) {
            InterruptedIOException timeout = new InterruptedIOException("timeout");
            timeout.initCause(e);
            throw timeout;
        } finally {
            // Unpublished before closing, so a later cancel() does not touch a finished request.
            connection = null;
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
