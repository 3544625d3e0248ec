/*
 * Chooses how to fetch a device's bind info and routes the answer into a shared BindInfoResult
 * published through a LinearActuator. NET_NOUMENON devices get a one-off LocalDevice built from
 * the search manager's record. Other devices use mLocalDevice if present, else mControlDevice,
 * else a LocalControlService request. Each branch hands the actuator a result directly or through
 * one of the $54 callbacks.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.base.api.TraceCallback;
import com.galdarix.uhome.control.base.core.BindInfoCallback;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.local.service.LocalControlService;
import com.galdarix.uhome.search.device.SearchDeviceInfo;

class uSDKDevice$54 implements java.lang.Runnable {
		final com.galdarix.uhome.usdk.api.uSDKDevice device;
		final com.galdarix.uhome.usdk.api.BindInfoResult bindInfoResult;
		final com.galdarix.library.common.task.LinearActuator actuator;
		final boolean traceEnabled;
		final java.lang.String token;

	    uSDKDevice$54(com.galdarix.uhome.usdk.api.uSDKDevice device, com.galdarix.uhome.usdk.api.BindInfoResult bindInfoResult, LinearActuator actuator, boolean traceEnabled, java.lang.String token) {
			super();
			this.device = device;
			this.bindInfoResult = bindInfoResult;
			this.actuator = actuator;
			this.traceEnabled = traceEnabled;
			this.token = token;
		}

		@Override
		public void run() {
			// Both callbacks are created up front and shared by the non-noumenon branches; the
			// noumenon branch swaps bindCallback for one that also releases its LocalDevice.
			BindInfoCallback bindCallback = new uSDKDevice$54$1(this);
			TraceCallback traceCallback = new uSDKDevice$54$2(this);
			if (device.getNetType() == uSDKDeviceNetTypeConst.NET_NOUMENON) {
				SearchDeviceInfo deviceInfo=com.galdarix.uhome.search.device.SearchDeviceManager.getInstance().getDeviceInfo(device.getDeviceId());
				Logger.debug("NOUMENON device <%s> getDeviceBindInfo search info %s",device.getDeviceId(),deviceInfo);
				// Without a search record there is no address to use, so ERR_INTERNAL is published
				// at once and bindInfo is left as it was.
				if (deviceInfo!=null){
					// The device is built from the search record's ip, port and protocol version
					// plus the token; type, software and security info are copied from the same
					// record before the request.
					LocalDevice localDevice = new LocalDevice(com.galdarix.uhome.base.service.SDKContext.getInstance().getContext(), device.getDeviceId(),
							device.getUplusId(),deviceInfo.getIp(), deviceInfo.getPort(), token,deviceInfo.getProtocolVersion());
					localDevice.setDeviceType(deviceInfo.getDeviceType());
					localDevice.setSoftwareType(deviceInfo.getSoftwareType());
					localDevice.setSoftwareVersion(deviceInfo.getSoftwareVersion());
					localDevice.setSecurityInfo(deviceInfo.getSecurityInfo()); 
					localDevice.getBindInfo(token, new uSDKDevice$54$3(this,localDevice), traceCallback);
				}else{
					bindInfoResult.errorConst = uSDKErrorConst.ERR_INTERNAL;
					actuator.setResult(bindInfoResult);
				}

			} else {
				// Precedence is an existing mLocalDevice first, then mControlDevice; only when
				// both are null is the request made with mBindInfoDeviceId, mBindInfoIp and
				// mBindInfoPort.
				if (device.mLocalDevice != null) {
					device.mLocalDevice.getBindInfo(token, bindCallback, traceCallback);
				} else {
					if (device.mControlDevice == null) {
						// The service singleton is given the SDK context immediately before the
						// request.
						LocalControlService.getInstance().setContext(com.galdarix.uhome.base.service.SDKContext.getInstance().getContext());
						LocalControlService.getInstance().getBindInfo(device.mBindInfoDeviceId, device.mBindInfoIp,
								device.mBindInfoPort, token,0,null, true, bindCallback, traceCallback);
					} else {
						device.mControlDevice.getBindInfo(token, bindCallback, traceCallback);
					}
				}
			}
		}
	}
