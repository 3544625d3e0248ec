/*
 * Sends a RegisterReq as JSON to the registration address from ServerConfig and builds a
 * RegisterResp from the reply, following the same getParam and praseResult pattern as the other
 * executers here.
 */
package com.galdarix.uhome.starbox.module.user.service;

import android.util.Log;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.user.model.RegisterReq;
import com.galdarix.uhome.starbox.module.user.model.RegisterResp;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterHttpExcuter extends BaseHttpExecuter{
	private RegisterReq requestModel;
	public RegisterHttpExcuter(RegisterReq requestModel) {
		super();
		setUrl(ServerConfig.SERVER_REGISTER);
		// Logs the registration URL under an empty tag.
		Log.i("", "SERVER_REGISTER url  "+ServerConfig.SERVER_REGISTER);
		this.requestModel = requestModel;
	}

	@Override
	public String getParam(){
		Gson gson = new Gson();
		return gson.toJson(requestModel);
	}

	@Override
	public BaseHttpResult praseResult(String result) {
		RegisterResp res = null;
		// A null response gives null; a JSONException from parsing or from RegisterResp is printed
		// and also results in null, so callers must check for null.
		if (result == null){
			return null;
		} else {
			
			try{
				JSONObject jsonObject = new JSONObject(result);
				res = new RegisterResp(jsonObject);
				
			}catch(JSONException e){
				e.printStackTrace();
			}
			
		}
		return res;
	}
}
