package com.galdarix.library.common.util.permissions;

import static org.junit.Assert.assertFalse;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A blocking permission request (the Wi-Fi scan asks for location so) returns when the manager is
 * reset while it waits for its answer, as not granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void aResetAnswersAWaitingRequest() throws Exception {
        final PermissionResult[] result = new PermissionResult[1];
        Thread requester = new Thread(() -> result[0] = PermissionManager.getInstance()
                .request(RuntimeEnvironment.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION));
        requester.start();
        while (requester.isAlive() && requester.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        PermissionManager.getInstance().reset();
        requester.join(5000);
        assertFalse("the request still waits", requester.isAlive());
        assertFalse(result[0].granted);
    }
}
