/*
 * Opens the About screen and checks three things: its version text, the single coloured span in
 * the WeChat line, and that the exit control finishes the activity.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * About us: the app's version and the coloured name of the WeChat account; the back icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheVersionAndClosesOnExit() throws PackageManager.NameNotFoundException {
        ActivityController<AboutUsActivity_> controller = Robolectric.buildActivity(AboutUsActivity_.class).setup();
        AboutUsActivity_ activity = controller.get();

        // The expected text is built from the versionName the package manager reports at run time,
        // so the assertion follows whatever version the build carries.
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("版本 " + versionName, ((TextView) activity.findViewById(R.id.id_app_version)).getText().toString());
        Spanned weixin = (Spanned) ((TextView) activity.findViewById(R.id.id_weixin)).getText();
        ForegroundColorSpan[] spans = weixin.getSpans(0, weixin.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The only ForegroundColorSpan must start at character offset 8. Any change to the text
        // before the coloured part shifts this offset and fails the check.
        assertEquals(8, weixin.getSpanStart(spans[0]));

        activity.findViewById(R.id.id_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
