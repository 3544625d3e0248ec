/*
 * Registered as a broadcast receiver, but onReceive is empty, so any intent delivered to it is
 * ignored.
 */
package com.galdarix.uhome.starbox.module.device.service.messagepush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BusinessMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
