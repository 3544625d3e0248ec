/*
 * Runs an app-update download in the background and mirrors its progress in one status-bar
 * notification. onStart queues an AppUpdateDownloadTask on a new DownloadTaskManager and gives it
 * mHandler, whose switch turns each message code into a notification change. DOWNLOAD_START must
 * arrive before the progress or finish codes, because only it creates mNotification, which those
 * branches then edit. When the finished file name ends in ".apk", install starts at once, and a
 * tap on the notification also starts NoticationInstallApkService.
 */
package com.galdarix.uhome.starbox.scene.more.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.galdarix.uhome.starbox.R;
import com.galdarix.uhome.starbox.scene.more.update.AppUpdateDownloadTask;
import com.galdarix.uhome.starbox.scene.more.update.Util;

public class DownLoadService extends Service {

	private Notification mNotification = null;
	private NotificationManager mNotificationManager = null;
	private int mProgress = 0;
	/**
	 * One fixed id, so every notify and cancel call acts on the same notification and replaces it
	 * rather than adding another.
	 */
	private static final int NOTIFICATION_ID = 100;
	
	public static final int	DOWNLOAD_START = 0;
	public static final int DOWNLOADING = 1;
	public static final int DOWNLOAD_FINISH = 2;
	public static final int DOWNLOAD_FAIL = 3;
	public static final int DOWNLOAD_CONTECT_FAIL = 5;
	public static final String KEY_APK_NAME = "key_apk_name";
	private Binder serviceBinder = new DownLoadServiceBinder();
	public static final String TAG = "DownLoadService";
	private String apkName;
	private DownloadTaskManager mDownloadTaskManager;
	/**
	 * Built while the service is constructed, so it is bound to that thread's looper and
	 * handleMessage runs there.
	 */
	private Handler mHandler = new HandlerExtension();

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager  =  (NotificationManager) this .getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		String url = intent.getStringExtra("app_upgrade_url");
		Log.d(TAG, "download:" + url);
		// Each start stores a new manager in the field that the handler's stop() calls use; the
		// task gets mHandler so it can post its codes back here.
		mDownloadTaskManager = new DownloadTaskManager(0, 0, true);
		mDownloadTaskManager.start();
		mDownloadTaskManager.addAsyncTask(new AppUpdateDownloadTask(url, mHandler, ""));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}
	
	public class DownLoadServiceBinder extends Binder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy() ;
	}
	
	private final class HandlerExtension extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_START:
				//显示通知开始下载
				creatNotification();
				// msg.obj must be a String here; textView1 shows the label plus mProgress, which
				// is 0 at first and again after a completed run.
				mNotification.contentView.setTextViewText(R.id.textView2,
						(String) msg.obj);
				mNotification.contentView.setTextViewText(R.id.textView1,
						new StringBuilder(getResources().getString(R.string.notification_downloading)).append(mProgress).append("%").toString());
				mNotificationManager.notify(NOTIFICATION_ID, mNotification);
				break;
			case DOWNLOADING:
				updateProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				//安装apk
				mDownloadTaskManager.stop();
				// The file name arrives as msg.obj and is used both as the extra for the install
				// service and for the ".apk" suffix test below.
				apkName = (String) msg.obj;
				Intent installIntent = new Intent(getApplicationContext() , NoticationInstallApkService.class) ;
				installIntent.putExtra(KEY_APK_NAME, apkName);
				// Re-posting under the same id adds the content intent, so tapping the
				// auto-cancelling notification starts the install service.
				mNotification.contentIntent = PendingIntent.getService(DownLoadService.this, 0, installIntent, 0);
				mNotificationManager.notify(NOTIFICATION_ID,mNotification) ;
				// The suffix test ignores case, so "App.APK" installs automatically.
				if (apkName.toLowerCase().endsWith(".apk") ) {
					//自动安装
					Util.installApk(DownLoadService.this, apkName);
				}
				break;
			case DOWNLOAD_FAIL:
				mDownloadTaskManager.stop();
				// A failure removes the notification, while a connection failure in the next case
				// only stops the manager and leaves the notification as it was.
				cancelProgressBar();
				break;
			case DOWNLOAD_CONTECT_FAIL:
				mDownloadTaskManager.stop();
				break;

			default:
				break;
			}
		}
		
	}
	
	private void creatNotification() {
		mNotification  =  new  Notification(R.drawable.ic_launcher,getResources().getString(R.string.app_downloading),
				System.currentTimeMillis());
	    mNotification.flags=Notification.FLAG_AUTO_CANCEL;
		mNotification.contentView=new RemoteViews(getApplication().getPackageName(),R.layout.service_download);
		mNotification.contentView.setProgressBar(R.id.progressBar1, 100, 0, false);
		mNotification.contentView.setTextViewText(R.id.textView1,
				new StringBuilder(getResources().getString(R.string.notification_downloading)).append(mProgress).append("%").toString());
	}
	
	private void updateProgress(int progress) {
		// Values above 100 are folded to their remainder: 250 gives middle 2 and becomes 50, and
		// 200 becomes 0, while 100 is not above 100 and stays 100.
		int middle = progress / 100;//更新次数
		if (progress > 100 && middle >= 1) {
			progress = progress - middle * 100;//得到 可以更新的进度值
		}
		mNotification.contentView.setProgressBar(R.id.progressBar1, 100, progress, false);
		mNotification.contentView.setTextViewText(R.id.textView1,
				new StringBuilder(String.valueOf(getResources().getString(R.string.notification_downloading))).append(progress).append("%").toString());
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		// After folding, only an input of exactly 100 reaches this branch; it resets mProgress,
		// hides the bar (4 is View.INVISIBLE) and shows the finished text.
		if (progress > 0 && progress % 100 == 0) {//如果还有100的话，相当于下载 次百分之一百 一次性加上去
			mProgress = 0;
			mNotification.contentView.setProgressBar(R.id.progressBar1, 100, mProgress, false);
			mNotification.contentView.setViewVisibility(R.id.progressBar1, 4);
			mNotification.contentView.setTextViewText(R.id.textView1,getResources().getString(R.string.app_download_finish));
			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		}

	}
	
	// 取消通知
	public void cancelProgressBar() {
		if (mNotification != null) {
			mNotification.tickerText = getResources().getText(R.string.app_download_finish);
			mNotificationManager.cancel(NOTIFICATION_ID);
		}

	}
}
