/*
 * Shows a single answer under the shared title bar. The back button finishes the activity, the
 * title is fixed to common_problem and the right button is hidden. The body text comes from the
 * launching Intent's "content" string extra.
 */
package com.galdarix.uhome.starbox.scene.more.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

public class CommonProblemContentActivity extends BaseActivity {
	private TextView mtextview;
	private ImageButton mTitleLeftBt;
	private ImageButton mTitrighttBt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem_content);
		initTitleBar();
	}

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

		// The extra key "content" is the contract with whoever starts this activity. If the extra
		// is absent, getStringExtra returns null and the TextView shows no text.
		String commonContent = getIntent().getStringExtra("content");
		// This view is looked up from the whole content view, not through title_id, because it
		// sits outside the title bar.
		TextView content = (TextView) findViewById(R.id.tv_more_common_problem_content);
		content.setText(commonContent);
	}

}
