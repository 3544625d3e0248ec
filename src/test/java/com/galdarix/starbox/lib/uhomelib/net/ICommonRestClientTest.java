package com.galdarix.starbox.lib.uhomelib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.GetUserDeviceListResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetVerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.RegisterRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.TokenRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.TokenResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.VerifyCodeRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.Device;
import com.galdarix.starbox.lib.uhomelib.net.internal.GenericRestErrorHandler_;
import com.galdarix.starbox.lib.uhomelib.net.internal.ServerSetting;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;

import java.net.ServerSocket;
import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.ResponseEntity;

import standin.cloud.CloudServer;

/**
 * The common cloud client as the app builds it: its root is the SERVER_URL setting, its
 * interceptor sends the tokens kept in SDkPref.
 */
@RunWith(RobolectricTestRunner.class)
public class ICommonRestClientTest {

    Context context;
    SDkPref_ pref;
    ICommonRestClient_ client;

    @Before
    public void setUp() {
        CloudServer.startOnce();
        CloudServer.resetAll();
        context = RuntimeEnvironment.getApplication();
        pref = new SDkPref_(context);
        client = new ICommonRestClient_(context);
    }

    /** Password login, as CommonRestClient keeps it: the login token and the user id. */
    ResponseEntity<LoginResultBean> login(String user, String password) {
        ResponseEntity<LoginResultBean> response = client.loginOpenApi(new LoginRequestBean(user, password, "1", 1, 0));
        if (response.getBody().ok()) {
            pref.loginAccessToken().put(response.getHeaders().getFirst("accessToken"));
            pref.userId().put(response.getBody().userId);
        }
        return response;
    }

    @Test
    public void loginThenTokenThenTheUsersDevices() {
        assertEquals(ServerSetting.get(context), client.getRootUrl());
        ResponseEntity<LoginResultBean> login = login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        assertTrue(login.getBody().ok());
        assertNotNull(pref.loginAccessToken().get());

        TokenResultBean token = client.getToken(new TokenRequestBean(pref.loginAccessToken().get())).getBody();
        assertTrue(token.ok());
        pref.accessToken().put(token.accessToken);

        GetUserDeviceListResultBean list = new IBizRestClient_(context).getUserDevices(pref.userId().get()).getBody();
        assertTrue(list.ok());
        boolean box = false;
        for (Device d : list.devices) {
            box |= Device.TYPE_COMPLEX_STAR_BOX.equals(d.getTypeId()) && d.status.online;
        }
        assertTrue("the demo household's StarBox is listed online", box);
    }

    @Test
    public void wrongPasswordAndUnknownUserAreRefused() {
        HaierBaseResultBean bad = login(CloudServer.DEMO_USER, "wrong-password").getBody();
        assertFalse(bad.ok());
        assertEquals("bad_credentials", bad.retCode);
        assertFalse(login("13900000000", "123456").getBody().ok());
    }

    @Test
    public void anExpiredTokenIsAnswered21018UntilTheUserLogsInAgain() {
        login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        IBizRestClient_ biz = new IBizRestClient_(context);
        assertTrue(biz.getUserDevices(pref.userId().get()).getBody().ok());

        CloudServer.expireAllTokens();
        HaierBaseResultBean expired = biz.getUserDevices(pref.userId().get()).getBody();
        assertEquals("21018", expired.retCode);

        login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD);
        assertTrue(biz.getUserDevices(pref.userId().get()).getBody().ok());
    }

    @Test
    public void noServerGivesNoResponse() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        URI setting = URI.create(ServerSetting.get(context));
        client.setRootUrl(new URI(setting.getScheme(), null, setting.getHost(), closedPort, null, null, null).toString());
        client.setRestErrorHandler(GenericRestErrorHandler_.getInstance_(context));
        // The clients read a missing response as "network not available".
        assertNull(client.loginOpenApi(new LoginRequestBean(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, "1", 1, 0)));
    }

    @Test
    public void v2RegistrationWaitsForTheActivationCode() {
        String mobile = "13912345678";
        assertTrue(client.register(new RegisterRequestBean(mobile, "abc123", null)).getBody().ok());
        assertEquals("not_verified", login(mobile, "abc123").getBody().retCode);

        assertTrue(client.getVerifyCode(new GetVerifyCodeRequestBean(mobile), "1").getBody().ok());
        String code = CloudServer.codeSentTo(mobile);
        assertFalse(client.verifyCode(new VerifyCodeRequestBean(mobile, 2, 1, "", 0), "000000".equals(code) ? "111111" : "000000", "1")
                .getBody().ok());
        assertTrue(client.verifyCode(new VerifyCodeRequestBean(mobile, 2, 1, "", 0), code, "1").getBody().ok());

        assertTrue(login(mobile, "abc123").getBody().ok());
    }
}
