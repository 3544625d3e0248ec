/*
 * Shows the baby environment optimization screen with the shared title bar, then after a
 * two-second wait on a background thread opens BabyMonitorFinishedActivity and closes itself. The
 * back icon can close the screen earlier, and the delayed switch checks isFinishing so it does
 * nothing once the screen is closing. initViews must run before the title is set, because the
 * title fields stay null until it has run.
 */
package com.galdarix.uhome.starbox.scene.lovebaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.base.BaseActivity;

/**
 * 婴儿环境优化
 * 
 *
 */
public class BabyEnviromentOptActivity extends BaseActivity {

		    public static final String TAG = "babyenviromen";
		    private TextView titile_tv;
		    private ImageView titile_image,titile_left;
		    
			@Override
			protected void onCreate(Bundle savedInstanceState) {
			    super.onCreate(savedInstanceState);
			    setContentView(R.layout.activity_baby_enviroment_opt);
			    
			    initViews();
			    titile_tv.setText(getResources().getString(R.string.baby_health_title_tv));
			    titile_image.setVisibility(View.GONE);
			    titile_left.setImageResource(R.drawable.icon_back_xml);
			    updateUiToBabyFinshed();
			    setLisener();
			}
			private void initViews() {
			    // Each title view is looked up inside the title_id container rather than in the
			    // whole layout.
			    titile_tv = (TextView) findViewById(R.id.title_id).findViewById(R.id.title);
			    titile_image = (ImageView) findViewById(R.id.title_id).findViewById(R.id.rightTextBtn);
			    titile_left = (ImageView) findViewById(R.id.title_id).findViewById(R.id.leftIconBtn);
			}
			private void updateUiToBabyFinshed() {
			    Thread mThread = new Thread(new Runnable() {

				@Override
				public void run() {
				    try {
				        // The sleep runs on its own thread so the UI thread keeps responding; if
				        // the sleep is interrupted, the switch happens early rather than being
				        // skipped.
				        Thread.sleep(2000);
				    } catch (InterruptedException e) {
				        e.printStackTrace();
				    }
				    // Starting an activity and finishing must happen on the main thread, so that
				    // work is posted back with runOnUiThread.
				    runOnUiThread(new Runnable() {

				        @Override
				        public void run() {
				            // If back was pressed during the two seconds, the screen is already
				            // finishing and the finished page is not opened.
				            if (!BabyEnviromentOptActivity.this.isFinishing()) {
				                Intent intent = new Intent(
				                        BabyEnviromentOptActivity.this,
				                        BabyMonitorFinishedActivity.class);
				                startActivity(intent);
				                // Finishing after the start means back on the finished page does
				                // not return here.
				                finish();
				            }
				        }
				    });
				}
			    });
			    mThread.start();
			}
			private void setLisener() {
			    titile_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
				    finish();
				    
				}
			    });
			    
			}
			
		    
	
}
