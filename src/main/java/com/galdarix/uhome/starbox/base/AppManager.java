package com.galdarix.uhome.starbox.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open screens on a stack, so that one screen can be found (the current one), closed, or
 * all but one closed, and the app left.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/** The screen added last that is still open, or null. */
	public Activity currentActivity() {
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			Activity activity = activityStack.get(i);
			if (!activity.isFinishing()) {
				return activity;
			}
		}
		return null;
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** Closes every screen but the given one. */
	public void finishOtherActivity(Activity keep) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != keep) {
				finishActivity(activity);
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		activityStack.clear();
	}

	public void exitApp(Context context) {
		finishAllActivity();
	}
}
