package com.galdarix.uhome.starbox.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
public class ToastUtil {

	private static Toast sToast;

	public static void showToast(Context context, CharSequence message) {
		if (context == null || message == null) {
			return;
		}
		if (sToast == null) {
			sToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			sToast.setText(message);
		}
		sToast.show();
	}

	public static void showToast(Context context, int resId) {
		if (context != null) {
			showToast(context, context.getString(resId));
		}
	}

	public static void show(Context context, CharSequence message) {
		showToast(context, message);
	}

	public static void show(Context context, int resId) {
		showToast(context, resId);
	}
}
