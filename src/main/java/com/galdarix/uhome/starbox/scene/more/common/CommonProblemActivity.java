/*
 * Shows a list of common questions in which each row expands in place to reveal its answer.
 * initTitleBar wires the shared title bar, and initViews fills the question text of fourteen rows
 * and gives them one shared MyOnClickListener. On a click, the listener maps the row's id to an
 * answer string, writes it into that row's answer TextView, and toggles that TextView's visibility
 * together with the row's arrow icon. Every row reuses the same child ids, so each lookup is
 * scoped to the row's container.
 */
package com.galdarix.uhome.starbox.scene.more.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

public class CommonProblemActivity extends BaseActivity {
	private TextView mtextview;
	private ImageButton mTitleLeftBt;
	private ImageButton mTitrighttBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		initTitleBar();
		initViews();
	}

	/**
	 * The back button closes the activity and the title shows common_problem. The right title-bar
	 * button is hidden because this screen has no action for it.
	 */
	private void initTitleBar() {
		mTitleLeftBt = (ImageButton) findViewById(R.id.common_problem_title_id)
				.findViewById(R.id.leftIconBtn);
		mTitleLeftBt.setBackgroundResource(R.drawable.icon_back_xml);
		mTitleLeftBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mtextview = (TextView) findViewById(R.id.common_problem_title_id)
				.findViewById(R.id.title);
		mtextview.setText(R.string.common_problem);
		mTitrighttBt = (ImageButton) findViewById(R.id.common_problem_title_id)
				.findViewById(R.id.rightTextBtn);
		mTitrighttBt.setVisibility(View.GONE);
	}

	/**
	 * To add a question, four things must stay in step: the row in the layout, a setText here, a
	 * setOnClickListener below and a case in MyOnClickListener. A row without a case falls to the
	 * default branch with contentID 0.
	 */
	private void initViews() {
		// One listener instance serves every row and tells them apart by the clicked view's id.
		View.OnClickListener listner = new MyOnClickListener();
		// Every row includes a child with id tv_more_common_problem, so the search starts from the
		// row container to get that row's question text and not the first match in the activity.
		TextView mIntellControl1 = ((TextView) findViewById(R.id.inte_control_item1)
				.findViewById(R.id.tv_more_common_problem));
		mIntellControl1.setText(R.string.intelligent_control_item1);
		TextView mIntellControl2 = ((TextView) findViewById(R.id.inte_control_item2)
				.findViewById(R.id.tv_more_common_problem));
		mIntellControl2.setText(R.string.intelligent_control_item2);
		TextView mIntellControl3 = ((TextView) findViewById(R.id.inte_control_item3)
				.findViewById(R.id.tv_more_common_problem));
		mIntellControl3.setText(R.string.intelligent_control_item3);

		TextView mRemoteControl1 = ((TextView) findViewById(R.id.remote_control1)
				.findViewById(R.id.tv_more_common_problem));
		mRemoteControl1.setText(R.string.remote_control_item1);
		TextView mRemoteControl2 = ((TextView) findViewById(R.id.remote_control2)
				.findViewById(R.id.tv_more_common_problem));
		mRemoteControl2.setText(R.string.remote_control_item2);

		TextView mLoveBaby1 = ((TextView) findViewById(R.id.love_baby1)
				.findViewById(R.id.tv_more_common_problem));
		mLoveBaby1.setText(R.string.love_baby_item1);
		TextView mLoveBaby2 = ((TextView) findViewById(R.id.love_baby2)
				.findViewById(R.id.tv_more_common_problem));
		mLoveBaby2.setText(R.string.love_baby_item2);

		TextView mConnect1 = ((TextView) findViewById(R.id.connect1)
				.findViewById(R.id.tv_more_common_problem));
		mConnect1.setText(R.string.connect_item1);
		TextView mConnect2 = ((TextView) findViewById(R.id.connect2)
				.findViewById(R.id.tv_more_common_problem));
		mConnect2.setText(R.string.connect_item2);

		TextView mLearnSelf1 = ((TextView) findViewById(R.id.learn_self1)
				.findViewById(R.id.tv_more_common_problem));
		mLearnSelf1.setText(R.string.learn_self1);
		TextView mLearnSelf2 = ((TextView) findViewById(R.id.learn_self2)
				.findViewById(R.id.tv_more_common_problem));
		mLearnSelf2.setText(R.string.learn_self2);
		TextView mLearnSelf3 = ((TextView) findViewById(R.id.learn_self3)
				.findViewById(R.id.tv_more_common_problem));
		mLearnSelf3.setText(R.string.learn_self3);

		TextView mCost = (TextView) findViewById(R.id.cost)
				.findViewById(R.id.tv_more_common_problem);
		mCost.setText(R.string.cost_item1);

		TextView mSafe = (TextView) findViewById(R.id.safe)
				.findViewById(R.id.tv_more_common_problem);
		mSafe.setText(R.string.safe_item1);

		// A click listener goes on the row container, not on the inner TextView. v.getId() in
		// MyOnClickListener is therefore the row id matched by the switch.
		findViewById(R.id.inte_control_item1).setOnClickListener(listner);
		findViewById(R.id.inte_control_item2).setOnClickListener(listner);
		findViewById(R.id.inte_control_item3).setOnClickListener(listner);
		findViewById(R.id.remote_control1).setOnClickListener(listner);
		findViewById(R.id.remote_control2).setOnClickListener(listner);
		findViewById(R.id.love_baby1).setOnClickListener(listner);
		findViewById(R.id.love_baby2).setOnClickListener(listner);
		findViewById(R.id.connect1).setOnClickListener(listner);
		findViewById(R.id.connect2).setOnClickListener(listner);
		findViewById(R.id.learn_self1).setOnClickListener(listner);
		findViewById(R.id.learn_self2).setOnClickListener(listner);
		findViewById(R.id.learn_self3).setOnClickListener(listner);
		findViewById(R.id.cost).setOnClickListener(listner);
		findViewById(R.id.safe).setOnClickListener(listner);
	}

	/**
	 * An inner, non-static class, so it can call the activity's findViewById and
	 * getApplicationContext directly.
	 */
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent contentIntent = new Intent();
			contentIntent.setClass(getApplicationContext(),
					CommonProblemContentActivity.class);
			int contentID = 0;
			// This maps each row id to its answer string. For example, a click on the row with id
			// cost selects cost_item1_answer, which is then placed in that row's
			// tv_more_common_text.
			switch (v.getId()) {
			case R.id.inte_control_item1:
				contentID = R.string.intelligent_control_item1_answer;
				break;
			case R.id.inte_control_item2:
				contentID = R.string.intelligent_control_item2_answer;
				break;
			case R.id.inte_control_item3:
				contentID = R.string.intelligent_control_item3_answer;
				break;
			case R.id.remote_control1:
				contentID = R.string.remote_control_item1_answer;
				break;
			case R.id.remote_control2:
				contentID = R.string.remote_control_item2_answer;
				break;
			case R.id.love_baby1:
				contentID = R.string.love_baby_item1_answer;
				break;
			case R.id.love_baby2:
				contentID = R.string.love_baby_item2_answer;
				break;
			case R.id.connect1:
				contentID = R.string.connect_item1_answer;
				break;
			case R.id.connect2:
				contentID = R.string.connect_item2_answer;
				break;
			case R.id.learn_self1:
				contentID = R.string.learn_self1_answer;
				break;
			case R.id.learn_self2:
				contentID = R.string.learn_self2_answer;
				break;
			case R.id.learn_self3:
				contentID = R.string.learn_self3_answer;
				break;
			case R.id.cost:
				contentID = R.string.cost_item1_answer;
				break;
			case R.id.safe:
				contentID = R.string.safe_item1_answer;
				break;
			default:
				break;
			}
			// The row is looked up again by its id so the answer TextView and arrow image come
			// from the same row that was clicked, because both child ids repeat in every row.
			TextView textView = ((TextView) findViewById(v.getId())
					.findViewById(R.id.tv_more_common_text));
			// The answer text is rewritten on every click, including clicks that collapse the row.
			textView.setText(getApplicationContext().getResources().getString(
					contentID));
			ImageView imageView = (ImageView) findViewById(v.getId())
					.findViewById(R.id.more_second_right_img);
			// Toggle the answer text and the arrow icon
			if (textView.getVisibility() == View.VISIBLE) {
				// A visible answer collapses and the arrow switches to babyenvironment_main_xml.
				textView.setVisibility(View.GONE);
				imageView.setImageResource(R.drawable.babyenvironment_main_xml);
			} else {
				// A hidden answer expands and the arrow switches to icon_down. Two clicks on the
				// same row return it to its starting state.
				textView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.icon_down);
			}
		}

	}
}
