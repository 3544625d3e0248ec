/*
 * Opens MainActivity on the good-sleep view when started with "SL" true. It does so only if the
 * current device's first sub-device is under smart control and not shut down, a base user exists
 * and the bound-device list is not empty. When any check fails, it just returns.
 */
package com.galdarix.uhome.starbox.scene.goodsleep.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.main.ui.MainActivity;
import com.galdarix.uhome.starbox.module.device.model.StartBoxDeviceManager;
import com.galdarix.uhome.starbox.sdk.device.ComplexDevice;
import com.galdarix.uhome.starbox.utils.Logger;

/**
 * 启动直接显示好睡眠界面
 *
 */
public class GoodSleepNotifyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding throws, so the service can only be started, not bound.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i("SL","onStartCommand");
		if(intent != null && intent.getBooleanExtra("SL", false)&&
				StartBoxDeviceManager.getInstance().getCurrentDevice() != null&&StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice() != null){
			ComplexDevice mCurrentDeviceUnit = StartBoxDeviceManager.getInstance().getCurrentDevice().getmFirstSubDevice();
			Logger.i("SL","onStartCommand "+mCurrentDeviceUnit.isSmartControl()+" "+mCurrentDeviceUnit.isShutDown());
			if(mCurrentDeviceUnit.isSmartControl() && 
					!mCurrentDeviceUnit.isShutDown()&&
					StarboxApplication.getApplication().getBaseUser() != null && 
					StartBoxDeviceManager.getInstance().getmBindDeviceList() != null&&
					StartBoxDeviceManager.getInstance().getmBindDeviceList().size() > 0){
				Intent mainIntent = new Intent(this,MainActivity.class);
				mainIntent.putExtra(GoodSleepNotifyReceiver.NOTIFY, true);
				// NEW_TASK is needed because the activity is launched from a Service context
				// rather than an Activity.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Logger.i("SL","onStartCommand MainActivity");
				startActivity(mainIntent);
			}
		}
		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above turns into a no-op.
		return START_STICKY;
	}

}
