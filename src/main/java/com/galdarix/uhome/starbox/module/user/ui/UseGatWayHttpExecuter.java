/*
 * Asks the server for gateway details for this app, posting the app id and a given IP address as
 * JSON to an address built from ServerConfig. The reply is parsed into UseGatWayHttpResult, which
 * keeps the appId string and maps the appAdapter object onto AppAdapter with Gson.
 */
package com.galdarix.uhome.starbox.module.user.ui;

import com.google.gson.Gson;
import com.galdarix.uhome.starbox.http.BaseHttpExecuter;
import com.galdarix.uhome.starbox.http.BaseHttpResult;
import com.galdarix.uhome.starbox.http.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UseGatWayHttpExecuter extends BaseHttpExecuter {
	private String mobileipString;
	
	public UseGatWayHttpExecuter(String mobileIp){
		this.mobileipString = mobileIp;
		// The address format is filled with ServerConfig.APP_ID, the same id later sent in the
		// body.
		setUrl(String.format(ServerConfig.USER_GATWAY_ADDRESS, ServerConfig.APP_ID));
	}
	
	@Override
	public String getParam() {
		// The body is {"id": APP_ID, "ip": mobileIp}; a JSONException is only printed, and
		// whatever keys were added before it are still sent.
		JSONObject jsonObject = new JSONObject();
		
		try {
			jsonObject.put("id", ServerConfig.APP_ID);
			jsonObject.put("ip", this.mobileipString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject.toString();
	}

	@Override
	public BaseHttpResult praseResult(String responseString) {
		UseGatWayHttpResult result = null;
		
		// Returns null when the response is not valid JSON, so callers receive null rather than an
		// empty result.
		try {
			JSONObject jsonObject = new JSONObject(responseString);
			result = new UseGatWayHttpResult(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public class UseGatWayHttpResult extends BaseHttpResult {

		String appId;
		AppAdapter appAdapter;
		
		public UseGatWayHttpResult(JSONObject jsonObject){
			super(jsonObject);
			
			if (null != jsonObject) {
				// A missing appId or appAdapter key stops parsing at that point, and any field not
				// yet read stays null.
				try {
					this.appId = jsonObject.getString("appId");
					Gson gson = new Gson();
					JSONObject job = jsonObject.getJSONObject("appAdapter");
					this.appAdapter = gson.fromJson(job.toString(), AppAdapter.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		public UseGatWayHttpResult(){
			super();
		}
		
		
		public String getAppId() {
			return appId;
		}

		public void setAppId(String appId) {
			this.appId = appId;
		}

		public AppAdapter getAppAdapter() {
			return appAdapter;
		}

		public void setAppAdapter(AppAdapter appAdapter) {
			this.appAdapter = appAdapter;
		}

		
	}
	
	
	/**
	 * Gson fills these fields by name, so the JSON keys must be id, type, name, uri and
	 * m2mCallbackUri; getUrl and setUrl read and write the uri field.
	 */
	public class AppAdapter{
		String id;
		String type;
		String name;
		String uri;
		String m2mCallbackUri;
		
		public AppAdapter(){}
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getUrl() {
			return uri;
		}
		public void setUrl(String url) {
			this.uri = url;
		}
		public String getM2mCallbackUri() {
			return m2mCallbackUri;
		}
		public void setM2mCallbackUri(String m2mCallbackUri) {
			this.m2mCallbackUri = m2mCallbackUri;
		}
		
	}
}
