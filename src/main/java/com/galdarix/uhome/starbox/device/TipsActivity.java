/*
 * Screen that shows one environment tip chosen by the currTipIndex extra, filling a warning image,
 * a title and a suggestion text. A non-empty tipContent extra replaces the default suggestion. The
 * buy button opens the shop through CommonUtil and the left icon closes the screen.
 */
package com.galdarix.uhome.starbox.device;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.starbox.lib.uhomelib.StarboxLibBaseActivity;
import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.common.utils.CommonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.tips)
public class TipsActivity extends StarboxLibBaseActivity{

	/**
	 * 高度缺氧
	 */
	private static final int MSG_LOW_OS1 = 1;

	/**
	 * 空气干燥
	 */
	private static final int MSG_AIR_TRY1 = 2;

	/**
	 * 空气干燥
	 */
	private static final int MSG_AIR_TRY2 = 3;

	/**
	 * 空气污染
	 */
	private static final int MSG_POLL1 = 4;

	/**
	 * 条件潮湿
	 */
	private static final int MSG_AIR_WET = 5;

	/**
	 * 偏低缺氧
	 */
	private static final int MSG_LOW_OS2 = 6;

	/**
	 * 转潮二
	 */
	private static final int MSG_HUMI2 = 7;

	/**
	 * 转潮三
	 */
	private static final int MSG_HUMI3 = 8;

	/**
	 * 轻度污染，良
	 */
	private static final int MSG_POLL2 = 9;

	/**
	 * 当前在看哪个提示
	 */
	@Extra
	int currTipIndex;

	@Extra
	String mac;

	private int subNo = -1000;
	
	@Extra
	String tipContent;

	@ViewById(R.id.id_txt_title)
	TextView textview_title;

	@ViewById(R.id.id_txt_suggest)
	TextView textview_suggest;

	@ViewById(R.id.id_tip_image)
	ImageView imageview_warn;

	@ViewById
	TextView title;

	@Extra
	String value;

	@Click(R.id.iv_left)
	public void back() {
		finish();
	}


	/**
	 * Runs after AndroidAnnotations binds the views, so the ViewById fields are non-null here.
	 */
	@AfterViews
	void init() {
		 title.setText("提示");
		initCurrentTip();
	}

	/**
	 * Only indices 6, 7 and 9 are handled; any other value, such as 1 or 8, leaves the image and
	 * texts as the layout defines them.
	 */
	private void initCurrentTip() {
		switch (currTipIndex) {
		// 偏低缺氧
		case MSG_LOW_OS2:
			imageview_warn.setBackgroundResource(R.drawable.ic_tip_hanyangliang);
			textview_title.setText(getString(R.string.ox_too_low));
			// TextUtils.isEmpty treats both null and "" as empty, so a missing extra falls back to
			// the string resource.
			if(TextUtils.isEmpty(tipContent)){
				textview_suggest.setText(getString(R.string.ox_too_low_suggest2));
			}else{
				textview_suggest.setText(tipContent);
			}
			break;

		// 转潮二
		case MSG_HUMI2:
			// This branch uses the dry-air title with a fixed suggestion string in place of a
			// string resource.
			imageview_warn.setBackgroundResource(R.drawable.ic_tip_morehumidity);
			textview_title.setText(getString(R.string.air_too_dry));
			if(TextUtils.isEmpty(tipContent)){
				textview_suggest.setText("当前室内湿度过低，建议采取加湿措施");
			}else{
				textview_suggest.setText(tipContent);
			}
			break;

		// 轻度污染，良
		case MSG_POLL2:
			imageview_warn.setBackgroundResource(R.drawable.ic_tip_kongqi);
			textview_title.setText(getString(R.string.air_pollution));
			if(TextUtils.isEmpty(tipContent)){
				textview_suggest.setText(getString(R.string.air_pollution_suggest2));
			}else{
				textview_suggest.setText(tipContent);
			}
			break;
		default:
			break;
		}
	}

	@Click(R.id.id_btn_buy)
	public void onClickBuy(){
		CommonUtil.gotoShop(this);
	}
}
