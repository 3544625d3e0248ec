/*
 * Follows the retry path screen by screen. Each next activity is built with Robolectric from the
 * intent its predecessor started, read from the predecessor's shadow, so any extras on those
 * intents reach the new screen.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A failed bind: the failure page's retry starts binding again from its first page, whose help
 * link explains how to put the box into connecting mode.
 */
@RunWith(RobolectricTestRunner.class)
public class BindFailedActivityTest {

    @Test
    public void retryStartsBindingAgainWithItsHelp() {
        BindFailedActivity failed = Robolectric.buildActivity(BindFailedActivity.class).setup().get();
        failed.findViewById(R.id.bind_failed_retry).performClick();
        // Retry closes the failure page as well as starting the bind screen.
        assertTrue(failed.isFinishing());

        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class,
                shadowOf(failed).getNextStartedActivity()).setup().get();
        // The text button, not bind_confirm_button, is the one that leads to the help screen.
        bind.findViewById(R.id.bind_confirm_textbutton).performClick();
        HowToOpenConnectActvity help = Robolectric.buildActivity(HowToOpenConnectActvity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        // The title is read from the title view inside the help screen's title bar.
        assertEquals("如何开启连接状态", ((TextView) help.findViewById(R.id.bind_howtoopen_title_bar)
                .findViewById(R.id.title)).getText().toString());
    }
}
