/*
 * A fragment that shows one reminder tip chosen by an int stored under TIP_TAG in its arguments
 * Bundle. onCreateView inflates activity_baby_remind and hands the root to the inherited title-bar
 * and bottom-view setup. onViewCreated then binds the icon, the button and the two texts, and only
 * after that does refreshView fill them, because refreshView writes to those fields.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui.remind;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;

public class BabyRemindFragment extends BaseControllFragment {
	protected static final String TAG = BabyRemindFragment.class
			.getSimpleName();
	/**
	 * These four codes are the only values refreshView maps to resources. The caller puts one of
	 * them in the arguments under TIP_TAG.
	 */
	public static final int CHU_SHI = 0x1001;
	public static final int JIA_SHI = 0x1002;
	public static final int LIAO_JIE = 0x1003;
	public static final int TONG_FENG = 0x1004;
	/**
	 * This is the Bundle key that refreshView reads the tip type from.
	 */
	public static final String TIP_TAG = "TIP_TAG";

	private ImageView mTipIcon;
	private RelativeLayout mOkBtn;
	private TextView mTipText, mTipDetailText;
	/**
	 * Holds the type read in refreshView so the button's click handler can compare against it
	 * later.
	 */
	private int mTipType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater
				.inflate(R.layout.activity_baby_remind, container, false);
		initTitleBar(mainView);
		initButtomView(mainView);
		return mainView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setupView must come first. refreshView uses mTipIcon, mTipText and mTipDetailText, which
		// are assigned here.
		setupView(view);
		refreshView();
	}

	private void setupView(View view) {
		mTipIcon = (ImageView) view.findViewById(R.id.tip_icon);
		mOkBtn = (RelativeLayout) view.findViewById(R.id.tip_button);
		mOkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTipType != CHU_SHI && mTipType != JIA_SHI
						&& mTipType != LIAO_JIE) {
				}

			}
		});
		mTipText = (TextView) view.findViewById(R.id.tip_main_text);
		mTipDetailText = (TextView) view.findViewById(R.id.tip_sub_text);
	}

	private void refreshView() {
		// With no arguments, nothing is refreshed and the views keep their layout defaults.
		Bundle args = getArguments();
		if (args != null) {
			// If the key is missing, getInt returns 0. That matches no case and falls to the
			// default branch.
			mTipType = args.getInt(TIP_TAG);
			int iconRes, mainTip, subTip;
			// Zero marks "no resource". For example, LIAO_JIE leaves mainTip at 0, so the main
			// text is hidden below while the icon and sub text are still set.
			iconRes = mainTip = subTip = 0;
			switch (mTipType) {
			case CHU_SHI:
				iconRes = R.drawable.icon_baby_lesshumidity;
				mainTip = R.string.baby_remind_lesshumudity;
				subTip = R.string.baby_remind_lesshumudity1;
				break;
			case JIA_SHI:
				iconRes = R.drawable.icon_baby_morehumidity;
				mainTip = R.string.baby_remind_morehumudity;
				subTip = R.string.baby_remind_moreumudity1;
				break;
			case LIAO_JIE:
				iconRes = R.drawable.icon_baby_lesshumidity;
				subTip = R.string.baby_remind_liaojie;
				break;
			case TONG_FENG:
				iconRes = R.drawable.icon_baby_lesshumidity;
				subTip = R.string.baby_remind_tongfeng;
				break;
			// For an unknown type all three stay 0. The main text is hidden, and the icon and
			// detail text keep what the layout gave them.
			default:
				Log.e(TAG, "unkown type must be wrong !!");
				break;
			}
			if (iconRes != 0) {
				mTipIcon.setImageDrawable(getActivity().getResources()
						.getDrawable(iconRes));
			}
			if (mainTip != 0) {
				mTipText.setText(getActivity().getResources().getString(
						mainTip));
			} else {
				mTipText.setVisibility(View.GONE);
			}
			if (subTip != 0) {
				mTipDetailText.setText(getActivity().getResources().getString(
						subTip));
			}
		}
	}

}
