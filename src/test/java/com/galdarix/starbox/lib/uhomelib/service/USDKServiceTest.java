/*
 * Starts the SDK service for a signed-in user who has devices, then waits until the SDK manager
 * holds the box as a device with two children. It also checks that the SDK has reached the started
 * state. SignedIn.sdkServiceGone runs after every test, whether the test passed or failed.
 */
package com.galdarix.starbox.lib.uhomelib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galdarix.starbox.lib.uhomelib.usdk.uPlusManager_;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceWithChildren;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Devices;

/**
 * The SDK service: once started, the SDK runs and its messages keep the older API's view of the
 * devices, the AC box with its indoor units.
 */
@RunWith(RobolectricTestRunner.class)
public class USDKServiceTest {

    @After
    public void leaveTheSdksNotifications() {
        SignedIn.sdkServiceGone();
    }

    @Test
    public void startingTheServiceStartsTheSdkAndKeepsTheIndoorUnitsOfTheBox() {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.withDevices(SignedIn.demoUser());

        // Only create() is driven, so the service's onCreate is what starts the SDK; no start
        // command is delivered.
        Robolectric.buildService(USDKService_.class).create();

        final uPlusManager_ sdk = uPlusManager_.getInstance_(context);
        // Devices arrive asynchronously, so the condition is polled. The instanceof check comes
        // first so the cast never fails, and the count of 2 matches the two children looked up
        // below.
        SignedIn.waitFor("the box's indoor units", () -> sdk.getSDKDevice(Devices.BOX_MAC) instanceof uSDKDeviceWithChildren
                && ((uSDKDeviceWithChildren) sdk.getSDKDevice(Devices.BOX_MAC)).getChildren().size() == 2);
        assertEquals(uSDKState.STATE_STARTED, uSDKManager.getSingleInstance().getSDKState());
        uSDKDevice box = sdk.getSDKDevice(Devices.BOX_MAC);
        // The children are looked up by the ids "1" and "2".
        assertTrue(((uSDKDeviceWithChildren) box).getChild("1") != null && ((uSDKDeviceWithChildren) box).getChild("2") != null);
    }
}
