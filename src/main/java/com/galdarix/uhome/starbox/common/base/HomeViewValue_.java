/*
 * Generated subclass that wires HomeViewValue's dependencies from a Context and runs its
 * background methods on BackgroundExecutor. Construction calls init, which builds the preferences,
 * the managers and the database helper, and then opens the warning DAO. Each overridden method
 * wraps the super call in a task, so callers return at once and results arrive only through
 * callbacks.
 */
package com.galdarix.uhome.starbox.common.base;

import android.content.Context;
import android.util.Log;

import com.galdarix.starbox.lib.uhomelib.manager.UserDeviceManager_;
import com.galdarix.starbox.lib.uhomelib.net.RestClientCallback;
import com.galdarix.starbox.lib.uhomelib.net.entity.common.DeviceWarnInfo;
import com.galdarix.starbox.lib.uhomelib.persistense.DatabaseHelper;
import com.galdarix.starbox.lib.uhomelib.persistense.SDkPref_;
import com.galdarix.uhome.starbox.device.manager.SceneManager_;
import com.galdarix.uhome.starbox.device.zigbee.ZigbeeDeviceManager_;
import com.galdarix.uhome.starbox.main.activity.OpManager;
import com.galdarix.uhome.starbox.main.activity.OpManager_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;

public final class HomeViewValue_ extends HomeViewValue {
	private Context context_;

	/**
	 * The constructor is private, so instances come only from getInstance_.
	 */
	private HomeViewValue_(Context context) {
		context_ = context;
		init();
	}

	/**
	 * Returns a new, fully initialised object on every call; nothing is cached here.
	 */
	public static HomeViewValue_ getInstance_(Context context) {
		return new HomeViewValue_(context);
	}

	/**
	 * This must finish before any inherited method runs, since they all read these fields.
	 */
	private void init() {
		sharePref = new SDkPref_(context_);
		sceneManager = SceneManager_.getInstance_(context_);
		opManager = OpManager_.getInstance_(context_);
		zigbeeDeviceManager = ZigbeeDeviceManager_.getInstance_(context_);
		userDeviceManager = UserDeviceManager_.getInstance_(context_);
		// The helper comes from OpenHelperManager, which counts each acquisition.
		databaseHelper = OpenHelperManager.getHelper(context_, DatabaseHelper.class);
		try {
			deviceWarnInfoDao = new RuntimeExceptionDao<DeviceWarnInfo, String>(
					databaseHelper.getDao(DeviceWarnInfo.class));
		} catch (SQLException e) {
			// When the DAO cannot be made, the error is only logged and deviceWarnInfoDao stays
			// unset.
			Log.e("HomeViewValue_", "Could not create DAO deviceWarnInfoDao", e);
		}
	}

	/**
	 * Rebuilds every dependency from the new context, then calls releaseHelper.
	 */
	public void rebind(Context context) {
		context_ = context;
		init();
		OpenHelperManager.releaseHelper();
	}

	private DatabaseHelper databaseHelper;

	@Override
	public void getZigbeeData(final String deviceMac, final RestClientCallback callback) {
		// Anything the super call throws goes to the default uncaught exception handler, not to
		// BackgroundExecutor. The overrides below follow the same pattern. Results still arrive through the
		// callbacks, not from this wrapper.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					HomeViewValue_.super.getZigbeeData(deviceMac, callback);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void setBabyBirth(final String info, final String deviceMac, final OpManager.RetCallback callback) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					HomeViewValue_.super.setBabyBirth(info, deviceMac, callback);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void getBabyAge(final String deviceMac, final int subNo, final String bizKey, final OnResultCallBack callBack) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					HomeViewValue_.super.getBabyAge(deviceMac, subNo, bizKey, callBack);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void getAttrsData(final String deviceId, final OnResultCallBack[] callBacks) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					HomeViewValue_.super.getAttrsData(deviceId, callBacks);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void getTiming(final String deviceId, final OnResultCallBack callBack) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					HomeViewValue_.super.getTiming(deviceId, callBack);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
