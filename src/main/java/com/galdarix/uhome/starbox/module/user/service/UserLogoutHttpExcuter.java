/*
 * Sends a UserLogoutReq as JSON to the logout address from ServerConfig and parses the reply into
 * a UserLogoutResp.
 */
package com.galdarix.uhome.starbox.module.user.service;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.user.model.UserLogoutReq;
import com.galdarix.uhome.starbox.module.user.model.UserLogoutResp;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogoutHttpExcuter extends BaseHttpExecuter{
	private UserLogoutReq requestModel;
	public UserLogoutHttpExcuter(UserLogoutReq requestModel) {
		super();
		setUrl(ServerConfig.SERVER_LOGOUT);
		this.requestModel = requestModel;
	}

	@Override
	public String getParam(){
		// Gson serializes the request model given to the constructor; a null model produces the
		// JSON text null.
		Gson gson = new Gson();
		return gson.toJson(requestModel);
	}

	@Override
	public BaseHttpResult praseResult(String result) {
		UserLogoutResp res = null;
		// Callers get null either when no response text arrived or when it could not be parsed as
		// JSON.
		if (result == null){
			return null;
		} else {
			
			try{
				JSONObject jsonObject = new JSONObject(result);
				res = new UserLogoutResp(jsonObject);
			}catch(JSONException e){
				e.printStackTrace();
			}
			
		}
		return res;
	}
}
