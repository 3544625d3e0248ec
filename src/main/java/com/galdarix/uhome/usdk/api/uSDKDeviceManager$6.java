/*
 * Runnable that starts smart-link configuration of a device through DeviceConfigManager with the
 * stored config and flag. uSDKDeviceManager$6$1 fills the shared APSmartConfigResult and sets it
 * on resultHandler, while uSDKDeviceManager$6$2 traces progress. The fields are the state both
 * callbacks read.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.config.api.DeviceConfigInfo;
import com.galdarix.uhome.config.api.DeviceConfigManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKSoftApCallback;

class uSDKDeviceManager$6 implements Runnable {
	
	uSDKDeviceManager$6(uSDKDeviceManager _manager, DeviceConfigInfo _config,
			boolean _flag, APSmartConfigResult _result,
			IuSDKSoftApCallback iusdksoftapcallback,
			LinearActuator linearactuator, uSDKDeviceConfigInfo _info) {
		manager = _manager;
		config = _config;
		flag = _flag;
		result = _result;
		callback = iusdksoftapcallback;
		resultHandler = linearactuator;
		info = _info;

	}

    final uSDKDeviceManager manager;

	@Override
	public void run() {
		DeviceConfigManager.getInstance().startSmartLinkConfig(config,
				flag,
				new uSDKDeviceManager$6$1 (uSDKDeviceManager$6.this), new uSDKDeviceManager$6$2 (uSDKDeviceManager$6.this));
	}

	final DeviceConfigInfo config;
	final boolean flag;
	/**
	 * Filled by the result callback with an error and a null device, then passed to resultHandler.
	 */
	final APSmartConfigResult result;
	final IuSDKSoftApCallback callback;
	final LinearActuator resultHandler;
	final uSDKDeviceConfigInfo info;
}
