/*
 * Sends a captcha request to the server's /uvcs path and turns the reply into a CaptchaResp. It
 * fills the base class's hooks: getParam supplies the CaptchaReq given to the constructor as a
 * JSON string, and praseResult parses the response text.
 */
package com.galdarix.uhome.starbox.module.user.service;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.user.model.CaptchaReq;
import com.galdarix.uhome.starbox.module.user.model.CaptchaResp;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCaptchaHttpExcuter extends BaseHttpExecuter{
	private CaptchaReq requestModel;
	public GetCaptchaHttpExcuter(CaptchaReq requestModel) {
		super();
		setUrl(ServerConfig.SERVER_ADDRESS + "/uvcs");
		this.requestModel = requestModel;
	}

	@Override
	public String getParam(){
		Gson gson = new Gson();
		return gson.toJson(requestModel);
	}

	@Override
	public BaseHttpResult praseResult(String result) {
		CaptchaResp res = null;
		// A null response yields null; text that is not valid JSON, or that CaptchaResp rejects
		// with JSONException, is logged and also yields null.
		if (result == null){
			return null;
		} else {
			
			try{
				JSONObject jsonObject = new JSONObject(result);
				res = new CaptchaResp(jsonObject);
				
			}catch(JSONException e){
				e.printStackTrace();
			}
			
		}
		return res;
	}
}
