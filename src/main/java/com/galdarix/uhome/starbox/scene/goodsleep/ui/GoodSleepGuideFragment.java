/*
 * Shows the good-sleep guide screen with one confirm button, using the base class for the title
 * and bottom bars. A tap stores IS_GOODSLEEP_FIRSTTIME as false in shared preferences and asks the
 * hosting MainActivity to switch to mode 3.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseControllFragment;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.utils.SharedPreferencesHelper;

/**
 * 引导好睡眠界面
 *
 */
public class GoodSleepGuideFragment extends BaseControllFragment {

	private ImageButton mGoodSleepBt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_goodsleep_main, null);
		initTitleBar(view);
		initButtomView(view);
		setupViews(view);
		// Must follow setupViews, which assigns the button this attaches to.
		setLisener();
		return view;
	}
	
	private void setupViews(View view){
		mGoodSleepBt = (ImageButton)view.findViewById(R.id.goode_sleep_ok_bt);		
	}
	
	private void setLisener(){
		mGoodSleepBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SharedPreferencesHelper.setParam(getActivity(), "IS_GOODSLEEP_FIRSTTIME", false);
				// The host must be a MainActivity, or the cast below throws.
				if(getActivity() != null){
					((MainActivity)getActivity()).onModeSelect(3);
				}
			}
		});
	}
	
	/**
	 * Adds 0.5 before truncating so that the result rounds, for example 3dp at density 1.5 gives
	 * 4.5 + 0.5 = 5.
	 */
	public static int dip2px ( Context context , float dpValue) {
	        final float scale = context. getResources ().getDisplayMetrics().density;
	        return ( int ) (dpValue * scale + 0.5f);
	    }
	
	

}
