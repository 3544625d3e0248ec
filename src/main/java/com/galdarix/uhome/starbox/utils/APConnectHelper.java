/*
 * Switches the device's Wi-Fi to a chosen access point and reports whether it ended up connected
 * to that SSID, falling back to the previously connected network on failure. connectToAPSync does
 * the blocking work through WifiManagerUtil and ConnectivityManager; connectToAP runs it on a new
 * thread and hands the result to an APConnectListener.
 */
package com.galdarix.uhome.starbox.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

public class APConnectHelper {
	public interface APConnectListener {
		public void connectFinished(boolean isSuccess);
	}
	
	/**
	 * 连接时间：30秒
	 */
	private static final long TIME_OUT_INTERNAL = 30 * 1000;
	
	/**
	 * Blocks the caller with 2-second sleeps, so it must stay off the main thread. The 30-second
	 * limit is checked only between attempts: an attempt that starts at 29 s can poll for another
	 * 6 s and end near 35 s.
	 */
	public static boolean connectToAPSync(Context context, ScanResult scanResult,  String password,
			boolean reLink) {
		boolean isConnectSuccess = false;
		WifiManagerUtil wifiManagerUtil = WifiManagerUtil.getInstance(context.getApplicationContext());
		
		// 保存当前连接的ap，失败后连接回去
		ScanResult scanResultStored = wifiManagerUtil.getCurrentScanResult();
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		long startTime = System.currentTimeMillis();
		
		do {
			// 1.发起连接
			boolean connectResult = wifiManagerUtil.connectWifi(scanResult,
					password, reLink);
			// 2.connectResult为True的话，循环三次，每两秒判断一次连接是否成功
			if (connectResult) {
				// Up to three checks two seconds apart; the sleep also runs after the last failed
				// check, so a failed attempt waits 6 s before the outer 2 s pause.
				for (int i = 0; i < 3; i++) {
					// check if ap connected
					NetworkInfo info = connMgr
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// CONNECTED alone is not enough, because the current SSID must also equal the
					// requested one. A null scanResult therefore never succeeds, and the loop runs
					// until the timeout.
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						ScanResult currentScanResult = wifiManagerUtil
								.getCurrentScanResult();
						if (currentScanResult != null
								&& scanResult != null
								&& TextUtils.equals(currentScanResult.SSID,
										scanResult.SSID)) {
							isConnectSuccess = true;
						}
					}
					if (isConnectSuccess) {
						break;
					}

					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			if (isConnectSuccess || System.currentTimeMillis() - startTime > TIME_OUT_INTERNAL) {
				break;
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);

		// 3.如果失败的话，则连接回去
		if (!isConnectSuccess) {
			// Reconnects to the network saved before the first attempt, passing no password and
			// reLink false.
			wifiManagerUtil.connectWifi(scanResultStored, null, false);
		}
		
		return isConnectSuccess;
	}

	
	/**
	 * Connect AP on a new thread and report the result to the listener
	 * 
	 * @param context
	 * @param scanResult
	 * @param password
	 * @param reLink
	 * @param listener
	 */
	public static void connectToAP(final Context context,
			final ScanResult scanResult, final String password,
			final boolean reLink, final APConnectListener listener) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isConnectSuccess = connectToAPSync(context, scanResult, password, reLink);
				if (listener != null) {
					// The listener is called on the worker thread, so any UI work inside it must
					// be posted to the main thread.
					listener.connectFinished(isConnectSuccess);
				}
			}
			
		});
		
		thread.start();
	}
}
