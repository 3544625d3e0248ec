/*
 * Fetches one feedback by id with a GET request. getUrl builds the address each time it is called
 * from the app id, the logged-in user's id and feedbackId. praseResult wraps the JSON body in
 * GetFeedBackHttpResult, and getParam returns null because the query travels in the URL.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import android.util.Log;

import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackHttpExecutor extends BaseHttpExecuter {
 
	private String feedbackId ="0";
	public GetFeedBackHttpExecutor(String id){
		super();
		this.feedbackId = id;
		method ="GET";	
	} 
	@Override
	public BaseHttpResult praseResult(String resultStr) {
		 JSONObject obj =null;
		 GetFeedBackHttpResult result = null;
		 try {
				obj = new JSONObject(resultStr);
				Log.d("HttpExecuter", "data:" + resultStr);
				result = new GetFeedBackHttpResult(obj);
				
			} catch (JSONException e) { 
				e.printStackTrace();
			}
		// Null when the body is not valid JSON.
		return result;
	} 
	@Override
	public String getUrl() {
		// Reads the current user's id at call time, so a logged-in user must exist when the
		// request is made.
		return String.format(ServerConfig.QUERY_FEEDBACK_SERVER_ADDRESS, ServerConfig.APP_ID,StarboxApplication.getApplication().getBaseUser().getUserId(),this.feedbackId);
	}
	 
	@Override
	public String getParam() {
		return null;
	}
}
