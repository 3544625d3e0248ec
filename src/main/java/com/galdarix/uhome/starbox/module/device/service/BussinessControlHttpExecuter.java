/*
 * Sends a control command to one device. The URL comes from ServerConfig.BUSSINESS_CONTROL with
 * the device id, the body is the DeviceBussinessControlReq serialized by Gson, and the reply is
 * wrapped in a plain BaseHttpResult with no extra fields.
 */
package com.galdarix.uhome.starbox.module.device.service;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BussinessControlHttpExecuter extends BaseHttpExecuter{
	
	DeviceBussinessControlReq bussinessControlReq;
	public BussinessControlHttpExecuter(String deviceId, DeviceBussinessControlReq bussinessControlReq){
		this.bussinessControlReq = bussinessControlReq;
		setUrl(String.format(ServerConfig.BUSSINESS_CONTROL, deviceId));
	}

	@Override
	public String getParam() {
		Gson gson = new Gson();
		return gson.toJson(bussinessControlReq);
	}

	@Override
	public BaseHttpResult praseResult(String result) {
		BaseHttpResult jsonResultBase = null;
        // If the reply is not valid JSON, jsonResult stays null and the BaseHttpResult is still
        // built, from null.
        JSONObject jsonResult = null;
        try {
            jsonResult = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonResultBase = new BaseHttpResult(jsonResult);
		return jsonResultBase;
	}
}
