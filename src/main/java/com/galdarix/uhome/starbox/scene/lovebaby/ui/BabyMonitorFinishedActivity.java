/*
 * Shows the page that BabyEnviromentOptActivity opens after its delay. It sets the shared title
 * bar text, hides the right title button, sets the back icon, and closes when the finished button,
 * the back icon or the system back key is pressed. The optimization page finishes itself when it
 * opens this page, so closing here returns to the screen that was below the optimization page.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

/**
 * 婴儿健康检测完成页面
 * 
 *
 */
public class BabyMonitorFinishedActivity extends BaseActivity {

	private TextView titile_tv;
	private ImageView titile_image,titile_left;
	private RelativeLayout baby_update_finished_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_baby_monitor_finished);
	    InitCompomennet();
	    titile_tv.setText(getResources().getString(R.string.baby_health_title_tv));
	    titile_image.setVisibility(View.GONE);
	    titile_left.setImageResource(R.drawable.icon_back_xml);
	    setLisener();
	}

	private void InitCompomennet() {
	    titile_tv = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
	    titile_image = (ImageView) findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
	    titile_left = (ImageView) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
	    // The finished button is looked up in the whole layout, not in the title bar.
	    baby_update_finished_button = (RelativeLayout) findViewById(R.id.baby_update_finished_button);
	}
	private void setLisener() {
	    baby_update_finished_button.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    finish();
		}
	    });
	    titile_left.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
		    finish();
		    
		}
	    });
	    
	}
	
	/**
	 * The system back key simply finishes, the same as the two buttons.
	 */
	@Override
	public void onBackPressed() {
	    finish();
	}
}
