/*
 * Describes a paged GET request for feedback info. getUrl fills the server's feedback-query
 * template, getParam supplies nothing, and praseResult wraps the JSON reply in a
 * GetFeedBackInfoHttpResult.
 */
package com.galdarix.uhome.starbox.scene.feedback.ui;

import android.util.Log;

import com.galdarix.uhome.starbox.base.StarboxApplication;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.http.ServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *获取意见反馈请求类
 */
public class GetFeedBackInfoHttpExecutor extends BaseHttpExecuter {
	
	private int pageIndex;
	private int pageSize;
	
	public GetFeedBackInfoHttpExecutor(int page,int size){
		super();
		pageIndex = page;
		pageSize = size;
		method = "GET";
	}
	
	@Override
	public BaseHttpResult praseResult(String data) {
		try {
			// Malformed JSON yields null after the stack trace is printed, so callers must check
			// for it.
			JSONObject json = new JSONObject(data);
			Log.d("HttpExecuter", "data:"+data);
			return new GetFeedBackInfoHttpResult(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;		
		}
	}

	@Override
	public String getUrl() {
		// Arguments must stay in the template's placeholder order. The base user must exist,
		// because its id is read here, and ServerHelper.getSequenceID is called on every build of
		// the URL.
		return String.format(ServerConfig.QUERY_FEEDBACKINFO_SERVER_ADDRESS,
				ServerConfig.APP_ID, StarboxApplication.getApplication().getBaseUser().getUserId(),ServerHelper.getSequenceID(),
				pageIndex,pageSize);
	}

	@Override
	public String getParam() {
		return null;
	}

}
