/*
 * Runs the account API's cloud requests against a local HTTP server that records each request and
 * answers with a chosen status and body. Before each test the app's SERVER_URL meta-data is
 * pointed at that server, and it is restored afterwards. Requests that carry full cloud URLs are
 * expected to arrive there with only their path. Results come back through callbacks, which await
 * collects while running the main looper. Each test shapes the server's replies through
 * failuresLeft and answer.
 */
package com.galdarix.uhome.account.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.galdarix.library.json.Json;
import com.galdarix.library.json.JsonObject;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.model.RespCommonModel;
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
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's cloud calls (bind, unbind, device tokens): sent with the user's token to the cloud
 * setting, answered once by the cloud's result code; a network failure is tried again as often as
 * the request allows.
 */
@RunWith(RobolectricTestRunner.class)
public class uAccountTest {

    private HttpServer server;
    /**
     * Holds each request the server handles as method, URI with query, accessToken header and
     * body, in arrival order. It is filled on the server's thread while the test reads it on its
     * own.
     */
    private final BlockingQueue<String[]> seen = new LinkedBlockingQueue<>();
    /**
     * Counts how many more requests get a 503 before the server answers 200. It is decremented on
     * every request, so with 2 the first two fail and the third succeeds.
     */
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private String serverSetting;
    /**
     * Volatile because the test sets it on its own thread while the handler reads it on the
     * server's thread. The default body carries the code 00000.
     */
    private volatile String answer = "{\"retCode\":\"00000\",\"retInfo\":\"ok\"}";

    @Before
    public void startCloud() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                seen.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().toString(),
                        ex.getRequestHeaders().getFirst("accessToken"), read(ex.getRequestBody())});
                // getAndDecrement compares the value before decrementing, so starting from 2 the
                // replies are 503, 503, then 200. Past zero the counter goes negative and the
                // replies stay 200.
                int status = failuresLeft.getAndDecrement() > 0 ? 503 : 200;
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                // The length is the byte count of the UTF-8 body, not its character count, so an
                // answer with non-ASCII text is sent whole.
                ex.sendResponseHeaders(status, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The old value is saved first so stopCloud can put it back; it is null when the package
        // had none.
        serverSetting = metaData().getString("SERVER_URL");
        metaData().putString("SERVER_URL", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopCloud() {
        server.stop(0);
        metaData().putString("SERVER_URL", serverSetting);
    }

    /**
     * Returns the package's meta-data bundle from Robolectric's package manager, creating it when
     * absent. Edits are made on that bundle in place.
     */
    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        return info.applicationInfo.metaData;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Waits up to 8 seconds, running the main looper's queued tasks before each 20 ms poll so
     * callbacks posted there are delivered. Throws AssertionError when nothing arrives in time.
     */
    private static <T> T await(BlockingQueue<T> queue) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = queue.poll(20, TimeUnit.MILLISECONDS);
            if (t != null) {
                return t;
            }
        }
        throw new AssertionError("no answer");
    }

    /**
     * The tests expect only this URL's path, /uds/v1/protected/bindDevice, to reach the local
     * server. The body map is sent as JSON with a timeout of 5.
     */
    private AccountRequest bindRequest() {
        AccountRequest request = new AccountRequest();
        request.setUrl("https://cloud.example/uds/v1/protected/bindDevice");
        request.setToken("user-token");
        Map<String, Object> body = new HashMap<>();
        body.put("deviceId", "0007A8B1C2D3");
        body.put("name", "living room");
        request.setBody(body);
        request.setMethod(HttpMethod.POST);
        request.setJsonBody(true);
        request.setTimeout(5);
        return request;
    }

    /**
     * Each callback lands in the returned queue as an {accountCode, resultCode} pair. A test can
     * then await the first pair and also check that no second one follows.
     */
    private BlockingQueue<Object[]> send(AccountRequest request) {
        final BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        uAccount.getSingleInstance().sendCustomRequest(RuntimeEnvironment.getApplication(), request,
                new IHttpResultCode() {
                    @Override
                    public void onResult(String accountCode, int resultCode) {
                        results.add(new Object[]{accountCode, resultCode});
                    }
                });
        return results;
    }

    @Test
    public void bindGoesToTheCloudWithTheTokenAndSucceedsOnItsCode() throws Exception {
        BlockingQueue<Object[]> results = send(bindRequest());

        Object[] result = await(results);
        assertEquals("00000", result[0]);
        assertEquals(uAccount.RESULT_OK, result[1]);
        // The handler records the request before it answers, so the entry is already queued by the
        // time the result has arrived.
        String[] request = seen.poll(1, TimeUnit.SECONDS);
        assertEquals("POST", request[0]);
        assertEquals("/uds/v1/protected/bindDevice", request[1]);
        assertEquals("user-token", request[2]);
        JsonObject body = Json.parseObject(request[3]);
        assertEquals("0007A8B1C2D3", body.getString("deviceId"));
        assertEquals("living room", body.getString("name"));
    }

    @Test
    public void refusalOfTheCloudIsToldWithItsCodeOnce() throws Exception {
        answer = "{\"retCode\":\"B00002-00002\",\"retInfo\":\"device bound by another user\"}";
        BlockingQueue<Object[]> results = send(bindRequest());

        Object[] result = await(results);
        assertEquals("B00002-00002", result[0]);
        assertEquals(uAccount.RESULT_REFUSED, result[1]);
        // The sleep and the extra idle give a second callback time to arrive; the empty poll shows
        // the refusal was reported only once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results.poll());
    }

    @Test
    public void networkFailuresAreTriedAgainUpToMaxRetry() throws Exception {
        // With failuresLeft 2 and maxRetry 2 the tries get 503, 503, then 200. That is the first
        // attempt plus two retries, so three requests and RESULT_OK.
        failuresLeft.set(2);
        AccountRequest request = bindRequest();
        request.setMaxRetry(2);
        Object[] result = await(send(request));
        assertEquals(uAccount.RESULT_OK, result[1]);
        assertEquals(3, seen.size());

        // With five failures queued and maxRetry 1, both tries get 503, so the callback carries
        // -10000 after two requests.
        failuresLeft.set(5);
        // Cleared because it still holds the three requests from the first round.
        seen.clear();
        request.setMaxRetry(1);
        result = await(send(request));
        assertEquals(-10000, result[1]);
        assertEquals(2, seen.size());
    }

    @Test
    public void getCarriesTheParamsInTheQueryAndHandsBackTheBody() throws Exception {
        answer = "{\"retCode\":\"00000\",\"deviceNetQualityDto\":{\"level\":3}}";
        // This is the CustomRequest and IAccountListener form of sendCustomRequest; on success the
        // response body is handed back as a String.
        CustomRequest request = new CustomRequest();
        request.setUrl("https://api.cloud.example/uds/v1/protected/D1/deviceNetQuality");
        request.setMethod(HttpMethod.GET);
        request.setAccessToken("user-token");
        request.setAuthRequired(true);
        Map<String, Object> params = new HashMap<>();
        params.put("net", "wifi");
        request.setParams(params);
        final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        uAccount.getSingleInstance().sendCustomRequest(RuntimeEnvironment.getApplication(), request,
                new IAccountListener() {
                    @Override
                    public void onResponseSuccess(Object data) {
                        got.add(data);
                    }

                    @Override
                    public void onResponseFailed(RespCommonModel model) {
                        got.add(model);
                    }

                    @Override
                    public void onHttpError(RespCommonModel model) {
                        got.add(model);
                    }
                });

        Object data = await(got);
        assertTrue(String.valueOf(data), data instanceof String);
        assertEquals(Integer.valueOf(3),
                Json.parseObject((String) data).getJsonObject("deviceNetQualityDto").getInteger("level"));
        String[] seenRequest = seen.poll(1, TimeUnit.SECONDS);
        assertNotNull(seenRequest);
        assertEquals("GET", seenRequest[0]);
        // The params map ends up in the query string of the GET, so ?net=wifi follows the path.
        assertEquals("/uds/v1/protected/D1/deviceNetQuality?net=wifi", seenRequest[1]);
        assertEquals("user-token", seenRequest[2]);
    }
}
