/*
 * Reaches the common-questions screen the way a user does. The more page is opened with a
 * logged-in user, its second item is clicked, and the intent it starts is used to build the
 * questions screen. One row's question text is checked. Its answer starts GONE, and each tap on
 * the row toggles it, with the answer string shown while it is open.
 */
package com.galdarix.uhome.starbox.scene.more.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.V1TestSupport;
import com.galdarix.uhome.starbox.scene.more.ui.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The common questions, from the "more" page: each row shows its question; a tap opens its answer
 * beneath it and the next tap closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

    @Test
    public void aQuestionOpensAndClosesItsAnswer() throws Exception {
        V1TestSupport.loggedIn();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // more_second_item must start the common-problem screen; its recorded intent is replayed
        // to build it.
        more.findViewById(R.id.more_second_item).performClick();
        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();

        // The love_baby2 row stands for every row. Its question and answer views are found inside
        // the row, not across the whole screen.
        View row = problems.findViewById(R.id.love_baby2);
        assertEquals(problems.getString(R.string.love_baby_item2),
                ((TextView) row.findViewById(R.id.tv_more_common_problem)).getText().toString());
        TextView answer = (TextView) row.findViewById(R.id.tv_more_common_text);
        assertEquals(View.GONE, answer.getVisibility());

        // Two taps on the same row show the answer, then hide it again.
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(problems.getString(R.string.love_baby_item2_answer), answer.getText().toString());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }
}
