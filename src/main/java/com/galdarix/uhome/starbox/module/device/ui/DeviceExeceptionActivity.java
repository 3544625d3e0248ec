/*
 * Hosts the device-exception screen: it places a DeviceExeceptionFragment in the layout container
 * and passes on the ID_TAG and MSG_TAG Intent extras as its arguments, and it reports resume and
 * pause to the analytics agent.
 */
package com.galdarix.uhome.starbox.module.device.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galdarix.uhome.starbox.R;
import com.umeng.analytics.MobclickAgent;

public class DeviceExeceptionActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_exeception);
		// The fragment is added only when the layout has a container; otherwise the activity shows
		// the bare layout.
		if (findViewById(R.id.container) != null) {
			FragmentManager fm = getSupportFragmentManager() ;
			FragmentTransaction transaction = fm.beginTransaction() ;
			DeviceExeceptionFragment fragment = new DeviceExeceptionFragment() ;
			Bundle bundle = new Bundle();  
			Intent intent = getIntent() ;
			// Missing extras are stored as null, which the fragment treats as no message.
			if (intent != null) {
				bundle.putString("ID_TAG", intent.getStringExtra("ID_TAG")) ;
				bundle.putString("MSG_TAG", intent.getStringExtra("MSG_TAG")) ;
			}
			fragment.setArguments(bundle); 
			// Replace, not add, so recreating the activity does not stack a second fragment in the
			// container.
			transaction.replace(R.id.container, fragment) ;
			transaction.commit() ;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
