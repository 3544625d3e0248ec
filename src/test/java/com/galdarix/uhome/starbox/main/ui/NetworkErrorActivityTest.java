/*
 * Checks the network error page's retry button. With Wi-Fi reported down, a tap shows a checking
 * dialog that closes while the page stays open. With Wi-Fi reported up, a tap finishes the page.
 * The wifi helper rewrites the Wi-Fi entry of the shadowed connectivity manager, and both steps
 * wait with waitUntil because the check completes asynchronously.
 */
package com.galdarix.uhome.starbox.main.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network error page: retry checks the Wi-Fi, stays while it is down and closes once it is up. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorActivityTest {

    /**
     * Replaces the Wi-Fi entry of the application's ConnectivityManager shadow with a new
     * NetworkInfo. Its detailed state and state are both CONNECTED or both DISCONNECTED, with
     * subtype 0 and marked available.
     */
    private static void wifi(boolean up) {
        ConnectivityManager network = (ConnectivityManager) StarboxApplication.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void retryClosesOnceTheWifiIsUp() throws Exception {
        final NetworkErrorActivity error = Robolectric.buildActivity(NetworkErrorActivity.class).setup().get();
        wifi(false);
        error.findViewById(R.id.retry_button).performClick();
        // Fetched right after the click, so it is the checking dialog this retry opened.
        final Dialog checking = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !checking.isShowing();
            }
        });
        // Checked only after the dialog has closed, so the failed check has finished and the page
        // chose to stay.
        assertFalse(error.isFinishing());

        wifi(true);
        error.findViewById(R.id.retry_button).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.isFinishing();
            }
        });
    }
}
