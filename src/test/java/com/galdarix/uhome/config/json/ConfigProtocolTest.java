/*
 * Sends config requests through RequestSender to a fake native side that records their JSON, then
 * plays the native answers into PackageReceiver. The three protocol registrations run once for the
 * class, before any request is sent. One test checks the SmartLink request's fields on the way
 * down and that only the package with its sn answers it. One test lets a request time out by
 * idling the receiver's looper. One test reads a SoftAP access point list and its encryption
 * types.
 */
package com.galdarix.uhome.config.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galdarix.uhome.base.api.ErrorConst;
import com.galdarix.uhome.base.api.ResponseCallback;
import com.galdarix.uhome.base.json.BasicReq;
import com.galdarix.uhome.base.json.BasicResp;
import com.galdarix.uhome.base.transport.NativeSender;
import com.galdarix.uhome.base.transport.PackageReceiver;
import com.galdarix.uhome.base.transport.RequestSender;
import com.galdarix.uhome.config.json.req.SmartLinkConfigReq;
import com.galdarix.uhome.config.json.req.SoftapAplistGetReq;
import com.galdarix.uhome.config.json.resp.SmartLinkConfigResp;
import com.galdarix.uhome.config.json.resp.SoftapAplistGetResp;
import com.galdarix.uhome.config.model.Encryption;
import com.galdarix.uhome.config.model.EncryptionConverter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The config messages on their way to the native layer and back: the request's JSON carries what
 * the native config reads, the answer with the request's sn becomes the request's own response
 * class (another sn is not taken for it), and a request left unanswered gets that class with
 * ERR_USDK_TIMEOUT.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigProtocolTest {

    /** A native side that keeps the JSON it is sent and answers when told. */
    static class Native implements NativeSender {
        /**
         * Holds the parsed JSON of each request in send order. sendRequest always returns 0, so no
         * request fails when sent and every answer has to come through onPackage.
         */
        final BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();

        @Override
        public int sendRequest(BasicReq request) {
            try {
                sent.add(new JSONObject(request.buildJson()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return 0;
        }
    }

    static class Answers implements ResponseCallback {
        final BlockingQueue<BasicResp> got = new LinkedBlockingQueue<>();

        @Override
        public void onResponse(BasicResp resp) {
            got.add(resp);
        }
    }

    @BeforeClass
    public static void register() {
        ConfigProtocol.registerSmartlink();
        ConfigProtocol.registerSoftAP();
        ConfigProtocol.registerNoPassword();
    }

    @Test
    public void smartLinkRequestGoesDownWithItsFieldsAndItsAnswerComesBackBySn() throws Exception {
        Native nat = new Native();
        SmartLinkConfigReq req = new SmartLinkConfigReq();
        req.setNativeSender(nat);
        req.setApSsid("galdarix-home");
        req.setApPassword("12345678");
        req.setDevId("B1C2D3");
        req.setTypeId("");
        // The config's own timeout of 58 travels in the JSON. It differs from the 5 passed to
        // send, which is how long RequestSender waits for the answer.
        req.setTimeout(58);
        req.setSecurity(1);
        Answers answers = new Answers();
        RequestSender.getInstance().send(req, 5, answers);

        JSONObject down = nat.sent.poll(2, TimeUnit.SECONDS);
        assertEquals("SmartLinkConfigReq", down.getString("cmd"));
        // The request has its sn by the time it is sent, and the JSON carries that same number.
        assertEquals(req.getSn(), down.getInt("sn"));
        assertEquals("galdarix-home", down.getString("apSsid"));
        assertEquals("12345678", down.getString("apPassword"));
        assertEquals("B1C2D3", down.getString("devId"));
        assertEquals(58, down.getInt("timeout"));
        assertEquals(1, down.getInt("security"));

        // A package whose sn is 1000 higher matches no pending request here, so it must not reach
        // answers; only the next package, with the matching sn, does.
        PackageReceiver.getInstance().onPackage(new JSONObject().put("sn", req.getSn() + 1000)
                .put("errNo", 0).put("devId", "OTHER").toString());
        PackageReceiver.getInstance().onPackage(new JSONObject().put("sn", req.getSn())
                .put("errNo", 0).put("devId", "0007A8B1C2D3").put("scm", "2").toString());

        BasicResp resp = answers.got.poll(3, TimeUnit.SECONDS);
        assertTrue(String.valueOf(resp), resp instanceof SmartLinkConfigResp);
        assertEquals(0, resp.getErrNo());
        assertEquals("0007A8B1C2D3", ((SmartLinkConfigResp) resp).getDevId());
        assertEquals("2", ((SmartLinkConfigResp) resp).getScm());
        // A 300 ms wait with nothing more shows that the request was answered once and that the
        // stray package did not reach this callback.
        assertEquals(null, answers.got.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void unansweredConfigGetsItsResponseClassWithTimeout() throws Exception {
        Native nat = new Native();
        SmartLinkConfigReq req = new SmartLinkConfigReq();
        req.setNativeSender(nat);
        req.setApSsid("x");
        Answers answers = new Answers();
        RequestSender.getInstance().send(req, 1, answers);

        // Nothing arrives while the receiver's looper has not been moved forward.
        assertEquals(null, answers.got.poll(200, TimeUnit.MILLISECONDS));
        // the timeout runs on the receiver's clock
        shadowOf(PackageReceiver.getInstance().getHandler().getLooper()).idleFor(Duration.ofMillis(1100));

        // After the looper is idled 1100 ms, past the timeout of 1, the timeout answer arrives as
        // SmartLinkConfigResp carrying ERR_USDK_TIMEOUT.
        BasicResp resp = answers.got.poll(3, TimeUnit.SECONDS);
        assertTrue(String.valueOf(resp), resp instanceof SmartLinkConfigResp);
        assertEquals(ErrorConst.ERR_USDK_TIMEOUT.getErrorId(), resp.getErrNo());
    }

    @Test
    public void apListOfADeviceInSoftApModeIsReadWithItsNetworks() throws Exception {
        Native nat = new Native();
        SoftapAplistGetReq req = new SoftapAplistGetReq();
        req.setNativeSender(nat);
        Answers answers = new Answers();
        RequestSender.getInstance().send(req, 5, answers);
        JSONObject down = nat.sent.poll(2, TimeUnit.SECONDS);
        assertEquals("SoftapAplistGetReq", down.getString("cmd"));

        // Two access points, each given power as a number and encryption type as a string; the
        // response keeps them in this order.
        JSONArray aps = new JSONArray()
                .put(new JSONObject().put("ssid", "galdarix-home").put("power", 80).put("encryptionType", "WPA2PSK"))
                .put(new JSONObject().put("ssid", "guest").put("power", 30).put("encryptionType", "0"));
        // The sn is taken from the JSON that went down, so this package answers that request; the
        // response is checked only for typeId and apList.
        PackageReceiver.getInstance().onPackage(new JSONObject().put("sn", down.getInt("sn")).put("errNo", 0)
                .put("typeId", "T1").put("mac", "0007a8b1c2d3").put("apList", aps).toString());

        SoftapAplistGetResp resp = (SoftapAplistGetResp) answers.got.poll(3, TimeUnit.SECONDS);
        assertEquals("T1", resp.getTypeId());
        assertEquals(2, resp.getApList().size());
        ApInfo home = resp.getApList().get(0);
        assertEquals("galdarix-home", home.getSsid());
        assertEquals(80, home.getPower());
        // EncryptionConverter maps the strings as asserted here: WPA2PSK to WPA2_PSK, 0 to NONE,
        // and 9 to UNKNOWN.
        assertEquals(Encryption.WPA2_PSK, EncryptionConverter.toEncryption(home.getEncryptionType()));
        assertEquals(Encryption.NONE, EncryptionConverter.toEncryption(resp.getApList().get(1).getEncryptionType()));
        assertEquals(Encryption.UNKNOWN, EncryptionConverter.toEncryption("9"));
    }
}
