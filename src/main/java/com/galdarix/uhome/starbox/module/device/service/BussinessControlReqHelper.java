/*
 * The single entry point for device commands: wraps the command and args in a
 * DeviceBussinessControlReq and runs a BussinessControlHttpExecuter that reports to the listener.
 */
package com.galdarix.uhome.starbox.module.device.service;

import com.galdarix.uhome.starbox.http.OnHttpExcuteEndListener;

public class BussinessControlReqHelper {
	
	public static void requestBussiness(String deviceId, String command, String args, OnHttpExcuteEndListener listener){
		if(isInvalidateReq(command, args)){
			DeviceBussinessControlReq req = new DeviceBussinessControlReq(command, args);
			BussinessControlHttpExecuter bussinessControlHttpExecuter = new BussinessControlHttpExecuter(deviceId, req);
			bussinessControlHttpExecuter.execute(listener);
		}
	}

	/**
	 * Returns true for any input, so every call to requestBussiness sends the request.
	 */
	private static boolean isInvalidateReq(String comannd, String args){
		return true;
	}
}
