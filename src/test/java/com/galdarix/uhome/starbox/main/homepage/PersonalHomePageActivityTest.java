/*
 * Drives logout from the personal page. With an access token and last username stored, it clicks
 * logout and confirms the dialog. It then checks that the token is emptied, that the login
 * activity starts with the clear-task flag and that the page finishes. The button helper finds the
 * confirm button by searching the dialog's view tree for the app's OK label.
 */
package com.galdarix.uhome.starbox.main.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.login.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal page that the home's portrait opens: log out asks first, then clears the session
 * and leaves only the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageActivityTest {

    /**
     * Depth-first search that returns v itself if it is a Button whose text equals the given text.
     * Otherwise it returns the first match among the children in order, or null when nothing
     * matches or v is not a ViewGroup.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void logoutAsksThenClearsTheTokenAndOpensLogin() {
        PersonalHomePageActivity_ activity = Robolectric.buildActivity(PersonalHomePageActivity_.class).setup().get();
        SDkPref_ pref = new SDkPref_(activity);
        // Seeded after the activity is set up; the check below expects logout to reset this value
        // to the empty string.
        pref.accessToken().put("token-1");
        pref.lastUsername().put("13800000000");
        activity.findViewById(R.id.logout_func).performClick();
        // Idles the main looper so a dialog posted by the click is showing before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog.getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        assertEquals("", pref.accessToken().get());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // Bitwise test of the flag: a nonzero result means the login screen was started to replace
        // the whole task.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
