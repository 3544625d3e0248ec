package com.galdarix.uhome.starbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.util.UtilConfig;

import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The tests' application (robolectric.properties): the app's own, with Robolectric's check that
 * every activity that the code starts is declared in the manifest, as a phone checks it, and the
 * platform's behaviour for the app's target SDK that Robolectric leaves out (array bounds of the
 * sparse arrays, as ActivityThread sets them).
 */
public class CheckedApplication extends StarboxApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
        shadowOf(this).checkActivities(true);
        UtilConfig.setThrowExceptionForUpperArrayOutOfBounds(
                getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q);
    }

    @Override
    public void afterTest(Method method) {
    }
}
