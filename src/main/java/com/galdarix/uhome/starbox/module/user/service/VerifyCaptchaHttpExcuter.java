/*
 * Verifies a captcha by sending a VerifyCaptchaReq as JSON to a URL that names the transaction,
 * and reads the reply as a RegisterResp, the same response type the registration executer uses.
 */
package com.galdarix.uhome.starbox.module.user.service;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.module.user.model.RegisterResp;
import com.galdarix.uhome.starbox.module.user.model.VerifyCaptchaReq;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCaptchaHttpExcuter extends BaseHttpExecuter{
	private VerifyCaptchaReq requestModel;
	public VerifyCaptchaHttpExcuter(VerifyCaptchaReq requestModel,String transactionId) {
		super();
		// The transaction id comes from the constructor argument, not from the request model; for
		// id abc the URL is SERVER_ADDRESS + /uvcs/abc/verify, and a null id becomes the text
		// null.
		setUrl(ServerConfig.SERVER_ADDRESS + "/uvcs/"+transactionId +"/verify");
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
