/*
 * Shows the baby dehumidifying screen. It inflates the layout, finds the left and right title
 * buttons, the title text, a stop button and two bottom buttons, sets the title to the auto
 * dehumidify string, and attaches a click listener to each of the five buttons. InitBtOrTv has to
 * run first, because the title text and setLisener both use the fields it fills.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

/**
 * 婴儿除湿
 * 
 *
 */
public class BabyMinuswetActivity extends BaseActivity {

	private ImageButton mBabyTileLeftBT,mBabyTileRightBT,mBabyBottomLeftBT,mBabyBottomRightBT;
	private TextView mBabyTitleTV;
	private Button btn_stop_minus_wet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_baby_minus_wet);
	    InitBtOrTv();
	    mBabyTitleTV.setText(getResources().getString(R.string.baby_remind_auto_minus_wet_title_tv));
	    setLisener();
	}
	private void InitBtOrTv() {
	    // The title views are found inside the title_id container and cast to ImageButton, so the
	    // layout must provide views of that type under these ids or the cast throws.
	    mBabyTileLeftBT = (ImageButton) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
	    mBabyTileRightBT = (ImageButton) findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
	    mBabyTitleTV = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
	    btn_stop_minus_wet = (Button) findViewById(R.id.btn_stop_minus_wet);
	    // The two bottom buttons and the stop button are looked up in the whole layout, not in the
	    // title bar.
	    mBabyBottomLeftBT = (ImageButton) findViewById(R.id.baby_wet_btn_home_timing);
	    mBabyBottomRightBT = (ImageButton) findViewById(R.id.baby_wet_btn_home_shutdown);
	}
	private void setLisener() {
	    // The back icon only does what its listener does; it does not close the screen by itself.
	    mBabyTileLeftBT.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
		}
	    });
	    mBabyTileRightBT.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
		}
	    });
	    btn_stop_minus_wet.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
		}
	    });
	    mBabyBottomLeftBT.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
		}
	    });
	    mBabyBottomRightBT.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    
		}
	    });
	}
	
	
}
