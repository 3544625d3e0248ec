/*
 * Drives the feedback screen through its views. V1TestSupport provides a logged-in user, the
 * activity is built, and messages are sent by filling the message field and clicking send. A blank
 * message is refused with a toast first. Then a real one is awaited by polling until the chat list
 * grows past its starting count. The second test clears the base user and expects the screen to
 * finish in create.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import static com.galdarix.uhome.starbox.V1TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.base.StarboxApplication;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: a message is sent to the cloud and shows in the chat; an empty one is refused, and
 * without a logged-in user the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void sendsFeedbackToTheCloud() throws Exception {
        V1TestSupport.loggedIn();
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final ListView chat = (ListView) activity.findViewById(R.id.lv_chat);
        // The starting row count is kept because the chat may already hold rows, so success means
        // growth past it, not a fixed count.
        final int before = chat.getAdapter().getCount();

        ((EditText) activity.findViewById(R.id.et_message)).setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("消息为空请填写内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_message)).setText("空调不制冷");
        activity.findViewById(R.id.btn_send).performClick();
        // The new chat row comes later, so the test polls for it. After that the field must be
        // cleared and send clickable again.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.getAdapter().getCount() > before;
            }
        });
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_send).isClickable());
    }

    @Test
    public void withoutALoggedInUserTheScreenCloses() {
        StarboxApplication.getApplication().setBaseUser(null);
        // Only create() runs, because the screen finishes there when no user is set; the toast
        // carries the native_login string.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.native_login), ShadowToast.getTextOfLatestToast());
    }
}
