/*
 * Opens the system installer for a downloaded package whose path comes in the starting intent,
 * then stops itself; nothing can bind to it.
 */
package com.galdarix.uhome.starbox.scene.more.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galdarix.uhome.starbox.scene.more.update.Util;

/**
 * Started from the finished-download notification: installs the downloaded package named by
 * DownLoadService.KEY_APK_NAME, then stops.
 */
public class NoticationInstallApkService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String apkName = intent == null ? null : intent.getStringExtra(DownLoadService.KEY_APK_NAME);
		// A missing extra or a name not ending in ".apk" (any case) installs nothing, and the
		// service still stops.
		if (apkName != null && apkName.toLowerCase().endsWith(".apk")) {
			Util.installApk(this, apkName);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
