package com.galdarix.uhome.starbox.scene.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.module.user.ui.LoginActivity;
import com.galdarix.uhome.starbox.module.user.userinfodatabase.UserTokenDataBaseDao;
import com.galdarix.uhome.starbox.set.ui.AboutUsActivity;
import com.galdarix.uhome.starbox.utils.IsLogout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/**
 * The "more" page: log out (after confirming) forgets the saved token and goes back to a fresh
 * login; cancelling the question keeps the user in; "about us" opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StarboxApplication.class)
public class MoreActivityTest {

    @After
    public void tearDown() {
        IsLogout.isLogout = false;
    }

    @Test
    public void logsOutAfterConfirming() throws Exception {
        V1TestSupport.loggedIn();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        more.findViewById(R.id.more_fix_item).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.leftBtn).performClick();
        assertTrue(!question.isShowing() && !more.isFinishing());

        more.findViewById(R.id.more_fix_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        Intent login = shadowOf(more).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(more.isFinishing());
        assertTrue(IsLogout.isLogout);
        assertNull(new UserTokenDataBaseDao(more).queryUserTokenInfoByName(CloudServer.DEMO_USER));
    }

    @Test
    public void opensAboutUs() throws Exception {
        V1TestSupport.loggedIn();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.more_third_item).performClick();
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(page.getString(R.string.v1_about_version, "3.0"),
                ((android.widget.TextView) page.findViewById(R.id.id_app_version)).getText().toString());
    }
}
