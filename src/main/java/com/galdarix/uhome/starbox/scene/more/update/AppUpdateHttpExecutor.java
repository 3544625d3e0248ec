/*
 * Builds the GET request that asks the upgrade server about a newer app version and wraps the JSON
 * reply in an AppUpdateHttpResult. The URL is built from a server template, the app id and a
 * sequence id; getParam supplies a JSON object holding the app id.
 */
package com.galdarix.uhome.starbox.scene.more.update;

import android.util.Log;

import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;
import com.galdarix.uhome.starbox.http.ServerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用升级请求
 */
public class AppUpdateHttpExecutor extends BaseHttpExecuter {

	public AppUpdateHttpExecutor(){
		// The URL is computed once here, so each executor keeps the sequence id obtained at
		// construction.
		setUrl(this.getUrl());
		this.method = "GET";
	}
	
    @Override
    public String getParam() {
        JSONObject jsonObject = new JSONObject();
        String result = null;
        try {
        	jsonObject.put("appId", ServerConfig.APP_ID);
             // If the put fails, result stays null and null is returned as the parameter string.
             result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public BaseHttpResult praseResult(String data) {
        JSONObject updateresultjson = null;
        try {
            // When data is not valid JSON, updateresultjson stays null and is still passed to the
            // result object.
            updateresultjson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		Log.d("HttpExecuter", "data:"+data);
        AppUpdateHttpResult updateHttpResult = new AppUpdateHttpResult(updateresultjson);
		Log.d("HttpExecuter", "AppUpdateHttpResult:"+updateHttpResult.toString());
        return updateHttpResult;
    }

	@Override
	public String getUrl() {
		String serviceUrl = ServerConfig.SERVER_UPGRADE_ADDRESS;
		
		String _appId = ServerConfig.APP_ID;
		String _psId = ServerHelper.getSequenceID();
		// Fills the template's placeholders in order, the app id first and then the sequence id.
		return String.format(serviceUrl, _appId, _psId);
	}
}
