/*
 * Builds one flat list in which a header row comes before each run of questions that share a
 * category; sectionPos records the index of every header. The pinned-header adapter draws the list
 * and also serves as its scroll listener. A click on a question row flips that row's isClick flag
 * and hands the list back to the adapter.
 */
package com.galdarix.uhome.starbox.main.sidebar;

import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.base.BaseActivity;
import com.galdarix.uhome.starbox.device.city.MoreQuestionPinnedHeaderAdapter;
import com.galdarix.uhome.starbox.device.city.PinnedHeaderListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

/**
 * Common questions grouped by category; tapping a question shows or hides its answer. Each entry
 * of more_questions is "category|question", with its answer at the same index of
 * more_questions_answer.
 */
@EActivity(R.layout.activity_more_question)
public class MoreQuestionsActivity extends BaseActivity {

    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.list_view)
    PinnedHeaderListView listView;
    @StringArrayRes(R.array.more_questions)
    String[] questions;
    @StringArrayRes(R.array.more_questions_answer)
    String[] answers;

    ArrayList<QuestionInfo> items = new ArrayList<QuestionInfo>();
    ArrayList<Integer> sectionPos = new ArrayList<Integer>();
    MoreQuestionPinnedHeaderAdapter adapter;

    @AfterViews
    void init() {
        title.setText(R.string.string_more_questions);
        String lastCategory = null;
        for (int i = 0; i < questions.length; i++) {
            // Each entry must contain a '|', and answers must have an element at every index of
            // questions. The limit of 2 keeps any further '|' inside the question text.
            String[] parts = questions[i].split("\\|", 2);
            QuestionInfo info = new QuestionInfo(parts[0], parts[1], answers[i]);
            // A header is added only when the category differs from the one before it. For
            // example, "A|q1", "A|q2", "B|q3" gives items [A, q1, q2, B, q3] with sectionPos [0,
            // 3]. Entries of one category must therefore be adjacent to share a single header.
            if (!parts[0].equals(lastCategory)) {
                sectionPos.add(items.size());
                items.add(new QuestionInfo(parts[0], parts[0], ""));
                lastCategory = parts[0];
            }
            items.add(info);
        }
        adapter = new MoreQuestionPinnedHeaderAdapter(this, items, sectionPos);
        listView.setAdapter(adapter);
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.item_more_question_section, listView, false));
        listView.setOnScrollListener(adapter);
    }

    @ItemClick(R.id.list_view)
    void questionClicked(int position) {
        // Header rows are ignored; sectionPos is scanned linearly on each click.
        if (!sectionPos.contains(position)) {
            QuestionInfo info = items.get(position);
            info.isClick = !info.isClick;
            // The same list is passed in again so the adapter redraws with the flipped flag.
            adapter.setData(items);
        }
    }

    @Click(R.id.left_icon)
    void back() {
        finish();
    }
}
