/*
 * Drives RequestSender with a fake native side that records each request's JSON and returns a
 * chosen code. Answers are fed back through PackageReceiver.onPackage as the native layer would
 * send them. Answers are matched to requests by the sn field, and a non-zero send result reaches
 * the callback at once. An unanswered request times out on Robolectric's clock. A package with a
 * cmd but no sn goes to the handler registered for that notification class. Callbacks land in
 * blocking queues, so each test waits with a time limit.
 */
package com.galdarix.uhome.base.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.json.BasicNotify;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.notify.BaseNotifyHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The way to the native layer and back: requests go down as JSON with their serial number, each
 * answer reaches the request with that number, and a request that gets no answer is answered
 * with a timeout, exactly once.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    /**
     * The request's cmd in the JSON is this class's simple name, and attr appears under the key
     * attr, as the first test checks.
     */
    public static class EchoReq extends BasicReq {
        String attr;

        EchoReq(String attr) {
            this.attr = attr;
        }
    }

    /**
     * The tests expect the answer to an EchoReq to arrive as this class, with value filled from
     * the package.
     */
    public static class EchoResp extends BasicResp {
        String value;
    }

    /**
     * Its fields are filled by name from a notification package, and the JSON array becomes the
     * list.
     */
    public static class ValueNotify extends BasicNotify {
        String devId;
        List<String> values;
    }

    /** A native side that keeps what it was sent, and answers only when told to. */
    static class Native implements NativeSender {
        final BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();
        /**
         * This is what sendRequest returns. It is 0 unless a test sets an error id, which makes
         * the sender answer at once.
         */
        int ret;

        @Override
        public int sendRequest(BasicReq request) {
            try {
                // The buildJson output is parsed so a test can read its cmd, sn and fields; a
                // parse failure fails the test.
                sent.add(new JSONObject(request.buildJson()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return ret;
        }

        void answer(JSONObject req, int errNo, String value) throws Exception {
            // The sn is copied from the sent request, which is how the receiver finds the waiting
            // callback; errNo and value fill the response.
            PackageReceiver.getInstance().onPackage(new JSONObject().put("sn", req.getInt("sn"))
                    .put("errNo", errNo).put("value", value).toString());
        }
    }

    static class Answers implements ResponseCallback {
        final BlockingQueue<BasicResp> got = new LinkedBlockingQueue<>();

        @Override
        public void onResponse(BasicResp resp) {
            got.add(resp);
        }

        /**
         * Returns null when no response comes within ms milliseconds, which the tests use to show
         * that nothing arrived.
         */
        BasicResp next(long ms) throws InterruptedException {
            return got.poll(ms, TimeUnit.MILLISECONDS);
        }
    }

    private static EchoReq request(Native nat, String attr) {
        EchoReq req = new EchoReq(attr);
        req.setNativeSender(nat);
        return req;
    }

    @Test
    public void answersReachTheirRequestBySerialNumberInAnyOrder() throws Exception {
        Native nat = new Native();
        Answers first = new Answers();
        Answers second = new Answers();
        RequestSender.getInstance().send(request(nat, "a"), 5, first);
        RequestSender.getInstance().send(request(nat, "b"), 5, second);
        // Both sends happen before either answer, so two requests are pending together.
        JSONObject reqA = nat.sent.poll(1, TimeUnit.SECONDS);
        JSONObject reqB = nat.sent.poll(1, TimeUnit.SECONDS);
        assertEquals("EchoReq", reqA.getString("cmd"));
        assertEquals("a", reqA.getString("attr"));
        // Distinct sn values are what let the two answers below be told apart.
        assertTrue(reqA.getInt("sn") != reqB.getInt("sn"));

        // B is answered first, yet each callback still receives its own value.
        nat.answer(reqB, 0, "value-b");
        nat.answer(reqA, 0, "value-a");

        EchoResp respA = (EchoResp) first.next(2000);
        EchoResp respB = (EchoResp) second.next(2000);
        assertEquals("value-a", respA.value);
        assertEquals("value-b", respB.value);
        assertEquals(0, respA.getErrNo());
    }

    @Test
    public void unansweredRequestTimesOutOnceAndALateAnswerIsDropped() throws Exception {
        Native nat = new Native();
        Answers answers = new Answers();
        // The timeout of 1 is passed by advancing the clock 1100 ms below. The 300 ms wait before
        // that shows no answer comes while the clock stands still.
        RequestSender.getInstance().send(request(nat, "slow"), 1, answers);
        JSONObject req = nat.sent.poll(1, TimeUnit.SECONDS);

        // the timeout runs on the receiver's clock (Robolectric's, which moves when told to)
        assertEquals(null, answers.next(300));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        BasicResp resp = answers.next(3000);
        assertTrue(resp instanceof EchoResp);
        assertEquals(ErrorConst.ERR_USDK_TIMEOUT.getErrorId(), resp.getErrNo());

        // This late answer finds no pending request for its sn, so the callback gets nothing more.
        nat.answer(req, 0, "late");
        assertEquals(null, answers.next(500));
        assertFalse(RequestSender.getInstance().isPending(req.getInt("sn")));
    }

    @Test
    public void failedNativeSendIsAnsweredAtOnceWithItsError() throws Exception {
        Native nat = new Native();
        nat.ret = ErrorConst.ERR_MODULE_UNSTARTED.getErrorId();
        Answers answers = new Answers();
        // Since sendRequest returns a non-zero code, the callback gets that error id at once
        // rather than after the timeout of 10.
        RequestSender.getInstance().send(request(nat, "x"), 10, answers);

        BasicResp resp = answers.next(1000);
        assertEquals(ErrorConst.ERR_MODULE_UNSTARTED, ErrorConst.getErrorConstById(resp.getErrNo()));
    }

    @Test
    public void unaskedPackageGoesToTheHandlerOfItsNotification() throws Exception {
        final BlockingQueue<BasicNotify> handled = new LinkedBlockingQueue<>();
        new BaseNotifyHandler() {
            @Override
            protected void handleNotify(BasicNotify notify) {
                handled.add(notify);
            }
        }.register(ValueNotify.class);

        // The package has a cmd but no sn, so it is routed as a notification to the handler
        // registered for ValueNotify.
        PackageReceiver.getInstance().onPackage(new JSONObject().put("cmd", "ValueNotify").put("devId", "0007A8B1C2D3")
                .put("values", new org.json.JSONArray().put("1").put("2")).toString());

        ValueNotify notify = (ValueNotify) handled.poll(2, TimeUnit.SECONDS);
        assertEquals("0007A8B1C2D3", notify.devId);
        assertEquals(2, notify.values.size());
        assertEquals("2", notify.values.get(1));
    }
}
