/*
 * Tests HttpClient against a local HttpServer bound to a free port. Before each test, the app's
 * SERVER_URL meta-data is pointed at that server, and the old value is put back after the test.
 * Whatever host a request names, only its path and query reach the server. The handler records
 * each exchange and its body, then answers with a fixed JSON body and an accessToken header. Its
 * status and delay are changed by individual tests. Outcome collects each callback with its thread
 * while idling the main looper, because answers are delivered there.
 */
package com.galdarix.library.net.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.galdarix.library.net.HttpResponse;
import com.galdarix.library.net.StatusLine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's HTTP client: every address written in the code goes to the cloud setting
 * (SERVER_URL) with its path and query, the answer reaches the handler on the main thread, and
 * failure statuses and timeouts come as failures.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    /**
     * Port 0 lets the system pick the port, so the server can be read back for its actual address.
     */
    private HttpServer server;
    /**
     * Filled on the server's handler thread and polled by the test thread; requests and bodies
     * stay paired because the handler adds both before answering.
     */
    private final BlockingQueue<HttpExchange> requests = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /**
     * Volatile because tests set these on the test thread while the handler reads them on a server
     * thread.
     */
    private volatile int status = 200;
    private volatile long delayMs;
    /**
     * The SERVER_URL value from before the test, restored after it so other tests see the same
     * setting.
     */
    private String serverSetting;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is read and queued before the response is sent, so a test that has the
                // exchange also has its body.
                bodies.add(read(exchange.getRequestBody()));
                requests.add(exchange);
                try {
                    // Sleeps zero milliseconds unless a test sets a delay; an interrupt just
                    // answers at once.
                    Thread.sleep(delayMs);
                } catch (InterruptedException ignored) {
                    // answer now
                }
                // Every answer carries this fixed body and accessToken header, so tests can check
                // that the body and headers reach the callback.
                byte[] answer = "{\"retCode\":\"00000\"}".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("accessToken", "token-1");
                // The length passed is the exact byte count of the UTF-8 answer, so the response
                // is not chunked.
                exchange.sendResponseHeaders(status, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        // Saved before overwriting so stopServer can restore it; it may be null if the app has
        // none.
        serverSetting = metaData().getString("SERVER_URL");
        // The trailing slash makes the setting a base the client adds request paths to, as the
        // path checks expect.
        metaData().putString("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Puts the saved value back, which matters because one test removes the key.
        metaData().putString("SERVER_URL", serverSetting);
    }

    /**
     * Returns the live meta-data Bundle of Robolectric's package info for the app, creating it
     * when absent, so writes here change what later reads in the same test see.
     */
    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        return info.applicationInfo.metaData;
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes it as UTF-8; an empty body gives "".
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Keeps what the handler is told, and on which thread. */
    static class Outcome extends StringResponseHandler {
        /**
         * Each entry is response, body, exception and calling thread, in that order; unused slots
         * hold null.
         */
        final BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();

        @Override
        public void onSuccess(HttpResponse response, String body) {
            got.add(new Object[]{response, body, null, Thread.currentThread()});
        }

        @Override
        public void onFailure(HttpResponse response, Exception e) {
            got.add(new Object[]{response, null, e, Thread.currentThread()});
        }

        /**
         * Idles the main looper and then polls for 20 ms, repeating for up to five seconds; it
         * fails if no callback came.
         */
        Object[] await() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Object[] o = got.poll(20, TimeUnit.MILLISECONDS);
                if (o != null) {
                    return o;
                }
            }
            throw new AssertionError("no answer");
        }
    }

    @Test
    public void addressWrittenInTheCodeGoesToTheServerSetting() throws Exception {
        Outcome outcome = new Outcome();
        // The scheme, host and port given here are replaced by SERVER_URL, while the path, the
        // query and the header all travel on.
        HttpClient.create(5, TimeUnit.SECONDS).postJson("https://cloud.example/uds/v1/protected/bindDevice?x=1",
                Collections.singletonMap("accessToken", "abc"), "{\"deviceId\":\"D1\"}", outcome);

        HttpExchange exchange = requests.poll(5, TimeUnit.SECONDS);
        assertNotNull(exchange);
        assertEquals("POST", exchange.getRequestMethod());
        assertEquals("/uds/v1/protected/bindDevice", exchange.getRequestURI().getPath());
        assertEquals("x=1", exchange.getRequestURI().getQuery());
        assertEquals("abc", exchange.getRequestHeaders().getFirst("accessToken"));
        assertTrue(exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/json"));
        // The body arrives unchanged, byte for byte, as the text passed in.
        assertEquals("{\"deviceId\":\"D1\"}", bodies.poll());

        Object[] got = outcome.await();
        assertEquals("{\"retCode\":\"00000\"}", got[1]);
        assertEquals(200, ((HttpResponse) got[0]).getStatusCode());
        assertEquals("token-1", ((HttpResponse) got[0]).getHeaders().get("accessToken"));
        // The success callback runs on the main looper's thread, not on the client's worker.
        assertSame(Looper.getMainLooper().getThread(), got[3]);
    }

    @Test
    public void deleteAndGetUseTheirMethods() throws Exception {
        HttpClient client = HttpClient.createDefault();
        // Null headers are accepted; DELETE and GET must reach the server with their own method
        // names.
        client.deleteJson("https://cloud.example/a", null, "{}", new Outcome());
        assertEquals("DELETE", requests.poll(5, TimeUnit.SECONDS).getRequestMethod());
        client.get("https://cloud.example/b", null, new Outcome());
        HttpExchange get = requests.poll(5, TimeUnit.SECONDS);
        assertEquals("GET", get.getRequestMethod());
        assertEquals("/b", get.getRequestURI().getPath());
    }

    @Test
    public void answerTheHandlerCannotReadComesAsFailure() throws Exception {
        final BlockingQueue<Exception> failures = new LinkedBlockingQueue<>();
        // onSuccess throws here, and the test expects that exception to reach onFailure of the
        // same handler.
        HttpClient.createDefault().get("https://cloud.example/router_info", null, new StringResponseHandler() {
            @Override
            public void onSuccess(StatusLine statusLine, String body) {
                throw new IllegalArgumentException("unreadable " + body);
            }

            @Override
            public void onFailure(StatusLine statusLine, Exception e) {
                failures.add(e);
            }
        });
        Exception failure = null;
        long end = System.currentTimeMillis() + 5000;
        while (failure == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            failure = failures.poll(20, TimeUnit.MILLISECONDS);
        }
        // The failure must be the IllegalArgumentException from onSuccess itself, not a wrapper.
        assertTrue(String.valueOf(failure), failure instanceof IllegalArgumentException);
    }

    @Test
    public void failureStatusComesAsFailureWithTheResponse() throws Exception {
        // A 500 status must go to onFailure with the response but no body, and the exception
        // message must contain the status.
        status = 500;
        Outcome outcome = new Outcome();
        HttpClient.createDefault().get("https://cloud.example/broken", null, outcome);
        Object[] got = outcome.await();
        assertNull(got[1]);
        assertEquals(500, ((HttpResponse) got[0]).getStatusCode());
        assertTrue(((Exception) got[2]).getMessage().contains("500"));
    }

    @Test
    public void slowAnswerFailsWithATimeout() throws Exception {
        // The 2.5 s server delay exceeds the client's 1 s timeout, so the request fails before any
        // answer.
        delayMs = 2500;
        Outcome outcome = new Outcome();
        HttpClient.create(1, TimeUnit.SECONDS).get("https://cloud.example/slow", null, outcome);
        Object[] got = outcome.await();
        assertNull(got[0]);
        // A timeout gives no response object; the cause of the exception is the socket timeout.
        assertTrue(String.valueOf(got[2]), ((Exception) got[2]).getCause() instanceof SocketTimeoutException);
    }

    @Test
    public void withoutServerSettingNothingIsCalled() throws Exception {
        // Without SERVER_URL the client must fail, naming the setting, and must send nothing; the
        // 300 ms poll checks that no request arrived.
        metaData().remove("SERVER_URL");
        Outcome outcome = new Outcome();
        HttpClient.createDefault().get("https://cloud.example/x", null, outcome);
        Object[] got = outcome.await();
        assertTrue(((Exception) got[2]).getMessage().contains("SERVER_URL"));
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
    }
}
