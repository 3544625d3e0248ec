/*
 * Runs business operations through BizRestClient_ against CloudServer, after logging in with the
 * demo account. Each call reports into one shared AtomicReference through the callback. answer()
 * drives the main looper until a result appears and then clears the reference, so each test must
 * consume every answer in order. The attrs result is searched by status name and attribute name.
 * Through those lookups the tests check where an operation is stored: on every indoor unit, or on
 * the one sub-device its argument names. An operation on a device the user has not bound must
 * fail.
 */
package com.galdarix.starbox.lib.uhomelib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.PostAttrsResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.biz.AttrBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;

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
 * Business operations as the screens send them (OpManager, the ZigBee and timing screens): an
 * operation comes back in the device's attributes, on every indoor unit, or on the one sub-device
 * its arguments name.
 */
@RunWith(RobolectricTestRunner.class)
public class BizRestClientTest {

    /**
     * Created only after login so that it works with the tokens the login stored.
     */
    BizRestClient_ biz;
    /**
     * Holds either the result bean or the exception from the latest callback; answer() empties it
     * again.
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
    public void setUp() throws Exception {
        CloudServer.startOnce();
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the preferences removes tokens and credentials left by earlier tests.
        new SDkPref_(context).clear();
        // Both clients are singletons, so they are reset before the new login.
        ReflectionHelpers.setStaticField(CommonRestClient_.class, "instance_", null);
        ReflectionHelpers.setStaticField(BizRestClient_.class, "instance_", null);
        CommonRestClient_.getInstance_(context).login(CloudServer.DEMO_USER, CloudServer.DEMO_PASSWORD, callback);
        // Consumes the login answer so the first test call starts with an empty result.
        answer();
        biz = BizRestClient_.getInstance_(context);
    }

    /**
     * Waits up to 2000 rounds of 10 ms, idling the main looper where callbacks run, and fails if
     * nothing arrived.
     */
    Object answer() throws InterruptedException {
        for (int i = 0; i < 2000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // getAndSet clears the slot, so the next answer() waits for a new callback.
        Object o = result.getAndSet(null);
        if (o == null) {
            throw new AssertionError("no answer");
        }
        return o;
    }

    /**
     * Finds the status entry with the given name and returns that attribute's value from its list,
     * or null when either is missing.
     */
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
    public void anOperationBecomesTheDevicesState() throws Exception {
        String box = Devices.BOX_MAC;
        // The day runs from 10 to 29 depending on the clock, so a value left by an earlier run
        // matches only if the day repeats.
        String birthday = "2016-05-" + (10 + System.nanoTime() % 20);
        // the screens pass the indoor unit's mac; the client sends the box's
        biz.op("babyBday", birthday, box + "_1-1", callback);
        assertTrue(answer() instanceof HaierBaseResultBean);
        // The argument names sub-device Z4-04 while the request is addressed to the box itself.
        biz.op("setLED", "Z4-04_1_80", box, callback);
        assertTrue(answer() instanceof HaierBaseResultBean);

        // Asking through the second indoor unit returns the states of every device under the box.
        biz.attrs(box + "_1-2", callback);
        PostAttrsResultBean attrs = (PostAttrsResultBean) answer();
        assertEquals(birthday, value(attrs, box + "_1-1", "babyBday"));
        // The birthday was set through unit 1-1, yet unit 1-2 has it too: this operation lands on
        // every indoor unit.
        assertEquals(birthday, value(attrs, box + "_1-2", "babyBday"));
        assertEquals("Z4-04_1_80", value(attrs, box + "_Z4-04", "setLED"));
        // setLED is stored only on the sub-device its argument names, not on the indoor units.
        assertNull(value(attrs, box + "_1-1", "setLED"));
    }

    @Test
    public void aDeviceTheUserHasNotBoundIsRefused() throws Exception {
        // NEW_AC_MAC is not bound to the demo user, so the callback must get an exception.
        biz.op("onoff", "1", Devices.NEW_AC_MAC, callback);
        assertTrue(answer() instanceof HaierRestClientException);
    }
}
