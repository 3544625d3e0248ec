/*
 * Sends the login request through LoginHttpExecuter to CloudServer and checks what comes back.
 * login builds a LoginReq for the demo user and executes it with a listener. Whichever callback
 * fires stores its outcome in the shared result reference. login then polls until that reference
 * is set. The outcome is a LoginResp on success, an Integer error code on a failed execution, or
 * an "http N" string on a transport error. Each test casts or compares that value.
 */
package com.galdarix.uhome.starbox.module.user.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;
import com.galdarix.uhome.starbox.http.ServerHelper;
import com.galdarix.uhome.starbox.module.user.model.LoginReq;
import com.galdarix.uhome.starbox.module.user.model.LoginResp;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/**
 * The V1 login as module.user.ui.LoginActivity sends it: the answer carries the user id, the
 * access token comes in the accessToken header; a wrong password is 22820.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginHttpExecuterTest {

    /**
     * Shared between the listener callbacks and the polling loop in login. login clears it before
     * returning, so the next call starts from null.
     */
    final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() {
        // Called before each test so that CloudServer is up before any request is sent.
        CloudServer.startOnce();
    }

    Object login(String password) throws InterruptedException {
        LoginReq req = new LoginReq();
        req.setLoginId(CloudServer.DEMO_USER);
        req.setAccType(0);
        req.setLoginType(1);
        req.setPassword(password);
        req.setSequenceId(ServerHelper.getSequenceID());
        new LoginHttpExecuter(req).execute(new OnHttpExcuteEndListener() {
            @Override
            public void onExcuteSuccess(BaseHttpResult res) {
                result.set(res);
            }

            @Override
            public void onHttpErr(int errCode) {
                // The "http " prefix keeps a transport error distinct from an Integer code
                // returned by onExcuteFailed.
                result.set("http " + errCode);
            }

            @Override
            public void onExcuteFailed(int errCode, String errInfo) {
                // Stored boxed as an Integer. This is what aWrongPasswordIs22820 compares against
                // through assertEquals(Object, Object).
                result.set(errCode);
            }
        });
        // Polls every 10 ms for at most 2000 rounds, which is about 20 seconds. If no callback
        // arrives, login returns null and the test's cast or assertion then fails.
        for (int i = 0; i < 2000 && result.get() == null; i++) {
            Thread.sleep(10);
        }
        // Returns the outcome and resets the reference in one step, so a second login in the same
        // test cannot see the first answer.
        return result.getAndSet(null);
    }

    @Test
    public void loginGivesTheUserIdAndToken() throws Exception {
        LoginResp resp = (LoginResp) login(CloudServer.DEMO_PASSWORD);
        assertEquals(0, resp.retCode);
        assertEquals("100001", resp.getUserId());
        assertFalse(resp.token.isEmpty());
    }

    @Test
    public void aWrongPasswordIs22820() throws Exception {
        assertEquals(22820, login("wrong-password"));
    }
}
