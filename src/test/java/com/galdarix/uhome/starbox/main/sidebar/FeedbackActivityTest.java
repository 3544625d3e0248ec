/*
 * Sends feedback through the screen and checks both the on-screen list and the cloud's count.
 * setUp signs in a demo user before building the activity. send fills the message box and clicks
 * send. feedbacksInTheCloud asks the REST client for the stored feedbacks and waits for the
 * answer. Text padded with spaces and a newline must appear trimmed, and whitespace-only text must
 * give a toast and no upload.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.galdarix.starbox.lib.uhomelib.net.CommonRestClient_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.GetFeedbackResultBean;
import com.galdarix.starbox.lib.uhomelib.net.entity.HaierBaseResultBean;
import com.galdarix.starbox.lib.uhomelib.net.exception.HaierRestClientException;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.device.bindmgr.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback: what the user writes goes to the cloud and comes back in the conversation list; blank
 * text is refused on the screen and never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    FeedbackActivity_ activity;

    @Before
    public void setUp() {
        SignedIn.demoUser();
        activity = Robolectric.buildActivity(FeedbackActivity_.class).setup().get();
    }

    void send(String text) {
        ((EditText) activity.findViewById(R.id.et_message)).setText(text);
        activity.findViewById(R.id.id_send).performClick();
    }

    static int feedbacksInTheCloud() {
        // A one-element array lets the anonymous callback write the result; -1 marks that no
        // successful answer has arrived yet.
        final int[] count = {-1};
        // Requests up to 500 feedbacks from index 0. A failure leaves the count at -1, so the wait
        // below stays unsatisfied rather than returning a wrong number.
        CommonRestClient_.getInstance_(RuntimeEnvironment.getApplication()).getFeedbacks(0, 500, new RestClientCallback() {
            @Override
            public void success(HaierBaseResultBean result) {
                count[0] = ((GetFeedbackResultBean) result).feedbacks.length;
            }

            @Override
            public void fail(HaierRestClientException exception) {
            }
        });
        SignedIn.waitFor("the feedbacks", () -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void aFeedbackIsSentAndComesBackInTheList() {
        send("  遥控器反应有点慢\n");

        SignedIn.waitFor("the sent feedback in the list", () -> activity.chatListAdapter.getCount() == 1);
        assertEquals("遥控器反应有点慢", ((ChatMessage) activity.chatListAdapter.getItem(0)).getContent().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());
        // Exactly one stored in the cloud, so the single send uploaded once.
        assertEquals(1, feedbacksInTheCloud());
    }

    @Test
    public void blankFeedbackIsNotSent() {
        send(" \n\t ");

        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // Zero in the cloud shows the blank text was refused before any upload, not only answered
        // with a toast.
        assertEquals(0, feedbacksInTheCloud());
    }
}
