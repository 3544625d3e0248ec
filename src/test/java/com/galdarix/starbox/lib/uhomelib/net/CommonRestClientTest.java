/*
 * Runs CommonRestClient_ and BizRestClient_ against CloudServer with cleared preferences and fresh
 * singletons per test. It covers the v3 login, the token exchange and the device list, a wrong
 * password, and a v2 register with its verification code. A request whose token has expired is
 * repeated after a new login with the stored username and password. If that new login fails, the
 * request fails too. An unreachable server must end in the network-not-available code. All answers
 * come through one callback slot that answer() drains.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.User;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.UserBase;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.UserProfile;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Devices;
import standin.cloud.CloudServer;

/**
 * The REST clients as the screens call them: callbacks come on the main thread, an expired token
 * is renewed by logging in again with the kept credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRestClientTest {

    Context context;
    /**
     * Holds the login results the clients store and read back, such as tokens and the last
     * username and password.
     */
    SDkPref_ pref;
    CommonRestClient_ common;
    BizRestClient_ biz;
    /**
     * Holds the bean or the exception from the latest callback; answer() clears it after each
     * read.
     */
    final AtomicReference<Object> result = new AtomicReference<>();
    final RestClientCallback callback = new RestClientCallback() {
        @Override
        public void success(HaierBaseResultBean resultBean) {
            result.set(resultBean);
        }

        @Override
        public void fail(HaierRestClientException exception) {
            result.set(exception);
        }
    };

    @Before
    public void setUp() {
        CloudServer.startOnce();
        context = RuntimeEnvironment.getApplication();
        pref = new SDkPref_(context);
        // Clearing ensures no token or credential from an earlier test is reused.
        pref.clear();
        // the clients are process singletons: each test's application gets its own
        ReflectionHelpers.setStaticField(CommonRestClient_.class, "instance_", null);
        ReflectionHelpers.setStaticField(BizRestClient_.class, "instance_", null);
        common = CommonRestClient_.getInstance_(context);
        biz = BizRestClient_.getInstance_(context);
    }

    /** Waits for the callback (at most about twenty seconds), running the main looper where it is delivered. */
    Object answer() throws InterruptedException {
        for (int i = 0; i < 2000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Taking and clearing in one step keeps an old answer from satisfying the next wait.
        Object o = result.getAndSet(null);
        if (o == null) {
            throw new AssertionError("no answer");
        }
        return o;
    }

    @Test
    public void v3LoginThenTokenThenDeviceList() throws Exception {
        common.login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
        // The token exchange takes the login token that login stored, and on success stores the
        // access token checked next.
        common.toGetToken(pref.loginAccessToken().get(), callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
        assertFalse(pref.accessToken().get().isEmpty());

        // login stored the username used here; the device list is then cached under that username.
        biz.getUserDevices(pref.lastUsername().get(), callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
        List<Device> cached = biz.deviceDao.queryForEq("username", CloudServer.DEMO_USER);
        // deviceWithMac sets only the mac, so this check passes only if Device equality matches on
        // that field.
        assertTrue(cached.contains(deviceWithMac(Devices.BOX_MAC)));
    }

    static Device deviceWithMac(String mac) {
        Device d = new Device();
        d.mac = mac;
        return d;
    }

    @Test
    public void aWrongPasswordFailsWithTheServersCode() throws Exception {
        common.login(CloudServer.DEMO_USER, "wrong-password", callback);
        HaierRestClientException e = (HaierRestClientException) answer();
        // The error code is the server's own code, passed through unchanged.
        assertEquals("bad_credentials", e.getErrorCode());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRepeated() throws Exception {
        common.login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, callback);
        answer();
        // Stores a value that the request after the token renewal must read back.
        biz.op("babyBday", "2016-05-01", Devices.BOX_MAC + "_1-1", callback);
        answer();
        String oldToken = pref.loginAccessToken().get();

        CloudServer.expireAllTokens();
        // This request meets an expired token, so the client must log in again and repeat it.
        biz.attrs(Devices.BOX_MAC, callback);
        PostAttrsResultBean attrs = (PostAttrsResultBean) answer();
        boolean found = false;
        // The box is the device asked for, so its states come first in the list.
        for (AttrBean a : attrs.list[0].stutus) {
            found |= "babyBday".equals(a.name) && "2016-05-01".equals(a.value);
        }
        assertTrue(found);
        // The renewed login stored a new token.
        assertFalse(oldToken.equals(pref.loginAccessToken().get()));
    }

    @Test
    public void anExpiredTokenThatCannotBeRenewedFailsTheRequest() throws Exception {
        common.login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, callback);
        answer();
        // The stored password no longer matches, so the renewal login fails and the request must
        // fail with it.
        pref.lastPassword().put("changed-elsewhere");

        CloudServer.expireAllTokens();
        biz.attrs(Devices.BOX_MAC, callback);
        assertTrue(answer() instanceof HaierRestClientException);
    }

    @Test
    public void noNetworkFailsAsNetworkNotAvailable() throws Exception {
        // Keeps the scheme and host of the server setting but swaps in a port nobody listens on.
        java.net.URI setting = java.net.URI.create(ServerSetting.get(context));
        common.commonRestService.setRootUrl(new java.net.URI(setting.getScheme(), null, setting.getHost(), freePort(), null, null, null).toString());
        try {
            common.login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, callback);
            HaierRestClientException e = (HaierRestClientException) answer();
            assertEquals(HaierRestClientException.CODE_NETWORK_NOT_AVAILABLE, e.getErrorCode());
        } finally {
            // Restored even when the assertion fails, so the service points at the real setting
            // again.
            common.commonRestService.setRootUrl(ServerSetting.get(context));
        }
    }

    /**
     * Binds an ephemeral port and closes it at once, returning a port that has no listener.
     */
    static int freePort() throws java.io.IOException {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void v2RegisterActivateAndLogin() throws Exception {
        // "139" plus eight digits from the clock, padded with zeros, gives a new number most runs;
        // 1234 becomes 13900001234.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000L);
        common.register(new User(new UserBase("", "", mobile, 0), new UserProfile()), "abc123", callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
        // The answer is only consumed; the code the server sent is fetched from CloudServer next.
        common.getVerifyCode(mobile, 2, 1, mobile, 0, callback);
        answer();
        // Passes back the code CloudServer records as sent to this number, which activates the
        // account.
        common.verifyCode(CloudServer.codeSentTo(mobile), mobile, 2, 1, "", 0, callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
        // The account registered above must now accept its password.
        common.login(mobile, "abc123", "1", callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
    }
}
