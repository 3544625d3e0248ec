/*
 * Reacts to a good-sleep reminder broadcast by steering the user to the good-sleep screen, but
 * only when at least one device is bound. If another package's activity is on top, it posts a
 * notification with sound whose tap starts GoodSleepNotifyService. Otherwise it starts that
 * service at once. Both paths set the boolean extra "SL" to true, which the service requires
 * before it opens the screen.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.utils.Logger;

import java.util.List;

/**
 * 关于好睡眠的提醒广播
 *
 */
public class GoodSleepNotifyReceiver extends BroadcastReceiver {
	/**
	 * Extra key that GoodSleepNotifyService puts on the MainActivity intent.
	 */
	public static final String NOTIFY = "GoodSleepNotifyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i("SL", intent.getAction()+" isApplicationBackground = "+ isApplicationBackground(context));
		//判断是否有绑定设备，没有不启动界面
		if(StartBoxDeviceManager.getInstance().getmBindDeviceList() == null||
				StartBoxDeviceManager.getInstance().getmBindDeviceList().size() == 0){
			Logger.i("SL","no devices");
			return;
		}
		
		if(isApplicationBackground(context)){
			NotificationManager mn = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = new Notification();
			n.icon = R.drawable.icon_mode_sleep_slected;
			n.tickerText = context.getString(R.string.good_sleep_remind_content_title);
			n.when = System.currentTimeMillis();
			n.flags = Notification.FLAG_AUTO_CANCEL;
			n.defaults = Notification.DEFAULT_SOUND;
			
			Intent serviceIntent = new Intent(context,GoodSleepNotifyService.class);
			serviceIntent.putExtra("SL", true);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across reminders
			// and refreshes its extras.
			PendingIntent pi = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			n.setLatestEventInfo(context, context.getString(R.string.good_sleep_remind_content_title), context.getString(R.string.good_sleep_remind_content_text), pi);
			// The id is the app_name resource number, so a new reminder replaces an unread one
			// instead of stacking.
			mn.notify(R.string.app_name, n);
		}else{
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(context, GoodSleepNotifyService.class);
			serviceIntent.putExtra("SL", true);
			context.startService(serviceIntent);
		}
	}
	
	/**
	 * app是否在后台
	 */
	private boolean isApplicationBackground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		// Only the top task is checked. An empty list counts as foreground, and the result is
		// background only when the top activity belongs to another package.
		if (!tasks.isEmpty()) { 
			ComponentName topName = tasks.get(0).topActivity;
			if (!topName.getPackageName().equals(context.getPackageName())) { 
				return true;
			}
		}
		return false;
	}

}
