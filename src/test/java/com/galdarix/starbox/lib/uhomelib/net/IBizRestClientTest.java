package com.galdarix.starbox.lib.uhomelib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.net.entity.LoginRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.LoginResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostOpRequestBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.ResponseEntity;

import standin.Devices;
import standin.cloud.CloudServer;

/**
 * The business client: an operation on a device comes back in the device's attributes, on every
 * sub-device, or on the one sub-device its arguments name.
 */
@RunWith(RobolectricTestRunner.class)
public class IBizRestClientTest {

    IBizRestClient_ biz;

    @Before
    public void setUp() {
        CloudServer.startOnce();
        CloudServer.resetAll();
        Context context = RuntimeEnvironment.getApplication();
        ResponseEntity<LoginResultBean> login = new ICommonRestClient_(context)
                .loginOpenApi(new LoginRequestBean(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, "1", 1, 0));
        SDkPref_ pref = new SDkPref_(context);
        pref.accessToken().put("");
        pref.loginAccessToken().put(login.getHeaders().getFirst("accessToken"));
        biz = new IBizRestClient_(context);
    }

    static String value(PostAttrsResultBean attrs, String status, String name) {
        for (PostAttrsResultBean.StatusBean bean : attrs.list) {
            if (bean.name.equals(status)) {
                for (AttrBean attr : bean.stutus) {
                    if (attr.name.equals(name)) {
                        return attr.value;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void anOperationBecomesTheDevicesState() {
        String box = Devices.BOX_MAC;
        assertTrue(biz.op(new PostOpRequestBean("babyBday", "2016-05-01"), box).getBody().ok());
        assertTrue(biz.op(new PostOpRequestBean("setLED", "Z4-04_1_80"), box).getBody().ok());

        PostAttrsResultBean attrs = biz.attrs(box).getBody();
        assertTrue(attrs.ok());
        // the whole device's state shows on each indoor unit, a sub-device's only on its own
        assertEquals("2016-05-01", value(attrs, box + "_1-1", "babyBday"));
        assertEquals("2016-05-01", value(attrs, box + "_1-2", "babyBday"));
        assertEquals("Z4-04_1_80", value(attrs, box + "_Z4-04", "setLED"));
        assertEquals(null, value(attrs, box + "_1-1", "setLED"));
    }

    @Test
    public void operationsOnADeviceOfAnotherUserAreRefused() {
        assertFalse(biz.op(new PostOpRequestBean("onoff", "1"), Devices.NEW_AC_MAC).getBody().ok());
        assertFalse(biz.attrs(Devices.NEW_AC_MAC).getBody().ok());
    }
}
