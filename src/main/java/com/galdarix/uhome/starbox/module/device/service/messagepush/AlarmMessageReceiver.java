/*
 * Handles an ALARM_ACTION broadcast by opening DeviceExeceptionActivity in a new task and passing
 * on the ID_TAG and MSG_TAG string extras from the broadcast. Any other action is ignored.
 */
package com.galdarix.uhome.starbox.module.device.service.messagepush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.starbox.module.device.ui.DeviceExeceptionActivity;

public class AlarmMessageReceiver extends BroadcastReceiver {
	
public static final String ALARM_ACTION="ALARM_ACTION";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action must equal the plain string "ALARM_ACTION" exactly. Broadcasts with any other
		// action do nothing.
		if (intent.getAction().equals(ALARM_ACTION)) {
			Intent alarmIntent=new Intent();
			alarmIntent.setClass(context.getApplicationContext(), DeviceExeceptionActivity.class);
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从非Activity的Context启动Activity需要此flag
			alarmIntent.putExtra("ID_TAG", intent.getStringExtra("ID_TAG"));
			alarmIntent.putExtra("MSG_TAG", intent.getStringExtra("MSG_TAG"));
			context.startActivity(alarmIntent);
		}
	}
}
