/*
 * Sends a LoginReq, serialized to JSON by Gson, to the login address from ServerConfig and parses
 * the reply into a LoginResp.
 */
package com.galdarix.uhome.starbox.module.user.service;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.user.model.LoginReq;
import com.galdarix.uhome.starbox.module.user.model.LoginResp;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpExecuter extends BaseHttpExecuter{
	private LoginReq requestModel;
	public LoginHttpExecuter(LoginReq requestModel) {
		super();
		setUrl(ServerConfig.SERVER_LOGIN);
		this.requestModel = requestModel;
	}

	@Override
	public String getParam(){
		// A new Gson is created on each call; the body holds the request model's fields as JSON
		// keys.
		Gson gson = new Gson();
		return gson.toJson(requestModel);
	}

	@Override
	public BaseHttpResult praseResult(String result) {
		LoginResp res = null;
		// Returns null both for a missing response and when JSON parsing fails, since res stays
		// null after the caught exception.
		if (result == null){
			return null;
		} else {
			
			try{
				
				JSONObject jsonObject = new JSONObject(result);
				res = new LoginResp(jsonObject);
				
			}catch(JSONException e){
				e.printStackTrace();
			}
			
		}
		return res;
	}
}
